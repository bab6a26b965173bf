package com.valroto.game;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.*;

public class EngineJobsTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    private static MainMenu menu() throws Exception {
        MainMenu m = new MainMenu();
        GameCanvas.setScreen(m);
        return m;
    }

    private static MainMenu atRow(int right) throws Exception {
        MainMenu m = menu();
        m.changeState((byte) 3);
        Phone.settle();
        for (int i = 0; i < right; i++) {
            Phone.key(Phone.RIGHT);
        }
        return m;
    }

    private static boolean answer(int key) throws Exception {
        menu();
        Phone.frames(10);
        Phone.key(key);
        return BaseScreen.soundPlayer.isEnabled();
    }

    private static boolean shows(int rgb, int x0, int x1, int y0, int y1) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if (Phone.pixel(x, y) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void introAsksSoundShowsLogoThenCoverWithPrompt() throws Exception {
        AppMidlet saved = AppMidlet.instance;
        AppMidlet.instance = null;
        try {
            assertFalse(answer(Phone.SOFT_RIGHT));
            assertTrue(answer(Phone.SOFT_LEFT));
            MainMenu m = (MainMenu) Phone.screen();
            Phone.frames(43);
            assertEquals(1, m.status);
            Phone.frame();
            assertEquals(2, m.status);
            boolean on = false, off = false;
            for (int i = 0; i < 60; i++) {
                Phone.frame();
                if (shows(0xff0000, 60, 180, 290, 310)) {
                    on = true;
                } else {
                    off = true;
                }
            }
            assertTrue(on && off);
            Phone.key(Phone.FIRE);
            assertEquals(2, m.status);
            Phone.key(Phone.SOFT_RIGHT);
            assertEquals(2, m.status);
            Phone.key(Phone.UP);
            assertEquals(3, m.status);
        } finally {
            AppMidlet.instance = saved;
        }
    }

    @Test
    public void menuRowsOpenTheirStates() throws Exception {
        int[][] rows = {{0, 38}, {3, 109}, {4, 7}, {5, 4}, {6, 5}, {8, 38}};
        for (int[] r : rows) {
            MainMenu m = atRow(r[0]);
            Phone.key(Phone.FIRE);
            assertEquals(r[1], m.status);
        }
    }

    @Test
    public void helpScrollsAndAboutShowsThenBothGoBack() throws Exception {
        MainMenu m = atRow(5);
        Phone.key('5');
        TextView t = m.textView;
        assertTrue(t.canScrollDown());
        assertFalse(t.canScrollUp());
        Phone.key('8');
        assertTrue(t.canScrollUp());
        Phone.key(Phone.UP);
        assertFalse(t.canScrollUp());
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(3, m.status);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        assertEquals(5, m.status);
        Phone.key(Phone.SOFT_RIGHT);
        assertEquals(3, m.status);
    }

    @Test
    public void soundSettingsSwitchThePlayer() throws Exception {
        Field player = MusicPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        MainMenu m = atRow(4);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_LEFT);
        assertTrue(BaseScreen.soundPlayer.isEnabled());
        assertNotNull(player.get(BaseScreen.soundPlayer));
        assertEquals(3, m.status);
        Phone.key(Phone.FIRE);
        assertEquals(7, m.status);
        Phone.key(Phone.SOFT_RIGHT);
        assertFalse(BaseScreen.soundPlayer.isEnabled());
        assertNull(player.get(BaseScreen.soundPlayer));
        assertEquals(3, m.status);
    }

    @Test
    public void exitPromptCancels() throws Exception {
        MainMenu m = atRow(0);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        assertTrue(m.showingExitPrompt);
        Phone.key(Phone.SOFT_RIGHT);
        assertFalse(m.showingExitPrompt);
        assertEquals(3, m.status);
    }

    @Test
    public void moreGamesScreenShowsItsText() throws Exception {
        atRow(3);
        Phone.key(Phone.FIRE);
        Phone.frame();
        assertTrue(shows(0xffffff, 10, 20, 106, 170));
    }

    @Test
    public void pauseStopsPaintingAndShowNotifyResumes() throws Exception {
        GameMidlet.getInstance().pauseApp();
        Graphics g = Phone.graphics();
        g.setColor(0x123456);
        g.fillRect(0, 0, 240, 320);
        AppMidlet.canvas.paint(g);
        assertEquals(0x123456, Phone.pixel(5, 5));
        AppMidlet.canvas.showNotify();
        AppMidlet.canvas.paint(g);
        assertEquals(0, Phone.pixel(5, 5));
    }

    @Test
    public void tapLeavesCoverAndSelects() throws Exception {
        MainMenu m = menu();
        m.setStatus((byte) 2);
        Phone.settle();
        Phone.tap(120, 160);
        assertEquals(3, m.status);
        Phone.tap(120, 160);
        assertEquals(38, m.status);
    }

    @Test
    public void keysGiveTheirFlags() throws Exception {
        int[] got = new int[1];
        GameCanvas.setScreen(new GameScreen() {
            public void handleInput(int k) { got[0] = k; }
            public void setStatus(byte b) {}
            public void update() {}
            public void render(Graphics g) {}
        });
        int[][] keys = {{'5', 32}, {'0', 1}, {'9', 512}, {Phone.UP, 1024}, {Phone.DOWN, 2048}, {Phone.LEFT, 4096},
                {Phone.RIGHT, 8192}, {Phone.FIRE, 16384}, {Phone.SOFT_LEFT, 32768}, {Phone.SOFT_RIGHT, 65536}};
        for (int[] k : keys) {
            Phone.key(k[0]);
            assertEquals(k[1], got[0]);
        }
        Phone.frame();
        assertEquals(0, got[0]);
        Phone.tap(9, 9);
        assertEquals(16384, got[0]);
    }

    @Test
    public void textWrapsAtWidthAndNewlineShowingWhatFits() throws Exception {
        Font f = Font.getDefaultFont();
        int w = f.charWidth('W'), h = f.getHeight();
        TextView t = new TextView();
        t.setText("WW", f, 0, 0, 2 * w, h, 0);
        assertFalse(t.canScrollDown());
        t.setText("WWW", f, 0, 0, 2 * w, h, 0);
        t.scrollDown();
        assertTrue(t.canScrollUp());
        assertFalse(t.canScrollDown());
        t.setText("W\nW", f, 0, 0, 9 * w, h, 0);
        assertTrue(t.canScrollDown());
        Graphics g = Phone.graphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        t.setColor(0xffffff);
        t.draw(g);
        assertTrue(shows(0xffffff, 0, w, 0, h));
        assertFalse(shows(0xffffff, 0, w, h, 2 * h));
    }

    @Test
    public void randomIncludesBothEnds() {
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 300; i++) {
            seen[Tools.random(2, 4) - 2] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
    }
}
