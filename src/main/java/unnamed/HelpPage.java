/*
 * Platform page titled 帮助 that shows GameConfig's help text, or nothing when null.
 */
package unnamed;

/**
 * 平台页面: 帮助
 */
final class HelpPage extends BasePage {

    HelpPage() {
        title = "帮助";
        setText(GameConfig.getInstance().getHelpText());
    }
}
