package unnamed;

/**
 * Told when InfoEditScreen's input is confirmed; it reads the text from the screen itself.
 */
public interface EditListener {

    void onEdit(InfoEditScreen screen, byte mode);
}
