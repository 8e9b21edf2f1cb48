package unnamed;

/**
 * A node's group section: the Joints added in order, and the last view handed to reset.
 */
public final class Cell {
    private Joint[] joints;
    private int size = 0;
    private int viewX;
    private int viewY;
    private int viewWidth;
    private int viewHeight;

    public final void allocate(int n) {
        // Reallocating drops the previous joints and restarts the count at zero.
        this.size = 0;
        this.joints = new Joint[n];
    }

    /**
     * No bounds check: adding past the count given to allocate throws.
     */
    public final void add(Joint joint) {
        this.joints[this.size] = joint;
        ++this.size;
    }

    // Config.reset passes the view each time it rebuilds the visible list.
    public final void reset(int x, int y, int w, int h) {
        this.viewX = x;
        this.viewY = y;
        this.viewWidth = w;
        this.viewHeight = h;
    }

    /**
     * After release, add throws until allocate is called again.
     */
    public final void release() {
        this.size = 0;
        this.joints = null;
    }
}
