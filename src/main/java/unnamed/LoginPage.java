/*
 * Platform page titled 登录 that shows AppMidlet's player number, read once at construction.
 */
package unnamed;

/**
 * 平台页面: 登录
 */
final class LoginPage extends BasePage {

    LoginPage() {
        title = "登录";
        setText("已登录\n玩家编号: " + AppMidlet.player);
    }
}
