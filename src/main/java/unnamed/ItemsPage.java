/*
 * Platform page titled 道具 with no text; only back and scrolling act.
 */
package unnamed;

/**
 * 平台页面: 道具
 */
final class ItemsPage extends BasePage {

    ItemsPage() {
        title = "道具";
    }
}
