/*
 * Moves an ItemListPage forward one entry on a background thread: it removes and unfocuses both
 * current items, advances, then selects, focuses and activates itemB, sets direction 1 and ends
 * loading.
 */
package unnamed;

final class SelectNextItemTask extends Thread {

    private ItemListPage list;

    SelectNextItemTask(ItemListPage list) {
        this.list = list;
    }

    public final void run() {
        if (list.itemA != null) {
            list.items.removeElement(list.itemA);
            list.itemA.focused = false;
        }
        if (list.itemB != null) {
            list.items.removeElement(list.itemB);
            list.itemB.focused = false;
        }
        list.advance();
        list.select(list.itemB);
        list.itemB.focused = true;
        list.itemB.activate();
        ItemListPage.setDirection(list, 1);
        AppMidlet.endLoading();
    }
}
