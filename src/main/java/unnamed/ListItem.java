/*
 * Rectangular item whose box and hit area both start 6 px above y. Focus fills it, bright for the
 * first paints after activate and then dark; pressed and released do nothing unless overridden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 列表项: 一个方框, 获得焦点时填色, 刚激活的几帧闪亮
 */
public class ListItem {

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused = false;
    private int ticks = 0;

    /**
     * The box starts 6 px above y, where the item's text begins.
     */
    public void paint(Graphics g) {
        if (focused) {
            // ticks counts focused paints since activate: paints 0 to 3 are bright, and the fifth
            // paint onward is dark.
            g.setColor(ticks++ < 4 ? 0xffcc00 : 0x996600);
            g.fillRect(x, y - 6, width, height);
        }
        g.setColor(0xffffff);
        g.drawRect(x, y - 6, width, height);
    }

    public void activate() {
        ticks = 0;
    }

    public void pressed() {
    }

    public void released() {
    }

    final boolean contains(int px, int py) {
        // Left and top edges are inside, right and bottom outside, matching the box drawn from y -
        // 6.
        return px >= x && px < x + width && py >= y - 6 && py < y - 6 + height;
    }
}
