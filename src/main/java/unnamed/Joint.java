package unnamed;

/**
 * One record of a group section, kept as read; nothing in the game reads its values yet.
 */
public final class Joint {
    private short[] firstShorts;
    private short[] secondShorts;
    private int[] ints;
    private short[] thirdShorts;
    private int firstValue;
    private int secondValue;

    // Sets all fields; the arrays are kept by reference, not copied.
    public final void init(short[] first, short[] second, int[] values, short[] third, int a, int b) {
        // Null arrays and arrays of any length are stored as given; nothing here checks them.
        firstShorts = first;
        secondShorts = second;
        ints = values;
        thirdShorts = third;
        firstValue = a;
        secondValue = b;
    }
}
