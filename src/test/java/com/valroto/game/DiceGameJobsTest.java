package com.valroto.game;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GameCanvas;
import unnamed.Phone;

public class DiceGameJobsTest {

    static int stander;

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    static Object get(Object o, String f) throws Exception {
        Field x = o.getClass().getDeclaredField(f);
        x.setAccessible(true);
        return x.get(o);
    }

    static int num(Object o, String f) throws Exception {
        return ((Number) get(o, f)).intValue();
    }

    static PlayerSeat[] seats(DiceGameScreen d) throws Exception {
        return (PlayerSeat[]) get(d, "seats");
    }

    static MainMenu story() {
        MainMenu m = new MainMenu();
        m.setStatus((byte) 38);
        GameCanvas.setScreen(m);
        return m;
    }

    static DiceGameScreen map() throws Exception {
        story();
        key(SOFT_LEFT);
        return (DiceGameScreen) screen();
    }

    static DiceGameScreen table(int level) throws Exception {
        DiceGameScreen d = map();
        for (int i = 0; i < level; i++) key(RIGHT);
        key(FIRE);
        key(SOFT_LEFT);
        key(SOFT_LEFT);
        assertEquals(14, d.status);
        return d;
    }

    static boolean myTurn(DiceGameScreen d) throws Exception {
        if (num(d, "phase") != 1 || num(d, "activeSeat") != 0 || (Boolean) get(d, "standing")) return false;
        for (PlayerSeat p : seats(d)) if (p.isActionShowing()) return false;
        return true;
    }

    static boolean waitTurn(DiceGameScreen d) throws Exception {
        for (int i = 0; i < 3000 && num(d, "phase") != 2 && !myTurn(d); i++) step(d);
        return myTurn(d);
    }

    static void step(DiceGameScreen d) throws Exception {
        if ((Boolean) get(d, "standing")) stander = num(d, "activeSeat");
        frame();
    }

    /** Plays the round out, pressing keys on each player's turn; returns the standing seat. */
    static int round(DiceGameScreen d, int... keys) throws Exception {
        for (int i = 0; i < 5000 && num(d, "phase") != 2; i++) {
            if (myTurn(d)) {
                for (int k : keys) key(k);
            } else {
                step(d);
            }
        }
        assertEquals(2, num(d, "phase"));
        return stander;
    }

    static void next(DiceGameScreen d) throws Exception {
        key(FIRE);
        assertEquals(21, d.status);
        key(FIRE);
        assertEquals(14, d.status);
    }

    static String said(DiceGameScreen d) throws Exception {
        String s = "";
        for (Object o : (Vector<?>) get(get(d, "messageView"), "lines")) s += o;
        return s;
    }

    @Test
    public void storyScrollsIntoTheMapAndLeftSoftSkipsIt() throws Exception {
        MainMenu m = story();
        frames(20);
        assertSame(m, screen());
        for (int i = 0; i < 3000 && screen() == m; i++) frame();
        assertEquals(16, ((DiceGameScreen) screen()).status);
        m = story();
        key(SOFT_LEFT);
        assertEquals(16, ((DiceGameScreen) screen()).status);
    }

    @Test
    public void levelMapMovesRefusesALockedLevelAndGoesBack() throws Exception {
        DiceGameScreen d = map();
        key(LEFT);
        assertEquals(0, num(d, "level"));
        for (int i = 0; i < 10; i++) key(RIGHT);
        assertEquals(8, num(d, "level"));
        key(UP);
        assertEquals(7, num(d, "level"));
        key(DOWN);
        assertTrue(ScoreStore.getInstance().getScore() < 8);
        key(FIRE);
        assertSame(d, screen());
        assertEquals(16, d.status);
        key(SOFT_RIGHT);
        assertEquals(3, ((MainMenu) screen()).status);
    }

    @Test
    public void levelIntroSaysBothLinesThenOpensTheTable() throws Exception {
        ScoreStore st = ScoreStore.getInstance();
        if (st.getScore() < 1) {
            st.playerChips[0] = LevelData.scoreThresholds[0];
            st.save();
            st.clearNewRecord(false);
        }
        for (int lv = 0; lv < 2; lv++) {
            DiceGameScreen d = map();
            for (int i = 0; i < lv; i++) key(RIGHT);
            key(FIRE);
            assertEquals(13, d.status);
            assertEquals(LevelData.messages[lv][0], said(d));
            key(SOFT_LEFT);
            assertEquals(LevelData.messages[lv][1], said(d));
            key(SOFT_LEFT);
            assertEquals(14, d.status);
        }
    }

    @Test
    public void tableRoundsRollBidAndResolve() throws Exception {
        ScoreStore.getInstance().playerChips[0] = 100;
        DiceGameScreen d = table(0);
        boolean bet = false, kept = false;
        int rig = 0;
        for (int r = 1; r < 40 && !(bet && kept && rig == 3); r++) {
            assertEquals(r % 4, num(d, "dealerSeat"));
            int shake = 0;
            for (int i = 0; i < 300 && num(d, "phase") == 0; i++) {
                frame();
                shake += num(d, "animPhase") == 1 ? 1 : 0;
            }
            assertTrue(shake > 30);
            PlayerSeat[] s = seats(d);
            int sum = 0;
            for (PlayerSeat p : s) {
                assertEquals(5, p.dice.length);
                for (int v : p.dice) {
                    assertTrue(v >= 0 && v <= 5);
                    sum += v;
                }
            }
            assertTrue(sum > 0);
            stander = -1;
            if (waitTurn(d) && !bet) {
                int[][] grid = {{RIGHT, 1}, {DOWN, 3}, {LEFT, 2}, {UP, 0}};
                for (int[] g : grid) {
                    key(g[0]);
                    assertEquals(g[1], num(d, "actionChoice"));
                }
                key(FIRE);
                int w = DiceGameScreen.winnings;
                key(RIGHT);
                key(RIGHT);
                key(RIGHT);
                assertEquals(0, num(d, "betChoice"));
                key(LEFT);
                key(FIRE);
                assertEquals(w + 50, DiceGameScreen.winnings);
                int min = num(d, "rangeMin");
                assertTrue(min >= num(d, "pointSum"));
                key(LEFT);
                assertEquals(0, num(d, "rangeValue"));
                for (int i = 0; i < 25; i++) key(RIGHT);
                assertEquals(20, min + num(d, "rangeValue"));
                key(FIRE);
                assertEquals(0, num(d, "minBid"));
                key(FIRE);
                assertEquals(20, num(d, "pointSum"));
                bet = true;
            } else if (myTurn(d) && !kept && num(d, "dieFace") < 5) {
                int c = num(d, "pointSum"), f = num(d, "dieFace");
                key(DOWN);
                key(FIRE);
                key(FIRE);
                assertEquals(f + 1, num(d, "minBid"));
                for (int i = 0; i < 6; i++) key(RIGHT);
                assertEquals(5, num(d, "minBid") + num(d, "bidValue"));
                key(FIRE);
                assertEquals(c, num(d, "pointSum"));
                assertEquals(5, num(d, "dieFace"));
                kept = true;
            } else if (myTurn(d)) {
                int c = num(d, "pointSum") - r % 2, f = num(d, "dieFace"), k = 0;
                for (PlayerSeat p : s) for (int i = 0; i < 5; i++) p.dice[i] = k++ < c ? f : f % 5 + 1;
                rig |= 1 << r % 2;
            }
            int st = round(d, RIGHT, FIRE), face = num(d, "dieFace"), n = 0, folds = 0;
            for (PlayerSeat p : s) {
                folds += p.folded ? 1 : 0;
                for (int v : p.dice) n += v == 0 || v == face ? 1 : 0;
            }
            if (folds < 3) {
                int loser = st;
                if (num(d, "pointSum") > n) do loser = (loser + 3) % 4; while (s[loser].folded);
                assertEquals(loser, num(d, "activeSeat"));
                key(FIRE);
                assertEquals(21, d.status);
                for (int i = 0; i < 4; i++) {
                    int g = num(s[i], "scoreDelta");
                    assertTrue(i == loser ? g < 0 : s[i].folded ? g == 0 : g > 0);
                }
                key(FIRE);
            } else {
                next(d);
            }
        }
        assertTrue(bet && kept && rig == 3);
    }

    @Test
    public void threeFoldsLeaveTheStakeToTheLastSeat() throws Exception {
        ScoreStore.getInstance().playerChips[0] = 100;
        DiceGameScreen d = table(0);
        for (int r = 0; r < 40; r++) {
            for (int i = 0; i < 300 && num(d, "phase") == 0; i++) frame();
            PlayerSeat[] s = seats(d);
            s[1].fold();
            s[2].fold();
            if (waitTurn(d)) {
                int c1 = s[1].getChips(), c3 = s[3].getChips(), stake = DiceGameScreen.stake;
                key(DOWN);
                key(RIGHT);
                key(FIRE);
                assertEquals(2, num(d, "phase"));
                assertEquals(c1, s[1].getChips());
                assertEquals(stake, num(s[3], "scoreDelta"));
                assertEquals(c3 + stake, s[3].getChips());
                return;
            }
            next(d);
        }
        fail("the player never had a turn");
    }

    @Test
    public void resultSavesProgressAndUnlocksTheNextLevel() throws Exception {
        ScoreStore st = ScoreStore.getInstance();
        int s = st.getScore();
        st.playerChips[0] = LevelData.scoreThresholds[s] + 500;
        DiceGameScreen d = map();
        for (int i = 0; i <= s; i++) key(RIGHT);
        key(FIRE);
        assertEquals(16, d.status);
        key(LEFT);
        key(FIRE);
        key(SOFT_LEFT);
        key(SOFT_LEFT);
        round(d, RIGHT, FIRE);
        key(FIRE);
        assertEquals(21, d.status);
        assertTrue(st.isNewRecord());
        int score = st.getScore(), chips = seats(d)[0].getChips();
        assertTrue(score > s);
        key(SOFT_RIGHT);
        assertEquals(16, d.status);
        key(RIGHT);
        key(FIRE);
        assertEquals(13, d.status);
        Field f = ScoreStore.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        assertEquals(score, ScoreStore.getInstance().getScore());
        assertEquals(chips, ScoreStore.getInstance().playerChips[0]);
    }

    @Test
    public void pauseMenuContinuesVisitsSoundAndHelpAndLeaves() throws Exception {
        DiceGameScreen d = table(0);
        key(SOFT_LEFT);
        assertTrue((Boolean) get(d, "inMenu"));
        key(FIRE);
        assertFalse((Boolean) get(d, "inMenu"));
        key(SOFT_LEFT);
        for (int i = 0; i < 3; i++) key(DOWN);
        BaseScreen.soundPlayer.setEnabled(true);
        key(FIRE);
        MainMenu m = (MainMenu) screen();
        assertEquals(7, m.status);
        key(SOFT_RIGHT);
        assertSame(d, screen());
        assertFalse(BaseScreen.soundPlayer.isEnabled());
        key(DOWN);
        key(FIRE);
        assertSame(m, screen());
        assertEquals(4, m.status);
        key(SOFT_RIGHT);
        assertSame(d, screen());
        key(DOWN);
        key(FIRE);
        assertTrue(d.showingBackPrompt);
        key(SOFT_RIGHT);
        assertFalse(d.showingBackPrompt);
        key(FIRE);
        key(SOFT_LEFT);
        assertSame(m, screen());
        assertEquals(3, m.status);
    }
}
