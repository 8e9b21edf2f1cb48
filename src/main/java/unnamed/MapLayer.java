package unnamed;

public final class MapLayer {

    public int width;
    public int height;

    public byte[] data;
    public int[] palette;

    // Sets all fields.
    public final void init(int tcol, byte[] tvalue, int[] paltable, int trow) {
        // The first parameter becomes height and the last becomes width, so callers must pass rows
        // before columns.
        width = trow;
        height = tcol;
        data = tvalue;
        palette = paltable;
    }
}
