/*
 * Platform page titled 关于 that shows GameConfig's about text, or an empty box when that text is
 * null.
 */
package unnamed;

/**
 * 平台页面: 关于
 */
final class AboutPage extends BasePage {

    AboutPage() {
        title = "关于";
        setText(GameConfig.getInstance().getAboutText());
    }
}
