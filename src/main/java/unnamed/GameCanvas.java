/*
 * Full-screen canvas that drives the game loop and turns platform key and pointer callbacks into
 * per-frame static fields that the current Scene reads. Callbacks only record raw codes and
 * positions; once per frame run calls update to convert the key into action codes, lets the screen
 * tick, clears one-frame pointer flags, then repaints and sleeps out the rest of the frame.
 * Painting shows a licence refusal text in place of the screen when one is set. Everything is
 * static, so one canvas is assumed per application.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Default soft key codes; they are public so they can be replaced, and both key mappers
     * compare against them.
     */
    public static int leftSoftKey = -6;
    public static int rightSoftKey = -7;
    /**
     * Frame period in milliseconds, which caps the loop at about ten frames per second.
     */
    private static int frameInterval = 100;
    private static Scene screen;
    public static short width;
    public static short height;
    /**
     * Height read before full-screen mode was switched on; sizeChanged compares against it.
     */
    public static short initialHeight;
    public static boolean hidden;
    public static boolean stopped;
    public static Graphics graphics;
    public static long frameStart;
    public static long frameTime;
    public static int frameCount;
    public static int repeatAction;
    /**
     * Set by update each frame and zero when no key applies; pressAction is non-zero only on the
     * frame a key was pressed.
     */
    public static int pressAction;
    /**
     * Raw key code of this frame's new press, beside pressAction.
     */
    public static int pressKey;
    public static int gameAction;
    public static int heldAction;
    /**
     * pointerDown and pointerUp are one-frame edges cleared after each tick, while pointerHeld
     * stays true until release.
     */
    public static boolean pointerDown;
    public static boolean pointerHeld;
    public static boolean pointerUp;
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    public static int pressY;

    public static int idleKey = -1;
    /**
     * True once the pointer has moved beyond a tap since the press; it is cleared on release.
     */
    public static boolean dragging;
    private static int rawX;
    private static int rawY;
    public static int dragStartX;
    public static int dragStartY;
    public static int dragX;
    public static int dragY;

    private static int lastKey;
    private static int currentKey;

    public static short repeatCount;

    /**
     * Registers the MIDlet and this canvas in AppMidlet, then reads the size again after
     * full-screen mode so width and height cover the whole display.
     */
    public GameCanvas(MIDlet midlet) {
        AppMidlet.midlet = midlet;
        AppMidlet.canvas = this;
        AppMidlet.displayed = true;
        initialHeight = (short) this.getHeight();
        this.setFullScreenMode(true);
        width = (short) this.getWidth();
        height = (short) this.getHeight();
    }

    public final void run() {
        // The loop runs until stopGame sets stopped; each pass is one frame.
        while (!stopped) {
            frameCount = frameCount + 1;

            try {
                frameStart = System.currentTimeMillis();
                this.update();
                if (screen != null) {
                    screen.tick();
                }
                // Clearing the edges after the tick lets the screen see each press or release for
                // exactly one frame.
                if (pointerDown) {
                    pointerDown = false;
                }
                if (pointerUp) {
                    pointerUp = false;
                }
                // serviceRepaints blocks until paint finishes, so painting is counted in the frame
                // time.
                if (!hidden) {
                    this.repaint();
                    this.serviceRepaints();
                }

                // For example, if the frame took 30 ms, the loop sleeps 70 ms.
                frameTime = System.currentTimeMillis() - frameStart;
                if (frameTime < frameInterval) {
                    Util.sleep(frameInterval - frameTime);
                }
                // Measured again so frameTime includes the sleep, about 100 ms in the example
                // above.
                frameTime = System.currentTimeMillis() - frameStart;
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Synchronized with keyPressed so currentKey cannot change while it is being converted.
     */
    private synchronized void update() {
        repeatAction = pressAction = pressKey = gameAction = heldAction = 0;
        // A code that differs from lastKey counts as a new press and is reported in pressAction
        // and pressKey.
        if (lastKey != currentKey) {
            lastKey = currentKey;
            pressAction = this.mapKeyCode(currentKey);
            pressKey = currentKey;
            repeatCount = 0;
        } else if (currentKey != 0) {
            ++repeatCount;
        } else {
            repeatCount = 0;
        }
        heldAction = this.mapKeyCode(currentKey);
        gameAction = this.mapKey(currentKey);
        if (pressAction != 0) {
            repeatAction = this.mapKey(currentKey);
        } else {
            repeatAction = 0;
        }
        // Both codes are reset, so each keyPressed is reported for a single frame; holding a key
        // produces nothing after that frame.
        lastKey = currentKey = 0;
    }

    public static void setScreen(Scene screen) {
        GameCanvas.screen = screen;
    }

    public static Scene getScreen() {
        return screen;
    }

    public final void setPaused(boolean paused) {
        hidden = paused;
    }

    /**
     * Ends the run loop.
     */
    public static void stopGame() {
        stopped = true;
    }

    protected final void sizeChanged(int newWidth, int newHeight) {
        super.sizeChanged(newWidth, newHeight);
        // Only the first change away from the pre-full-screen height is adopted; once height
        // differs from initialHeight, later size changes are ignored.
        if (initialHeight == GameCanvas.height) {
            GameCanvas.height = (short) newHeight;
            GameCanvas.width = (short) newWidth;
        }
    }

    public final void paint(Graphics g) {
        if (hidden) {
            return;
        }
        // A failed licence check leaves only its reason on the screen.
        if (AppMidlet.refusal != null) {
            g.setColor(0x0);
            g.fillRect(0, 0, width, height);
            g.setColor(0xffffff);
            g.drawString(AppMidlet.refusal, width >> 1, height >> 1, Graphics.HCENTER | Graphics.BASELINE);
            return;
        }
        if (screen == null) {
            return;
        }
        // Stored before screen.paint so drawing code that reads GameCanvas.graphics gets this
        // paint's context.
        GameCanvas.graphics = g;
        screen.paint(g);
        // While a test number is set, a two-line notice is drawn over the screen in black.
        if (AppMidlet.testNumber != null && !AppMidlet.testNumber.equals("")) {
            graphics.setColor(0x0);
            graphics.drawString("去掉测试号码设置接口后", 0, 20, 0);
            graphics.drawString("此提示自动消失", 0, 40, 0);
        }
    }

    public final void hideNotify() {
        // Key state is cleared so a key held across hiding cannot reappear as a press when the
        // canvas is shown again.
        hidden = true;
        heldAction = lastKey = currentKey = 0;
    }

    public final void showNotify() {
        hidden = false;
        heldAction = lastKey = currentKey = 0;
    }

    public final synchronized void keyPressed(int keyCode) {
        // Only the latest code is kept, so of two presses before one update, only the second is
        // seen.
        currentKey = keyCode;
    }

    // 右软键映射为98，左软键映射为99
    private int mapKey(int keyCode) {
        // Zero means no key and maps to no action; codes other than the soft keys fall through to
        // the platform game action.
        if (keyCode == 0) {
            return 0;
        }
        if (keyCode == rightSoftKey) {
            return 98;
        }
        if (keyCode == leftSoftKey) {
            return 99;
        }
        return this.getGameAction(keyCode);
    }

    public final void keyReleased(int keyCode) {
        // A press released before the next update is cleared here and never reported.
        if (keyCode == currentKey) {
            lastKey = currentKey = 0;
        }
    }

    private int mapKeyCode(int keyCode) {
        // Produces the same mapping as mapKey.
        if (keyCode == 0) {
            return 0;
        }
        if (keyCode == rightSoftKey) {
            return 98;
        }
        if (keyCode == leftSoftKey) {
            return 99;
        }
        return this.getGameAction(keyCode);
    }

    public final void keyRepeated(int keyCode) {
    }

    protected final void pointerPressed(int x, int y) {
        // The press position is kept in pressX and pressY as the origin for drag detection.
        pointerDown = true;
        pointerHeld = true;
        pointerX = x;
        pointerY = y;
        pressX = pointerX;
        pressY = pointerY;
        Util.log(")))pressed... x:" + pointerX + " y:" + pointerY);
    }

    protected final void pointerReleased(int x, int y) {
        pointerUp = true;
        pointerHeld = false;
        // Releasing after a drag suppresses pointerUp, so the end of a drag does not also act as a
        // tap.
        if (dragging) {
            dragging = false;
            pointerUp = false;
        }
        Util.log("released... x:" + x + " y:" + y);

        pointerX = x;
        pointerY = y;
        // The press origin moves to the release point, so the next drag starts from the latest
        // contact.
        pressX = pointerX;
        pressY = pointerY;
    }

    protected final void pointerDragged(int newX, int newY) {
        if (!dragging) {
            // On the first drag event, both the start and the current drag point are the press
            // position.
            dragStartX = pressX;
            dragStartY = pressY;
            dragX = pressX;
            dragY = pressY;
            Util.log(")))dragStartX... x:" + dragStartX + " dragStartY:" + dragStartY + " pointX:" + pointerX + "  pointY:" + pointerY);
        } else {
            // Later events take the previous raw position, so dragX and dragY trail the finger by
            // one event.
            dragX = rawX;
            dragY = rawY;
        }
        rawX = newX;
        rawY = newY;
        // Dragging starts the first time Util.isTap rejects the new point relative to the press
        // position.
        if (!dragging && !Util.isTap(rawX, rawY, pressX, pressY)) {
            dragging = true;
        }
    }
}
