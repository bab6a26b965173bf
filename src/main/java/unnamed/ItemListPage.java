package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 平台排行榜: 按页从平台取成绩, 每条一个TextAreaListItem; 左右键移动焦点, 到头时翻页
 */
public final class ItemListPage extends BasePage {

    /** 筛选条件, keyword为空时不筛选 */
    SearchPage criteria;
    int pageNo = 1;
    boolean valid = false;
    /** 要画的列表项, 最后画的在最上面 */
    Vector items = new Vector();
    ListItem itemA = null;
    ListItem itemB = null;
    /** 最近一次取到的成绩行 */
    private Vector data = new Vector();
    /** 本页的列表项, 按顺序 */
    private Vector rows = new Vector();
    private int pageSize = 4;
    private int focus = 0;
    /** 最近一次移动的方向: 1向后, 0向前 */
    private int direction = 1;
    private boolean started = false;

    ItemListPage() {
        this(new SearchPage());
    }

    ItemListPage(SearchPage criteria) {
        this.criteria = criteria;
        title = criteria.keyword.length() > 0 ? "排行榜: " + criteria.keyword : "排行榜";
    }

    static Vector getData(ItemListPage list) {
        return list.data;
    }

    static int getPageSize(ItemListPage list) {
        return list.pageSize;
    }

    static void setDirection(ItemListPage list, int direction) {
        list.direction = direction;
    }

    /**
     * Fetches one page of scores into data, a line a score with its fields on lines of their own;
     * false when the platform does not answer.
     */
    static boolean fetchPage(Vector data, String keyword, int pageNo, int pageSize) {
        String answer = AppMidlet.request("list", new String[] {"keyword", keyword, "page", String.valueOf(pageNo), "size", String.valueOf(pageSize)});
        if (answer == null) {
            return false;
        }
        data.removeAllElements();
        int start = 0;
        while (start < answer.length()) {
            int end = answer.indexOf('\n', start);
            if (end < 0) {
                end = answer.length();
            }
            if (end > start) {
                data.addElement(answer.substring(start, end).replace(' ', '\n'));
            }
            start = end + 1;
        }
        return true;
    }

    /**
     * Builds the page's items from data and focuses the first.
     */
    final void onValid() {
        rows.removeAllElements();
        items.removeAllElements();
        itemA = null;
        itemB = null;
        int left = 8;
        for (int i = 0; i < data.size(); i++) {
            TextAreaListItem item = new TextAreaListItem();
            item.x = left;
            item.y = 60;
            TextArea area = new TextArea((String) data.elementAt(i), GameConfig.getInstance().getFont());
            item.layout(area);
            item.height = area.height + 8;
            left += item.width + 4;
            rows.addElement(item);
            items.addElement(item);
        }
        focus = 0;
        if (rows.size() > 0) {
            itemB = row(0);
            itemB.focused = true;
            itemB.activate();
        }
    }

    private ListItem row(int i) {
        return (ListItem) rows.elementAt(i);
    }

    /**
     * Moves the focus one on; from the last item of a full page it turns to the next page.
     * itemA is the item left, itemB the one focused.
     */
    final void advance() {
        if (focus < rows.size() - 1) {
            itemA = row(focus++);
        } else if (rows.size() == pageSize && fetchPage(data, criteria.keyword, pageNo + 1, pageSize) && data.size() > 0) {
            pageNo++;
            onValid();
        }
        itemB = row(focus);
    }

    /**
     * Moves the focus one back; from the first item it turns to the previous page's last.
     * itemA is the item focused, itemB the one left.
     */
    final void retreat() {
        if (focus > 0) {
            itemB = row(focus--);
        } else if (pageNo > 1 && fetchPage(data, criteria.keyword, pageNo - 1, pageSize)) {
            pageNo--;
            onValid();
            focus = rows.size() - 1;
            row(0).focused = false;
        }
        itemA = row(focus);
    }

    /**
     * Puts the page's items that a move took out back, the selected one last so it is drawn on top.
     */
    final void select(ListItem item) {
        for (int i = 0; i < rows.size(); i++) {
            if (!items.contains(rows.elementAt(i))) {
                items.addElement(rows.elementAt(i));
            }
        }
        items.removeElement(item);
        items.addElement(item);
    }

    /**
     * The first load starts once the page is on screen, after the loader that opened it is done.
     */
    public final void update() {
        if (!started) {
            started = true;
            AppMidlet.beginLoading();
            new ValidateTask(this).start();
            return;
        }
        if (!AppMidlet.isLoading() && rows.size() > 0) {
            if (GameCanvas.pressAction == Canvas.RIGHT || GameCanvas.pressAction == Canvas.DOWN) {
                AppMidlet.beginLoading();
                new SelectNextItemTask(this).start();
                return;
            }
            if (GameCanvas.pressAction == Canvas.LEFT || GameCanvas.pressAction == Canvas.UP) {
                AppMidlet.beginLoading();
                new SelectPrevItemTask(this).start();
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                ListItem item = (ListItem) items.elementAt(i);
                if (item.contains(GameCanvas.pointerX, GameCanvas.pointerY)) {
                    if (GameCanvas.pointerDown) {
                        item.pressed();
                    } else if (GameCanvas.pointerUp) {
                        item.released();
                    }
                }
            }
        }
        super.update();
    }

    final void drawContent(Graphics g) {
        super.drawContent(g);
        if (AppMidlet.isLoading() || !started) {
            g.drawString("正在加载...", GameCanvas.width >> 1, 30, Graphics.HCENTER | Graphics.TOP);
            return;
        }
        g.setColor(0xffffff);
        g.drawString(!valid ? "加载失败" : rows.size() == 0 ? "暂无成绩" : "第" + pageNo + "页", GameCanvas.width >> 1, 30, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < items.size(); i++) {
            ((ListItem) items.elementAt(i)).paint(g);
        }
        if (rows.size() > 0) {
            ListItem item = row(focus);
            g.setColor(0xffffff);
            g.drawString(direction == 1 ? ">" : "<", item.x + (item.width >> 1), item.y + item.height, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
