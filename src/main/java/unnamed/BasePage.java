/*
 * Base of the platform pages: each frame it clears to black, draws the shared background if
 * loaded, the title and a scrolling TextView, then the back label on top. Up and down scroll the
 * text and the right soft key returns to the covered scene. Subclasses override update or
 * drawContent and call super to keep both.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 互动平台页面: 标题与可上下翻动的内容, 右软键返回
 */
public class BasePage implements Scene {

    String title = "";
    /** 页面打开前的场景, goBack回到这里 */
    Scene back = null;
    TextView text = new TextView();

    final void setText(String content) {
        text.setText(content == null ? "" : content, GameConfig.getInstance().getFont(), 10, 30, GameCanvas.width - 20, GameCanvas.height - 60, 0);
        // TextView's colour starts at 0, which is black on the black fill, so the text stays
        // unseen without this.
        text.setColor(0xffffff);
    }

    public final void tick() {
        update();
    }

    public void update() {
        // Action 98 is the right soft key, the one under the 返回 label.
        if (GameCanvas.pressAction == 98) {
            AppMidlet.goBack();
        } else if (GameCanvas.pressAction == Canvas.UP) {
            text.scrollUp();
        } else if (GameCanvas.pressAction == Canvas.DOWN) {
            text.scrollDown();
        }
    }

    public void paint(Graphics g) {
        // Controls are painted after the content so the label sits over any text or background.
        drawContent(g);
        drawControls(g);
    }

    void drawContent(Graphics g) {
        g.setColor(0x0);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        if (AppMidlet.background != null) {
            g.drawImage(AppMidlet.background, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        g.setFont(GameConfig.getInstance().getFont());
        g.setColor(0xffff00);
        g.drawString(title, GameCanvas.width >> 1, 5, Graphics.HCENTER | Graphics.TOP);
        text.draw(g);
    }

    void drawControls(Graphics g) {
        g.setFont(GameConfig.getInstance().getFont());
        g.setColor(0xffffff);
        g.drawString("返回", GameCanvas.width, GameCanvas.height - 8, Graphics.RIGHT | Graphics.BOTTOM);
    }
}
