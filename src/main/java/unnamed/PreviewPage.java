/*
 * Platform page titled 预览 that greets the player number read at construction.
 */
package unnamed;

/**
 * 平台页面: 预览
 */
final class PreviewPage extends BasePage {

    PreviewPage() {
        title = "预览";
        setText("欢迎来到互动功能\n玩家编号: " + AppMidlet.player);
    }
}
