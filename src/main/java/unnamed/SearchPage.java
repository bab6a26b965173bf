/*
 * Search page: fire opens an InfoEditScreen with this page as its listener. When the edit is
 * confirmed, the new keyword is stored and a leaderboard filtered by it is shown.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * 搜索页: 确定键输入关键字, 输入后打开按关键字筛选的排行榜
 */
final class SearchPage extends BasePage implements EditListener {

    String keyword = "";

    SearchPage() {
        title = "搜索";
        setText("按确定键输入关键字");
    }

    public final void update() {
        if (GameCanvas.pressAction == Canvas.FIRE) {
            InfoEditScreen edit = new InfoEditScreen();
            edit.listener = this;
            // Puts the current keyword into the static InfoEditScreen.info before setMode.
            InfoEditScreen.info = keyword;
            edit.setMode((byte) 9);
        } else {
            super.update();
        }
    }

    public final void onEdit(InfoEditScreen screen, byte mode) {
        // Must be stored before the ItemListPage is built, since its constructor reads keyword for
        // the title and its fetches use it.
        keyword = screen.getTextBox().getString();
        AppMidlet.showPage(new ItemListPage(this));
    }
}
