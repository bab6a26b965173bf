package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class LicenceTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    @Test
    public void startRefusesWithTheValuesTheGameHolds() throws Exception {
        assertTrue(GameCanvas.stopped);
        assertEquals("授权校验失败", AppMidlet.refusal);
        AppMidlet.canvas.paint(Phone.graphics());
        assertEquals(0, Phone.pixel(5, 5));
    }

    @Test
    public void rangeCheckFailsWithTheHeldValuesToo() {
        String first = AppMidlet.refusal;
        int[] v = GameConfig.getInstance().getValues();
        AppMidlet.refusal = null;
        try {
            AppMidlet.checkRange(v[5], v[6]);
            assertEquals("授权范围校验失败", AppMidlet.refusal);
        } finally {
            AppMidlet.refusal = first;
        }
        assertTrue(GameCanvas.stopped);
    }
}
