/*
 * Background thread that initialises the application if needed, loads shared resources and builds
 * the main page, logging around its construction; it ends loading when no instance results.
 */
package unnamed;

final class MainPageLoader extends Thread {

    private AppMidlet app;

    MainPageLoader(AppMidlet app) {
        this.app = app;
    }

    public final void run() {
        if (AppMidlet.instance == null) {
            AppMidlet.init();
        }
        if (AppMidlet.instance != null) {
            AppMidlet.loadResources();
            Util.log("before new CM_Base_Main_Page");
            app.mainPage = new MainPage();
            Util.log("after new CM_Base_Main_Page");
        } else {
            AppMidlet.endLoading();
        }
    }
}
