/*
 * Keeps one row per added MapLayer in parallel arrays, in insertion order, up to the count given
 * to allocate; clear drops the arrays. add stores the layer's width in ids and its height in
 * lengths. The layer's palette array replaces the four-int row that allocate made.
 */
package unnamed;

public final class MeshBuffer {
    private byte[][] data;
    private int[][] colors;
    private int[] ids;
    private int[] lengths;
    private int size;

    public final void allocate(int count, int unused1, int unused2) {
        this.size = 0;
        this.data = new byte[count][];
        this.colors = new int[count][4];
        this.ids = new int[count];
        this.lengths = new int[count];
    }

    public final void clear() {
        this.size = 0;
        this.data = null;
        this.colors = null;
        this.ids = null;
        this.lengths = null;
    }

    public final void add(MapLayer layer) {
        this.ids[this.size] = layer.width;
        this.data[this.size] = layer.data;
        this.colors[this.size] = layer.palette;
        this.lengths[this.size] = layer.height;
        ++this.size;
    }
}
