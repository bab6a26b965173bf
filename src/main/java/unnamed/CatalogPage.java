/*
 * Platform page titled 游戏目录 with no text; only back and scrolling act.
 */
package unnamed;

/**
 * 平台页面: 游戏目录
 */
final class CatalogPage extends BasePage {

    CatalogPage() {
        title = "游戏目录";
    }
}
