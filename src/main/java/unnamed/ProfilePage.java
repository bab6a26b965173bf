/*
 * Platform page titled 个人信息 that shows the player number read at construction.
 */
package unnamed;

/**
 * 平台页面: 个人信息
 */
final class ProfilePage extends BasePage {

    ProfilePage() {
        title = "个人信息";
        setText("玩家编号: " + AppMidlet.player);
    }
}
