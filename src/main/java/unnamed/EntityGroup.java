/*
 * Keeps a fixed-size array of Config children and a fixed-size array of Sprite listeners for one
 * panel of a SceneManager. setCapacity must run before addChild, which fills slots in order and
 * points each child's screen back at this group. paint, update, findChild and findListenerFor then
 * walk every slot of that array. setActive records focus both here and in the host's focusedPanel.
 * Presses and releases go out through fireEvent as one new event per listener.
 */
package unnamed;

// Container of Config children with a list of listeners.
// Paints and updates its children; press and release notifications
// are fired as events to the registered listeners.
public class EntityGroup {
    /** Whether the children are painted */
    public boolean active = true;
    public boolean focused = false;
    /**
     * setCapacity sets this to the capacity, not to the number of children added, and
     * dispatchEvent loops up to it.
     */
    public int childCount = 0;
    public int childTotal = 0;
    public Config[] children;
    public SceneManager host;
    /**
     * This is the next free slot in children. Calling addChild beyond the capacity throws
     * ArrayIndexOutOfBoundsException.
     */
    private int nextChildIndex;
	private int listenerWriteIndex = 0;
    /** Number of registered listeners */
    private int listenerCount = 0;
    private Sprite[] listeners;
    public int kind;

    /**
     * This replaces any earlier array, so children added before are dropped without release.
     */
    public void setCapacity(int maxChildren) {
        this.childTotal = 0;
        this.nextChildIndex = 0;
        this.childCount = maxChildren;
        children = new Config[maxChildren];
    }

    public void handleEvent(GameEvent _event) {
        // overridden by subclasses
    }

    public final void dispose() {
        try {
            active = false;
            focused = false;
            if (children != null) {
                // Null slots are skipped. Each slot is cleared after release, so a second dispose
                // finds children null and does nothing.
                for (int index = 0; index < children.length; ++index) {
                    if (children[index] != null) {
                        children[index].release();
                        children[index] = null;
                    }
                }
                childCount = 0;
                childTotal = 0;
                nextChildIndex = 0;
                children = null;
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("e= ").append(e.toString()).toString());
        }
    }

    public final void addChild(Config child) {
        children[nextChildIndex] = child;
        child.screen = this;
        ++nextChildIndex;
        ++childTotal;
    }

    /**
     * The host's focusedPanel is cleared only when this group holds it, so deactivating a group
     * that has already lost focus leaves the new holder in place.
     */
    public final void setActive(boolean isActive) {
        if (isActive) {
            host.focusedPanel = this;
        }
        else {
            if (host.focusedPanel == this) {
                host.focusedPanel = null;
            }
        }
        focused = isActive;
    }

    public void paint(Graphics2 g) {
        if (active && children != null) {
            // Every slot up to children.length is rendered, so the array must be full before
            // painting.
            for (int i = 0; i < children.length; ++i) {
                children[i].render(g);
            }
        }
    }

    public void notifyPressed(int id) {
        fireEvent(id, 0);
    }

    public void notifyReleased(int id) {
        fireEvent(id, 1);
    }

    /**
     * Returns the first child whose id matches, or null when none does or after dispose.
     */
    public final Config findChild(int id) {
        if (children != null) {
            for (int i = 0; i < children.length; ++i) {
                if (children[i].id == id) {
                    return children[i];
                }
            }
        }
        return null;
    }

    /**
     * onUpdate runs before the children update, so subclass changes are seen by the children in
     * the same call.
     */
    public void update() {
        onUpdate();
        for (int i = 0; i < children.length; ++i) {
            children[i].update();
        }
    }

    public void onUpdate() {
    }

    public final void dispatchEvent(GameEvent e) {
        // The loop is bounded by childCount, which is the capacity, so every slot must hold a
        // child.
        for (int index = 0; index < childCount; ++index) {
            children[index].handleEvent(e);
        }
    }

    /**
     * Returns the first non-null findSprite result in slot order, or null if no child has one.
     */
    public final Sprite findListenerFor(int e) {
        Sprite entry = null;
        for (int i = 0; i < children.length; ++i) {
            if ((entry = children[i].findSprite(e)) != null) {
                break;
            }
        }
        return entry;
    }

    public final void addListener(Sprite listener) {
        if (listeners == null) {
            // The array is created lazily with ten slots and never grown, so an eleventh add
            // throws ArrayIndexOutOfBoundsException.
            listeners = new Sprite[10];
        }
        listeners[listenerWriteIndex] = listener;
        ++listenerWriteIndex;
        ++listenerCount;
    }

    public final void removeListener(Sprite listener) {
        // Find the listener to remove
        int removeIndex = -1;
        // If a listener was added twice, only its first entry is removed.
        for (int i = 0; i < listenerCount; i++) {
            if (listeners[i] == listener) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex == -1) return; // Not found

        // Shift listeners after removeIndex down
        for (int i = removeIndex; i < listenerCount; i++) {
            if (i + 1 < listenerCount) {
                listeners[i] = listeners[i + 1];
            } else {
                listeners[i] = null; // Clear the last element
            }
        }

        // Adjust indices
        listenerWriteIndex--;
        listenerCount--;
    }
	/**
	 * Fires an event to all registered listeners.
	 * Each listener receives a GameEvent wrapping a Message of the given param and id.
	 */
	public final void fireEvent(int eventId, int param) {
		if (listenerCount == 0) return;
		for (int i = 0; i < listenerCount; i++) {
			// A new Message and GameEvent are built for each listener, so no two listeners share
			// an event object.
			Message dm = new Message(param, eventId);
			listeners[i].onEvent(new GameEvent(0, dm, 0, 0, this, null, null));
		}
	}
}
