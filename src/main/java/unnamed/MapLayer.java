/*
 * Holds one layer's width, height, byte data and int palette; init stores the given arrays by
 * reference.
 */
package unnamed;

public final class MapLayer {

    public int width;
    public int height;

    public byte[] data;
    public int[] palette;

    // Sets all fields.
    public final void init(int height, byte[] data, int[] palette, int width) {
        this.width = width;
        this.height = height;
        this.data = data;
        this.palette = palette;
    }
}
