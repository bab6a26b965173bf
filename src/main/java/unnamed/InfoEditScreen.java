/*
 * Shows native text-entry screens for a numeric mode and hands the result back through an
 * EditListener. Modes 9, 11, 13 and 14 use a TextBox pre-filled from the static info; the other
 * listed modes rebuild a Form holding one TextField with a mode-specific size and constraint. On
 * OK the display returns to the game canvas and the listener receives this object and the mode,
 * then reads the text itself. Cancel returns to the canvas without notifying the listener. Every
 * screen is created lazily and reused between calls.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class InfoEditScreen implements CommandListener, ItemCommandListener {
    public EditListener listener;
    /**
     * Remembered so commandAction can pass it to the listener.
     */
    private byte mode;
    private Command backCommand = new Command("返回", Command.BACK, 0);
    private Command okCommand = new Command("确定", Command.OK, 0);
    private Command cancelCommand = new Command("取消", Command.CANCEL, 0);
    private Form form;
    private TextBox textBox;
    private TextField textField;
    private Alert alert;
    /**
     * Shared pre-fill text for the TextBox modes; setMode writes it only when it is not null.
     */
    public static String info = null;

    private Form getForm() {
        if (form == null) {
            form = new Form(null);
            form.setCommandListener(this);
        }
        return form;
    }

    public final TextBox getTextBox() {
        if (textBox == null) {
            // Created with room for 100 characters; setMode later lowers the limit to 50.
            textBox = new TextBox(null, null, 100, TextField.ANY);
            textBox.setCommandListener(this);
        }
        return textBox;
    }

    public final TextField getTextField() {
        if (textField == null) {
            // A single field that setupInput reuses for every Form mode.
            textField = new TextField(null, null, 16, TextField.ANY);
        }
        return textField;
    }

    private Alert getAlert() {
        if (alert == null) {
            alert = new Alert(null);
        }
        return alert;
    }

    /**
     * Configures the screen for the mode and then makes it current, but only when
     * AppMidlet.displayed is true.
     */
    public final void setMode(byte mode) {
        this.mode = mode;
        switch (mode) {
            case 9:
            case 11:
            case 13:
            case 14:
                String title = "信息编辑";
                int maxSize = 50;
                TextBox textBox = getTextBox();
                // The text is cleared before the size limit is set, and info is applied
                // afterwards, so info must fit within 50 characters or setString throws.
                textBox.setString("");
                // Existing commands are taken off before OK and Cancel are added, which resets the
                // command set on each call.
                textBox.removeCommand(okCommand);
                textBox.removeCommand(backCommand);
                this.textBox.setString("");
                this.textBox.setTitle(title);
                this.textBox.setMaxSize(maxSize);
                if (info != null) {
                    this.textBox.setString(info);
                }
                textBox.addCommand(this.okCommand);
                textBox.addCommand(cancelCommand);
                break;
            case 12:
                // Modes 12, 3 and 10 take up to 16 digits, modes 1, 4, 5 and 6 take up to 16
                // characters of any kind, and modes 90 to 93 take up to 100.
                setupInput(null, 16, TextField.NUMERIC);
                break;
            case 1:
            case 4:
            case 5:
            case 6:
                setupInput(null, 16, TextField.ANY);
                break;           
            case 90:
            case 91:
            case 92:
            case 93:
                setupInput(null, 100, TextField.ANY);
                break;
            case 3:
                setupInput(null, 16, TextField.NUMERIC);
                break;
            case 10:
                setupInput(null, 16, TextField.NUMERIC);
                break;

        }
        switch (this.mode) {
            case 9:
            case 11:
            case 13:
            case 14:
                if (AppMidlet.displayed) {
                    Display.getDisplay(AppMidlet.midlet).setCurrent(this.getTextBox());
                    break;
                }
                break;
            // Any other mode shows the Form as it was last built.
            default:
                if (AppMidlet.displayed) {
                    Display.getDisplay(AppMidlet.midlet).setCurrent(getForm());
                    break;
                }
                break;
        }

    }

    private void setupInput(String s, int maxSize, int constraint) {
        // deleteAll detaches the shared TextField first, because an Item that still belongs to a
        // Form cannot be appended again.
        getForm().deleteAll();
        form.removeCommand(okCommand);
        form.removeCommand(backCommand);

        getTextField().setMaxSize(maxSize);
        getTextField().setString(null);
        // A rejected constraint is ignored, and the field keeps its previous constraint.
        try {
            getTextField().setConstraints(constraint);
        } catch (Exception e) {
        }

        form.addCommand(okCommand);
        form.addCommand(cancelCommand);

        form.append(textField);

    }

    /**
     * Handles the commands of both the TextBox and the Form.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            String value;
            // The TextField is read whenever it has been created, even in a TextBox mode; the
            // TextBox is read only before any Form mode has run.
            if (textField != null) {
                value = textField.getString();
            } else {
                value = textBox.getString();
            }
            if (value != null) {

                boolean ok = true;
                Form last = form;
                if (value.length() < 0) {
                    ok = false;
                    String msg = "长度输入过短，正确输入为5-12位之间!";
                    String title = "错误";
                    this.getAlert().setTitle(title);
                    this.getAlert().setString(msg);
                    this.getAlert().setTimeout(2000);
                    this.getAlert().setType(AlertType.INFO);
                    if (AppMidlet.displayed) {
                        Display.getDisplay(AppMidlet.midlet).setCurrent(this.alert, last);
                    }
                }
                if (ok) {
                    // Full-screen mode is applied again after the canvas becomes current.
                    if (AppMidlet.displayed) {
                        Display.getDisplay(AppMidlet.midlet).setCurrent(AppMidlet.canvas);
                        AppMidlet.canvas.setFullScreenMode(true);
                    }
                    // The listener runs after the display has already switched back to the canvas.
                    if (this.listener != null) {
                        this.listener.onEdit(this, mode);
                    }
                }
            }
        } else if (command == cancelCommand && AppMidlet.displayed) {
            Display.getDisplay(AppMidlet.midlet).setCurrent(AppMidlet.canvas);
            AppMidlet.canvas.setFullScreenMode(true);
        }
    }

    /**
     * Appends the label of the item whose command fired to the end of the TextBox text.
     */
    public final void commandAction(Command command, Item item) {
        this.getTextBox().insert(item.getLabel(), this.getTextBox().size());
    }
}
