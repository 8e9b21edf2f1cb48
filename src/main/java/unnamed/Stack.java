/*
 * Fixed-capacity stack of SpriteGroup objects: allocate sizes it, push adds a new one on top, and
 * peek returns the top or null.
 */
package unnamed;

public final class Stack {
    private SpriteGroup[] frames;
    private int top;

public final void allocate(int capacity) {
        frames = new SpriteGroup[capacity];
        top = 0;
    }

public final void clear() {
        frames = null;
        top = 0;
    }

public final void push(int id) {
        frames[top] = new SpriteGroup();
        top++;
    }

public final SpriteGroup peek() {
        if (top < 1) {
            return null;
        }
        return frames[top - 1];
    }
}
