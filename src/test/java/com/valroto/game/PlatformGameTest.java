package com.valroto.game;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import org.junit.*;
import unnamed.*;

public class PlatformGameTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    static byte state(DiceGameScreen d, boolean wait) throws Exception {
        Field f = DiceGameScreen.class.getDeclaredField("submitState");
        f.setAccessible(true);
        for (int i = 0; wait && i < 200 && f.getByte(d) == 2; i++) {
            Thread.sleep(25);
        }
        return f.getByte(d);
    }

    @Test
    public void fiveSubmitsANewRecordAndRightSoftClearsTheAnswer() throws Exception {
        ScoreStore store = ScoreStore.getInstance();
        int chips = store.playerChips[0];
        store.playerChips[0] = LevelData.scoreThresholds[store.getScore()] + 400;
        try {
            MainMenu m = new MainMenu();
            GameCanvas.setScreen(m);
            m.setStatus((byte) 16);
            DiceGameScreen d = (DiceGameScreen) Phone.screen();
            Phone.key(Phone.FIRE);
            Phone.key(Phone.SOFT_LEFT);
            Phone.key(Phone.SOFT_LEFT);
            for (int i = 0; i < 300 && d.status != 21; i++) {
                Phone.key(Phone.RIGHT);
                Phone.key(Phone.FIRE);
                Phone.frames(25);
            }
            assertTrue(store.isNewRecord());
            Phone.key('5');
            assertEquals(0, state(d, true));
            Phone.key(Phone.SOFT_RIGHT);
            assertEquals(-1, state(d, false));
            AppMidlet.instance = null;
            ServerSocket cut = PlatformJobsTest.cut();
            try {
                Phone.key('5');
                assertEquals(2, state(d, false));
                cut.close();
                assertEquals(1, state(d, true));
            } finally {
                PlatformJobsTest.mend(cut);
            }
            assertSame(d, Phone.screen());
            Phone.key(Phone.SOFT_RIGHT);
            assertEquals(-1, state(d, false));
        } finally {
            store.playerChips[0] = chips;
        }
    }
}
