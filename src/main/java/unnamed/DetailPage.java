/*
 * Platform page titled 详情 with no text; only back and scrolling act.
 */
package unnamed;

/**
 * 平台页面: 详情
 */
final class DetailPage extends BasePage {

    DetailPage() {
        title = "详情";
    }
}
