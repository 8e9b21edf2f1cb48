package unnamed;

/**
 * One point of a path section: a position and its int path, copied into a PathBuffer by add.
 */
public final class Edge {
    public int x;
    public int y;
    public int[] path;

    // Sets all fields; the path array is kept by reference.
    public final void init(int x, int y, int[] path) {
        // init overwrites every field, so one Edge can be reused for the next point.
        this.x = x;
        this.y = y;
        this.path = path;
    }
}
