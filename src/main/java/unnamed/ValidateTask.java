package unnamed;

final class ValidateTask extends Thread {

    private ItemListPage owner;

    ValidateTask(ItemListPage owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.valid = ItemListPage.check(ItemListPage.extract(owner), owner.criteria.keyword,
                owner.pageNo, ItemListPage.normalize(owner));
        // Loading ends before onValid, so it also ends when the check fails.
        AppMidlet.endLoading();
        if (owner.valid) {
            owner.onValid();
        }
    }
}
