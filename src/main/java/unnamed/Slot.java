/*
 * Holds a single mutable int in its public field, value.
 */
package unnamed;

public final class Slot {
    public int value;
}
