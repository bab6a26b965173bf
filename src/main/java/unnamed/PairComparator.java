/*
 * Orders StringPair objects by name and then by value, using String.compareTo; any other argument
 * type fails the cast.
 */
package unnamed;

final class PairComparator implements OrderedComparator {

    public final int compare(Object first, Object second) {
        StringPair pair1 = (StringPair) first;
        StringPair pair2 = (StringPair) second;
        int compareResult;
        if ((compareResult = pair1.getName().compareTo(pair2.getName())) == 0) {
            return pair1.getValue().compareTo(pair2.getValue());
        }
        return compareResult;
    }
}
