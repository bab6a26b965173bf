package unnamed;

/**
 * Orders two objects: negative, zero or positive as the first sorts before, with or after the second.
 */
public interface OrderedComparator {

    int compare(Object first, Object second);
}
