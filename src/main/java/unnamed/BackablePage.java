/*
 * Page that paints its content and then its controls, and goes back on the right soft key instead
 * of running the base update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 提供返回goBack功能的Page
 */
final class BackablePage extends BasePage {

    /**
     * 绘制页面
     */
    public final void paint(Graphics g) {
        drawContent(g);
        drawControls(g);
    }

    public final void update() {
        // 98为右软键
        if (GameCanvas.pressAction == 98) {
            AppMidlet.goBack();
            return;
        }
        super.update();
    }

}
