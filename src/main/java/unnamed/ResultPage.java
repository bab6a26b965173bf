/*
 * Platform page titled 成绩 that shows the last submit text, or a not-submitted note.
 */
package unnamed;

/**
 * 平台页面: 成绩
 */
final class ResultPage extends BasePage {

    ResultPage() {
        title = "成绩";
        setText(AppMidlet.result == null ? "尚未提交成绩" : AppMidlet.result);
    }
}
