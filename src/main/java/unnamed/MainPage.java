/*
 * Platform main page listing the platform's pages. Up and down move a wrapping cursor, fire passes
 * the highlighted page's type to a PageLoadThread, and other keys fall back to BasePage.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 平台主页: 列出平台各页面, 确定键打开选中的一页
 */
final class MainPage extends BasePage {

    /**
     * Parallel to types: names[i] is the label for the page type types[i], so both arrays must
     * keep the same length and order.
     */
    private static final String[] names = {"排行榜", "搜索", "成绩", "个人信息", "登录", "注册", "设置", "道具",
            "游戏目录", "详情", "预览", "收藏", "帮助", "关于"};
    private static final byte[] types = {10, 112, 12, 32, 53, 111, 1, 2, 3, 5, 7, 8, 6, 11};
    private int cursor = 0;

    MainPage() {
        title = "互动功能";
    }

    public final void update() {
        if (GameCanvas.pressAction == Canvas.UP) {
            // Adds length - 1 rather than subtracting 1 to keep the modulo non-negative, e.g.
            // cursor 0 becomes (0 + 13) % 14 = 13.
            cursor = (cursor + names.length - 1) % names.length;
        } else if (GameCanvas.pressAction == Canvas.DOWN) {
            cursor = (cursor + 1) % names.length;
        } else if (GameCanvas.pressAction == Canvas.FIRE) {
            new PageLoadThread(AppMidlet.instance, types[cursor]);
        } else {
            // Only reached for keys other than up, down and fire, so back still works but BasePage
            // scrolling never sees up or down here.
            super.update();
        }
    }

    final void drawContent(Graphics g) {
        super.drawContent(g);
        for (int i = 0; i < names.length; i++) {
            g.setColor(i == cursor ? 0xffff00 : 0xffffff);
            // Rows sit 19 px apart from y 30, so the 14th row is at 30 + 13 * 19 = 277.
            g.drawString(names[i], GameCanvas.width >> 1, 30 + i * 19, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
