/*
 * Holds a name and value pair and compares two pairs by name and then by value. compare reads the
 * fields of both arguments directly, and a null name or value throws.
 */
package unnamed;

public final class StringPair implements OrderedComparator {

    private String name;

    private String value;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final int compare(Object first, Object second) {
        StringPair pair1 = (StringPair) first;
        StringPair pair2 = (StringPair) second;
        int compareResult;
        if ((compareResult = pair1.name.compareTo(pair2.name)) == 0) {
            return pair1.value.compareTo(pair2.value);
        }
        return compareResult;
    }
}
