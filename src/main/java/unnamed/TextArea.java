/*
 * Wraps a string into lines and measures them: textWidth is the widest line and height is the line
 * count times the font height, with no extra spacing. place sets its position and rewraps to a
 * given width, and paint draws each line in white, or red between pressed and released.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 多行文字块: 按宽度折行, 记下最宽一行的宽度与总高度; 按下时变色
 */
public final class TextArea {

    public int x;
    public int y;
    public int height;
    public int textWidth;
    private int top;
    private String text;
    private Font font;
    private Vector lines;
    private boolean down = false;

    public TextArea(String text, Font font) {
        this.text = text;
        this.font = font;
        // The width is large enough that wrap breaks only at '\n', so textWidth starts as the
        // widest natural line until place narrows it.
        setWidth(Integer.MAX_VALUE >> 1);
    }

    public void setWidth(int width) {
        lines = TextView.wrap(text, font, width);
        textWidth = 0;
        for (int i = 0; i < lines.size(); i++) {
            // Each line is measured with stringWidth rather than summed char widths, so textWidth
            // matches what drawString covers.
            textWidth = Math.max(textWidth, font.stringWidth((String) lines.elementAt(i)));
        }
        // For example, 3 lines of a 16 px font give height 48; empty text gives 0 lines, height 0
        // and textWidth 0.
        height = lines.size() * font.getHeight();
    }

    /**
     * The text starts top pixels below y, wrapped to width.
     */
    public void place(int top, int x, int y, int width) {
        this.top = top;
        this.x = x;
        this.y = y;
        setWidth(width);
    }

    public void paint(Graphics g) {
        g.setFont(font);
        g.setColor(down ? 0xff0000 : 0xffffff);
        for (int i = 0; i < lines.size(); i++) {
            // Line i is drawn at y + top + i * font height.
            g.drawString((String) lines.elementAt(i), x, y + top + i * font.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
    }

    public void pressed() {
        down = true;
    }

    public void released() {
        down = false;
    }
}
