/*
 * Holds the engine's settings in one instance, which getInstance creates on first use so every
 * caller reads and writes the same values. Most fields are write-only from here; the numeric ones
 * come back together through getValues. The font is always the platform default, and the soft-key
 * swap is read live from GameCanvas rather than stored.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * 引擎配置 (单例类): GameMidlet在创建任何屏幕之前填写
 */
public final class GameConfig {

    /**
     * Created on the first getInstance call, not when the class loads.
     */
    private static GameConfig instance = null;

    private int initMode;
    private int screenWidth;
    private int screenHeight;
    private MIDlet midlet;
    private boolean screenshotEnabled;
    private boolean accelerometerEnabled;
    private int accelerometerSensitivity;
    private boolean virtualKeyboardEnabled;
    private int keyDelay;
    private String helpText;
    private String gameId;
    private String aboutText;
    private String freeGameUrl;
    private int gameColor;
    private int soundType;

    public static GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    /**
     * Goes through getInstance, so it works even before any other setting is made.
     */
    public static void init(int mode) {
        getInstance().initMode = mode;
    }

    /**
     * The engine's numeric settings: init mode, screen width and height, game colour, sound type,
     * key delay and accelerometer sensitivity. AppMidlet.checkRange takes the last two as the
     * low and high end of the licensed range.
     */
    public int[] getValues() {
        // Callers index this array by position: 0 init mode, 1 width, 2 height, 3 colour, 4 sound,
        // 5 key delay, 6 sensitivity. Reordering it silently changes what checkRange compares.
        return new int[] { initMode, screenWidth, screenHeight, gameColor, soundType, keyDelay, accelerometerSensitivity };
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenCenterX() {
        // Half the stored width by shift, e.g. 240 gives 120; an odd 175 rounds down to 87.
        return screenWidth >> 1;
    }

    public Font getFont() {
        // Not stored, so every page, TextView and TextArea gets the same default font and line
        // metrics.
        return Font.getDefaultFont();
    }

    /**
     * Swapped when the left soft key reports the code usually on the right.
     */
    public boolean isSoftKeysSwapped() {
        // Computed on each call from GameCanvas.leftSoftKey, so it follows that value if it
        // changes later.
        return GameCanvas.leftSoftKey == -7;
    }

    public void setMidlet(MIDlet midlet) {
        this.midlet = midlet;
    }

    public void setScreenshotEnabled(boolean screenshotEnabled) {
        this.screenshotEnabled = screenshotEnabled;
    }

    public void setAccelerometerEnabled(boolean accelerometerEnabled) {
        this.accelerometerEnabled = accelerometerEnabled;
    }

    public void setAccelerometerSensitivity(int accelerometerSensitivity) {
        this.accelerometerSensitivity = accelerometerSensitivity;
    }

    public void setVirtualKeyboardEnabled(boolean virtualKeyboardEnabled) {
        this.virtualKeyboardEnabled = virtualKeyboardEnabled;
    }

    public void setKeyDelay(int keyDelay) {
        this.keyDelay = keyDelay;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAboutText() {
        return aboutText;
    }

    public void setAboutText(String aboutText) {
        this.aboutText = aboutText;
    }

    public void setFreeGameUrl(String freeGameUrl) {
        this.freeGameUrl = freeGameUrl;
    }

    public void setGameColor(int gameColor) {
        this.gameColor = gameColor;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    /**
     * Menu row 1 ("更多游戏") opens state 109, the more-games screen.
     */
    public byte getMoreGamesState() {
        return 109;
    }
}
