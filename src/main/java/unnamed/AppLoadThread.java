/*
 * Background thread that initialises the application if needed, then builds the preview page, or
 * ends loading when no instance results.
 */
package unnamed;

final class AppLoadThread extends Thread {

    private AppMidlet app;

    AppLoadThread(AppMidlet app) {
        this.app = app;
    }

    public final void run() {
        if (AppMidlet.instance == null) {
            AppMidlet.init();
        }
        if (AppMidlet.instance != null) {
            app.previewPage = new PreviewPage();
        } else {
            AppMidlet.endLoading();
        }
    }
}
