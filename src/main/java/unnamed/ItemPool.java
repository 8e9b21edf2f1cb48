/*
 * Fixed-capacity stack of MeshBuffer slots that allocate sizes, push fills upward and peek reads
 * from the top.
 */
package unnamed;

public final class ItemPool {

    private MeshBuffer[] items;
    private int count;

    public final void allocate(int capacity) {
        items = new MeshBuffer[capacity];
        count = 0;
    }

    public final void clear() {
        items = null;
        count = 0;
    }

    public final void push(int id) {
        // Fails unless allocate ran first and fewer than capacity items were pushed since.
        items[count] = new MeshBuffer();

        count++;
    }

    public final MeshBuffer peek() {
        if (count < 1) {
            return null;
        }
        return items[count - 1];
    }
}
