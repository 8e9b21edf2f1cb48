/*
 * Records each Edge's x, y and path in parallel arrays indexed by insertion order. size and total
 * both count adds, and both are reset by allocate and clear. Adding past the allocated n throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class PathBuffer {
    private int[] xs;
    private int[] ys;
    private int[][] paths; 
    private int size = 0;
    private int total = 0;

    public final void allocate(final int n) {
        this.size = 0;
        this.total = 0;
        this.xs = new int[n];
        this.ys = new int[n];
        this.paths = new int[n][];
    }

    public final void add(final Edge edge) {
        this.xs[this.size] = edge.x;
        this.ys[this.size] = edge.y;
        this.paths[this.size] = edge.path;
        ++this.size;
        ++this.total;
    }

    public final void clear() {
        this.size = 0;
        this.total = 0;
        this.xs = null;
        this.ys = null;
        this.paths = null;
    }
}
