package unnamed;

final class ValidateTask extends Thread {

    private ItemListPage owner;

    ValidateTask(ItemListPage owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.valid = ItemListPage.fetchPage(ItemListPage.getData(owner), owner.criteria.keyword,
                owner.pageNo, ItemListPage.getPageSize(owner));
        // Loading ends before onValid, so it also ends when the fetch fails.
        AppMidlet.endLoading();
        if (owner.valid) {
            owner.onValid();
        }
    }
}
