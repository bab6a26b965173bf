/*
 * Platform page titled 设置 with no text; only back and scrolling act.
 */
package unnamed;

/**
 * 平台页面: 设置
 */
final class SettingsPage extends BasePage {

    SettingsPage() {
        title = "设置";
    }
}
