/*
 * A stack of Cell objects sized by allocate, which must run before push; push creates a new Cell
 * for the top slot, and peek returns the top one, or null when the stack is empty.
 */
package unnamed;

public final class GroupList {
    private Cell[] cells;
    private int cellCount;

    public final void allocate(int i) {
        cells = new Cell[i];
        cellCount = 0;
    }

    public final void clear() {
        cells = null;
        cellCount = 0;
    }

    public final void push(int index) {
        cells[cellCount] = new Cell();
        cellCount++;
    }

    public final Cell peek() {
        if (cellCount < 1) {
            return null;
        }
        return cells[cellCount - 1];
    }
}
