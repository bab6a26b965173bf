package unnamed;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import stubs.PlatformServer;

/**
 * Boots MicroEmulator headless with the MIDlet once per JVM, beside the platform stand-in. The
 * licence check in MainMenu() stops the run loop, so the tests stand in for it behind the check:
 * frame() runs one pass of the loop (keys, tick, paint) on the current scene.
 */
public final class Phone {

    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    public static Image image;
    private static Method update;

    public static synchronized void boot() throws Exception {
        if (image != null) {
            return;
        }
        PlatformServer.start(8765);
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--device",
                "org/microemu/device/large/device.xml", "--propertiesjad", "target/game.jad", "com.valroto.game.GameMidlet"});
        for (int i = 0; i < 100 && GameCanvas.getScreen() == null; i++) {
            Thread.sleep(50);
        }
        update = GameCanvas.class.getDeclaredMethod("update");
        update.setAccessible(true);
        image = Image.createImage(240, 320);
    }

    public static Graphics graphics() {
        return image.getGraphics();
    }

    public static Scene screen() {
        return GameCanvas.getScreen();
    }

    public static void frame() throws Exception {
        update.invoke(AppMidlet.canvas);
        Scene scene = GameCanvas.getScreen();
        scene.tick();
        GameCanvas.pointerDown = GameCanvas.pointerUp = false;
        if (GameCanvas.getScreen() != null) {
            GameCanvas.getScreen().paint(graphics());
        }
    }

    public static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    public static void key(int keyCode) throws Exception {
        AppMidlet.canvas.keyPressed(keyCode);
        frame();
        AppMidlet.canvas.keyReleased(keyCode);
    }

    public static void tap(int x, int y) throws Exception {
        AppMidlet.canvas.pointerPressed(x, y);
        AppMidlet.canvas.pointerReleased(x, y);
        frame();
    }

    /** Waits for the platform client to finish loading, then runs a frame. */
    public static void settle() throws Exception {
        for (int i = 0; i < 200 && AppMidlet.isLoading(); i++) {
            Thread.sleep(25);
        }
        frame();
    }

    public static int pixel(int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
