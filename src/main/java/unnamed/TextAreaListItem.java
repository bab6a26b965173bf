/*
 * List item that sizes itself to a TextArea's text plus padding and keeps that text horizontally
 * centred, forwarding press and release to it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextAreaListItem extends ListItem {

    public TextArea textArea;

    public int margin = 9;

    public int gap = 4;

    public int padding = 3;

    public final void layout(TextArea textArea) {
        this.textArea = textArea;
        // Width is the text width plus padding on both sides, e.g. 20 + 3 + 3 = 26.
        width = (this.textArea != null ? this.textArea.textWidth : 0) + padding + padding;
        textArea.setWidth(width);
        // The text is centred inside the item; with a width of 26 and a text width of 20, it
        // starts at x + 3.
        textArea.place(margin, x + ((width - textArea.textWidth) >> 1), y - margin - gap, width);
    }

    public final void paint(Graphics g) {
        super.paint(g);
        // The centred x is recomputed on each paint so the text follows the item when it moves.
        textArea.x = x + ((width - textArea.textWidth) >> 1);
        textArea.paint(g);
    }

    public final void pressed() {
        Util.log(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
        if (textArea != null) {
            textArea.pressed();
        }
    }

    public final void released() {
        Util.log(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");
        if (textArea != null) {
            textArea.released();
        }
    }
}
