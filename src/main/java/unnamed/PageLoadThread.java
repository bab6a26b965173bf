/*
 * Builds the page chosen by a type code on a background thread and shows it through
 * AppMidlet.showPage. The constructor turns the loading state on and starts the thread itself, so
 * callers only construct it.
 */
package unnamed;

/**
 * 在Thread中加载页面实例
 */
final class PageLoadThread extends Thread {

    private byte type;
    private AppMidlet app;

    public PageLoadThread(AppMidlet app, byte type) {
        this.app = app;
        this.type = type;
        AppMidlet.beginLoading();
        // Starting in the constructor means calling start again on the same object throws.
        start();
    }

    public final void run() {
        try {
            // Codes without a case, such as 4 or 9, show no page, but loading still ends.
            switch (type) {
                case 0:
                    AppMidlet.showPage(new MainPage());
                    break;
                case 1:
                    AppMidlet.showPage(new SettingsPage());
                    break;
                case 2:
                    AppMidlet.showPage(new ItemsPage());
                    break;
                case 3:
                    AppMidlet.showPage(new CatalogPage());
                    break;
                case 5:
                    AppMidlet.showPage(new DetailPage());
                    break;
                case 6:
                    AppMidlet.showPage(new HelpPage());
                    break;
                case 7:
                    AppMidlet.showPage(new PreviewPage());
                    break;
                case 8:
                    AppMidlet.showPage(new BookmarkPage());
                    break;
                case 10:
                    AppMidlet.showPage(new ItemListPage());
                    break;
                case 11:
                    AppMidlet.showPage(new AboutPage());
                    break;
                case 12:
                    AppMidlet.showPage(new ResultPage());
                    break;
                case 32:
                    AppMidlet.showPage(new ProfilePage());
                    break;         
                case 53:
                    AppMidlet.showPage(new LoginPage());
                    break;
                case 111:
                    AppMidlet.showPage(new RegisterPage());
                    break;
                case 112:
                    AppMidlet.showPage(new SearchPage());
                    break;
            }
        } catch (Exception e) {
            AppMidlet.showError("页面加载失败,请重试");
            e.printStackTrace();
        }
        // Reached after success or after any caught Exception, so loading ends in both cases.
        AppMidlet.endLoading();
    }

}
