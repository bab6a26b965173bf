package com.valroto.game;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import unnamed.GameCanvas;
import unnamed.Phone;

/** Both jobs end the MIDlet, so they run in a JVM of their own (Surefire forks each class). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitJobsTest {

    private static final Vector<String> requested = new Vector<>();

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
        Message.addListener((level, title, text, e) -> requested.add(text));
    }

    private static MainMenu menu() throws Exception {
        MainMenu m = new MainMenu();
        GameCanvas.setScreen(m);
        m.changeState((byte) 3);
        return m;
    }

    @Test
    public void confirmedExitEndsTheMidlet() throws Exception {
        MainMenu m = menu();
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        assertTrue(m.showingExitPrompt);
        Phone.key(Phone.SOFT_LEFT);
        assertNull(GameCanvas.getScreen());
        assertNull(MIDletBridge.getMIDletContext(GameMidlet.getInstance()));
    }

    @Test
    public void moreGamesOkOpensTheChannelAndExits() throws Exception {
        MainMenu m = menu();
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.RIGHT);
        }
        Phone.key(Phone.FIRE);
        assertEquals(109, m.status);
        Phone.key(Phone.SOFT_LEFT);
        for (int i = 0; i < 100 && requested.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(requested.toString().contains("http://gamepie.gamechannel.example/gamecms/go/jpgd"));
        assertTrue(GameCanvas.stopped);
    }
}
