/*
 * A clipped text box over wrapped lines, shown in one of two modes. In manual mode it shows the
 * lines that fit from first down, and scrollUp and scrollDown move first within bounds. In
 * auto-scroll mode every line is drawn from the bottom edge moving up 2 px a draw until
 * isFinished. setText rewraps and resets scrolling but keeps colour, spacing and alignment; draw
 * does nothing until setText has given it a font.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 文本框: 按宽度与换行符折行, 只显示框内放得下的行; 可上下翻动或自动向上滚动
 */
public final class TextView {

    private Vector lines = new Vector();
    private Font font = null;
    private int x;
    private int y;
    private int width;
    private int height;
    /** 第一个显示的行 */
    private int first;
    private int color;
    private int lineSpacing;
    /** 1: 左对齐 (自动滚动的故事), 2: 居中 */
    private int align;
    private boolean autoScroll;
    /** 自动滚动已走过的像素 */
    private int offset;

    public void setText(String text, Font font, int x, int y, int w, int h, int start) {
        this.font = font;
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        // Lines are wrapped to the box width w; spacing is not part of wrapping.
        lines = wrap(text, font, w);
        first = start;
        offset = 0;
        // Any earlier auto-scroll is switched off, so callers turn it on again after each setText.
        autoScroll = false;
    }

    /**
     * Breaks at '\n' and before the character that would pass width; a line keeps at least one
     * character, so a width narrower than one character gives one character a line.
     */
    static Vector wrap(String text, Font font, int width) {
        // For example, with 8 px characters and width 20, "abc" gives "ab" (16 px) and "c",
        // because adding the third character would make 24 px.
        Vector result = new Vector();
        StringBuffer line = new StringBuffer();
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                // Each '\n' ends a line even when it is empty, so "a\n\nb" gives "a", "" and "b";
                // a trailing '\n' adds no empty line.
                result.addElement(line.toString());
                line.setLength(0);
                lineWidth = 0;
                continue;
            }
            int w = font.charWidth(c);
            // Skipped when the line is empty, which keeps at least one character per line.
            if (line.length() > 0 && lineWidth + w > width) {
                result.addElement(line.toString());
                line.setLength(0);
                lineWidth = 0;
            }
            line.append(c);
            lineWidth += w;
        }
        if (line.length() > 0) {
            result.addElement(line.toString());
        }
        return result;
    }

    private int lineHeight() {
        // Uses the font set by setText, so this fails if called while font is null; draw and
        // canScrollDown check font first.
        return font.getHeight() + lineSpacing;
    }

    private int visibleLines() {
        // Rounds down, so a partly fitting line is not shown in manual mode; for example, height
        // 260 with 18 px lines shows 14.
        return height / lineHeight();
    }

    /**
     * Auto-scroll moves the text up 2 pixels a draw, entering at the bottom of the box.
     */
    public void draw(Graphics g) {
        // Before the first setText there is no font to measure or draw with.
        if (font == null) {
            return;
        }
        // The caller's clip is saved so it can be put back after the box clip.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // Intersects rather than replaces the clip, so lines above or below the box are cut off
        // while scrolling.
        g.clipRect(x, y, width, height);
        g.setFont(font);
        g.setColor(color);
        // Auto-scroll starts the first line at the bottom edge and moves it up as offset grows.
        int top = autoScroll ? y + height - offset : y;
        // Auto-scroll draws every line and relies on the clip to hide those outside the box.
        int last = autoScroll ? lines.size() : Math.min(lines.size(), first + visibleLines());
        for (int i = autoScroll ? 0 : first; i < last; i++) {
            int ly = top + (autoScroll ? i : i - first) * lineHeight();
            if (align == 2) {
                // Only align 2 centres; any other value, including the default 0, left-aligns.
                g.drawString((String) lines.elementAt(i), x + (width >> 1), ly, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawString((String) lines.elementAt(i), x, ly, Graphics.LEFT | Graphics.TOP);
            }
        }
        // Restored so drawing after this call, such as BasePage's back label, is not clipped to
        // the box.
        g.setClip(clipX, clipY, clipW, clipH);
        if (autoScroll && !isFinished()) {
            // offset only advances after a draw, so scroll speed follows the frame rate; it stops
            // once finished.
            offset += 2;
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * Moves the box; its size stays.
     */
    public void setMargin(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        // Restarting puts the text back at the bottom edge.
        offset = 0;
    }

    /**
     * True once the last line has scrolled out of the top of the box.
     */
    public boolean isFinished() {
        // For example, height 100 with 5 lines of 18 px finishes at offset 190, after 95 draws. It
        // is always false before setText.
        return font != null && offset >= height + lines.size() * lineHeight();
    }

    public void scrollUp() {
        if (canScrollUp()) {
            // Moves one line; this does nothing at the top.
            first--;
        }
    }

    public void scrollDown() {
        if (canScrollDown()) {
            first++;
        }
    }

    public boolean canScrollUp() {
        return first > 0;
    }

    public boolean canScrollDown() {
        // For example, with 20 lines and 14 visible, first can go up to 6, which brings the last
        // line to the bottom.
        return font != null && first + visibleLines() < lines.size();
    }

    public void reset() {
        // The font is kept, so draw still runs but shows nothing until the next setText.
        lines = new Vector();
        first = 0;
        offset = 0;
        autoScroll = false;
    }
}
