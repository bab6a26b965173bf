/*
 * Drives the MIDlet's online features through the emulated phone, one scenario per test. Each test
 * sets a MainMenu state, presses keys through Phone, waits for background page loads with await,
 * then checks the resulting screen, reading a page's text by reflection where needed. AppMidlet's
 * static fields (instance, player, the loaded pages) carry over from test to test. cut and mend
 * switch HTTP traffic to a dead loopback proxy and back, so they must always be called as a pair.
 */
package unnamed;

import static org.junit.Assert.*;

import com.valroto.game.MainMenu;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.*;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import org.junit.*;
import org.microemu.MIDletBridge;

public class PlatformJobsTest {

    /**
     * Captured when the class loads, before any cut replaces it, so mend can put the normal
     * selector back.
     */
    static final ProxySelector DIRECT = ProxySelector.getDefault();

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    /** Sends every HTTP request to a socket nobody answers; closed, it refuses them. */
    public static ServerSocket cut() throws IOException {
        ServerSocket s = new ServerSocket(0, 9, InetAddress.getLoopbackAddress());
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI u) {
                // The URI is ignored, so every request, whatever its host, is routed to this
                // socket as an HTTP proxy.
                return List.of(new Proxy(Proxy.Type.HTTP, s.getLocalSocketAddress()));
            }

            public void connectFailed(URI u, SocketAddress a, IOException e) {
            }
        });
        return s;
    }

    public static void mend(ServerSocket s) throws IOException {
        // The socket is closed first, then the selector is restored, so no request slips through
        // to the dead proxy after mend.
        s.close();
        ProxySelector.setDefault(DIRECT);
    }

    static void await() throws Exception {
        // Polls at most 200 times at 25 ms each, about 5 s, and stops early once loading ends or a
        // preview or main page exists; one frame is then drawn so the new screen is current.
        for (int i = 0; i < 200 && AppMidlet.isLoading() && AppMidlet.previewPage == null && AppMidlet.mainPage == null; i++) {
            Thread.sleep(25);
        }
        Phone.frame();
    }

    static String text(Scene page) throws Exception {
        // Reads TextView's private lines field and joins it with no separator, which is why the
        // help test strips newlines before comparing.
        Field f = TextView.class.getDeclaredField("lines");
        f.setAccessible(true);
        return String.join("", (Vector<String>) f.get(((BasePage) page).text));
    }

    static MainMenu menu(int state) throws Exception {
        MainMenu m = new MainMenu();
        GameCanvas.setScreen(m);
        m.setStatus((byte) state);
        return m;
    }

    /** A fresh start offline up to the cover, where the network prompt opens. */
    static MainMenu prompt() throws Exception {
        // Clearing the instance makes the cover treat this as a fresh offline start, so it offers
        // to connect again.
        AppMidlet.instance = null;
        MainMenu m = menu(1);
        Phone.frames(10);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.frames(45);
        return m;
    }

    @Test
    public void promptOkConnectsAndBackReturns() throws Exception {
        MainMenu m = prompt();
        Phone.key(Phone.SOFT_LEFT);
        await();
        assertNotNull(AppMidlet.instance);
        assertTrue(Phone.screen() instanceof PreviewPage);
        Phone.key(Phone.SOFT_RIGHT);
        assertSame(m, Phone.screen());
    }

    @Test
    public void promptBackOnlyClosesIt() throws Exception {
        MainMenu m = prompt();
        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.SOFT_LEFT);
        await();
        assertNull(AppMidlet.instance);
        assertSame(m, Phone.screen());
    }

    @Test
    public void promptOkWithoutThePlatformEndsInTheErrorPage() throws Exception {
        MainMenu m = prompt();
        ServerSocket s = cut();
        try {
            // Closing the socket at once makes proxy connections be refused, so the request fails
            // quickly instead of hanging.
            s.close();
            Phone.key(Phone.SOFT_LEFT);
            await();
        } finally {
            mend(s);
        }
        assertNull(AppMidlet.instance);
        assertTrue(Phone.screen() instanceof BackablePage);
        assertEquals("联网失败,请检查网络后重试", text(Phone.screen()));
        Phone.key(Phone.SOFT_RIGHT);
        assertSame(m, Phone.screen());
    }

    @Test
    public void mainPageOpensEveryPageAndReturns() throws Exception {
        MainMenu m = menu(3);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        await();
        Scene main = Phone.screen();
        assertTrue(main instanceof MainPage);
        Set<Class<?>> seen = new HashSet<>();
        // Each of the 14 main-page entries is opened with FIRE. The loop waits up to 2 s for the
        // screen to change, goes back with SOFT_RIGHT and moves down with DOWN. Fourteen distinct
        // classes in seen prove that every entry opens a different page.
        for (int i = 0; i < 14; i++) {
            Phone.key(Phone.FIRE);
            for (int j = 0; j < 200 && Phone.screen() == main; j++) {
                Thread.sleep(10);
            }
            await();
            BasePage p = (BasePage) Phone.screen();
            assertSame(main, p.back);
            assertFalse(p instanceof BackablePage);
            seen.add(p.getClass());
            Phone.key(Phone.SOFT_RIGHT);
            Phone.key(Phone.DOWN);
        }
        assertEquals(14, seen.size());
        // Loading type 0 directly and joining the thread must still leave the main page showing.
        new PageLoadThread(AppMidlet.instance, (byte) 0).join();
        assertTrue(Phone.screen() instanceof MainPage);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.SOFT_RIGHT);
        assertSame(m, Phone.screen());
    }

    @Test
    public void helpPageShowsTheHelpText() throws Exception {
        MainMenu m = menu(3);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        await();
        assertTrue(Phone.screen() instanceof HelpPage);
        assertEquals(GameConfig.getInstance().getHelpText().replace("\n", ""), text(Phone.screen()));
        Phone.key(Phone.SOFT_RIGHT);
        assertSame(m, Phone.screen());
    }

    static String walk(ItemListPage list, int... keys) throws Exception {
        // Waits up to 2 s for itemB to take focus, the sign that the list is ready for keys.
        for (int j = 0; j < 200 && (list.itemB == null || !list.itemB.focused); j++) {
            Thread.sleep(10);
        }
        String s = "";
        int shown = list.items.size();
        // Records one entry before each key and one after the last key, so there are keys.length +
        // 1 entries. Each entry is "page:n", where n counts the items to the left of the focused
        // one.
        for (int i = 0; i <= keys.length; i++) {
            // The item count may change only once the list has left page 1.
            assertTrue(list.pageNo > 1 || list.items.size() == shown);
            s += list.pageNo + ":";
            for (Object o : list.items) {
                // Every item's text area must be exactly three font lines high.
                assertEquals(3 * GameConfig.getInstance().getFont().getHeight(), ((TextAreaListItem) o).textArea.height);
                if (((ListItem) o).focused) {
                    int n = 0;
                    for (Object p : list.items) {
                        n += ((ListItem) p).x < ((ListItem) o).x ? 1 : 0;
                    }
                    s += n;
                }
            }
            if (i < keys.length) {
                Phone.key(keys[i]);
                await();
            }
            s += " ";
        }
        return s;
    }

    static Scene open(int type) throws Exception {
        // Only the constructor is called here, so creating the thread is relied on to start the
        // load.
        new PageLoadThread(AppMidlet.instance, (byte) type);
        await();
        return Phone.screen();
    }

    @Test
    public void scoreListPagesThroughTheStoredScoresAndMovesTheFocus() throws Exception {
        for (int i = 1; i <= 5; i++) {
            assertTrue(AppMidlet.submit(i, "level2"));
        }
        // With five scores, focus moves 0→1→2→3 on page 1, the next DOWN turns to page 2 at 0, and
        // LEFT returns to page 1 at 3.
        assertEquals("1:0 1:1 1:2 1:3 2:0 1:3 ", walk((ItemListPage) open(10), Phone.RIGHT, Phone.DOWN, Phone.RIGHT, Phone.DOWN, Phone.LEFT));
    }

    @Test
    public void searchKeywordFiltersTheScoreList() throws Exception {
        // A nanoTime keyword ensures only the two scores submitted under it match, whatever
        // earlier tests stored.
        String me = AppMidlet.player, kw = "k" + System.nanoTime();
        AppMidlet.player = kw;
        AppMidlet.submit(1, "level2");
        AppMidlet.submit(2, "level2");
        AppMidlet.player = me;
        assertTrue(AppMidlet.submit(3, "level2"));
        open(112);
        Phone.key(Phone.FIRE);
        Displayable box = null;
        for (int i = 0; i < 200 && !(box instanceof TextBox); i++) {
            Thread.sleep(10);
            box = Display.getDisplay(AppMidlet.midlet).getCurrent();
        }
        ((TextBox) box).setString(kw);
        // getCommands is not public, so the OK command is found by reflection and fired through
        // the MIDlet bridge, as a user's press would be.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(box)) {
            if (((Command) c).getCommandType() == Command.OK) {
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) c, box);
            }
        }
        await();
        ItemListPage list = (ItemListPage) Phone.screen();
        assertEquals("排行榜: " + kw, list.title);
        // Only two scores match, so the second RIGHT leaves the focus on the second item.
        assertEquals("1:0 1:1 1:1 ", walk(list, Phone.RIGHT, Phone.RIGHT));
    }

    @Test
    public void signedRequestWithReservedAndChineseCharactersIsAccepted() throws Exception {
        // A keyword with a space, reserved URL characters and Chinese text must be encoded and
        // signed so that the platform accepts the request.
        assertNotNull(AppMidlet.request("list", new String[] {"keyword", "中 &=+%", "page", "1", "size", "4"}));
    }
}
