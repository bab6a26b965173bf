package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 游戏屏幕: tick把本帧的按键换成标志位交给handleInput, 再update; paint交给render.
 * 标志位: 数字键'0'..'9'为1<<数字, 上1024, 下2048, 左4096, 右8192, 确定16384,
 * 左软键32768, 右软键65536; 触屏点击(松开且未拖动)算确定.
 */
public abstract class GameScreen implements Scene {

    /** 最近一次联网提示的类型 */
    protected int promptMode = -1;

    public abstract void handleInput(int key);

    public abstract void setStatus(byte status);

    public abstract void update();

    public abstract void render(Graphics g);

    public void tick() {
        // A page a loader has finished is shown here; loading ends when it is on screen.
        BasePage page = AppMidlet.mainPage != null ? AppMidlet.mainPage : AppMidlet.previewPage;
        if (page != null) {
            AppMidlet.mainPage = null;
            AppMidlet.previewPage = null;
            AppMidlet.showPage(page);
            AppMidlet.endLoading();
            return;
        }
        int key = keyFlags(GameCanvas.pressKey, GameCanvas.pressAction);
        if (GameCanvas.pointerUp) {
            key |= 16384;
        }
        handleInput(key);
        update();
    }

    public void paint(Graphics g) {
        render(g);
    }

    /**
     * The digit comes from the raw key code, since a digit such as '5' has no game action on
     * some phones; the direction, fire and soft keys come from the mapped action.
     */
    static int keyFlags(int keyCode, int action) {
        int key = 0;
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            key = 1 << (keyCode - Canvas.KEY_NUM0);
        }
        switch (action) {
            case Canvas.UP:
                key |= 1024;
                break;
            case Canvas.DOWN:
                key |= 2048;
                break;
            case Canvas.LEFT:
                key |= 4096;
                break;
            case Canvas.RIGHT:
                key |= 8192;
                break;
            case Canvas.FIRE:
                key |= 16384;
                break;
            case 99:
                key |= 32768;
                break;
            case 98:
                key |= 65536;
                break;
        }
        return key;
    }

    protected boolean isOnline() {
        return AppMidlet.instance != null;
    }

    /**
     * 互动平台正在加载
     */
    protected boolean isBusy() {
        return AppMidlet.isLoading();
    }

    /**
     * 联网提示的确定: 登录平台
     */
    protected void confirmNetwork() {
        AppMidlet.beginLoading();
        new AppLoadThread(AppMidlet.instance).start();
    }

    /**
     * 打开平台主页
     */
    protected void showPlatform() {
        AppMidlet.beginLoading();
        new MainPageLoader(AppMidlet.instance).start();
    }

    /**
     * 打开平台帮助页
     */
    protected void showHelp() {
        new PageLoadThread(AppMidlet.instance, (byte) 6);
    }

    protected void setPromptMode(int kind) {
        promptMode = kind;
    }
}
