/*
 * Platform page titled 收藏 with no text; only back and scrolling act.
 */
package unnamed;

/**
 * 平台页面: 收藏
 */
final class BookmarkPage extends BasePage {

    BookmarkPage() {
        title = "收藏";
    }
}
