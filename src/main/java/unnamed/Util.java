package unnamed;

public final class Util {

    public static void log(String s) {
        System.out.println(s);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * A point within 5 pixels of the press on both axes still counts as a tap, not a drag.
     */
    public static boolean isTap(int x, int y, int pressX, int pressY) {
        return Math.abs(x - pressX) <= 5 && Math.abs(y - pressY) <= 5;
    }
}
