/*
 * Moves an ItemListPage back one entry: it removes and unfocuses both current items, retreats,
 * then selects, focuses and activates itemA, sets direction 0 and ends loading.
 */
package unnamed;

final class SelectPrevItemTask extends Thread {

    private ItemListPage list;

    SelectPrevItemTask(ItemListPage list) {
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
        list.retreat();
        list.select(list.itemA);
        list.itemA.focused = true;
        list.itemA.activate();
        ItemListPage.setDirection(list, 0);
        AppMidlet.endLoading();
    }

}
