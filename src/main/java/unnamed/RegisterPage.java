/*
 * Platform page titled 注册 with no text; only back and scrolling act.
 */
package unnamed;

/**
 * 平台页面: 注册
 */
final class RegisterPage extends BasePage {

    RegisterPage() {
        title = "注册";
    }
}
