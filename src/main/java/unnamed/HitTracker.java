/*
 * Tracks which stored rectangles overlap the camera view and posts events through EventQueue when
 * they do. Each update first moves the previous update's hits from pendingHits into hitIndices and
 * allocates a fresh pendingHits. It then tests every slot against a screen-sized rectangle at
 * level.cameraX and level.cameraY. A slot whose isStatic flag is set posts on every visible
 * update, and other slots post only when they were not visible in the previous update. Slots added
 * with the looping flag also post a second event when they leave view. allocate must run and level
 * must be set before update.
 */
package unnamed;

public final class HitTracker {
	private int[][] rects;
	private int[] frameIndex;
	private Message[] sprites;
	private int[] zOrder;
	private int capacity;
	public Config level;
	private boolean[] isStatic;
	private boolean[] active;
	private int[] hitIndices;
	private int hitCount = 0;
	private int[] pendingHits;
	private int[] activeIndices;
	private int activeCount;
	private int pendingCount = 0;
	private int pendingIndex = 0;
	private int addIndex;
	private int count;

public final void allocate(int capacity) {
		this.capacity = capacity;
		rects = new int[capacity][4];
		frameIndex = new int[capacity];
		zOrder = new int[capacity];
		sprites = new Message[capacity];
		isStatic = new boolean[capacity];
		active = new boolean[capacity];
		activeIndices = new int[capacity];
		activeCount = 0;
		addIndex = 0;
		count = 0;
	}

/**
 * Callers may add at most capacity requests after allocate. The request's indices array is stored
 * by reference, not copied.
 */
public final void add(SpawnRequest request) {
		rects[addIndex] = request.indices;
		frameIndex[addIndex] = request.count;
		zOrder[addIndex] = request.start;
		sprites[addIndex] = request.owner;
		isStatic[addIndex] = request.active;
		active[addIndex] = request.looping;
		// Only these slots are checked by reportChanges.
		if (active[addIndex]) {
			activeIndices[activeCount] = addIndex;
			activeCount++;
		}
		addIndex++;
		count++;
	}

public final void clear() {
		capacity = 0;
		rects = null;
		frameIndex = null;
		zOrder = null;
		sprites = null;
		isStatic = null;
		active = null;
		activeIndices = null;
		activeCount = 0;
		addIndex = 0;
		count = 0;
		level = null;
		clearHits();
		clearPending();
	}

public final void update() {
		commitHits();
		for (int index = 0; index < capacity; index++) {
			if (Collision.intersects(level.cameraX, level.cameraY, Platform.getWidth(), Platform.getHeight(), rects[index][0], rects[index][1], rects[index][2], rects[index][3])) {
				recordHit(index);
				int notify = 1;
				// Non-static slots stay silent if they were among the previous update's hits, so
				// entering the view posts only once.
				if (!isStatic[index] && hitIndices != null) {
					for (int other = 0; other < hitIndices.length; other++) {
						if (hitIndices[other] == index) {
							notify = 0;
							break;
						}
					}
				}
				if (notify != 0) {
					EventQueue.post(0, 1, new Message(
							2, 1), 0, 0, level.screen, null,
							null);
				}
			}
		}
		reportChanges();
	}

	private void recordHit(int index) {
		// Each rectangle is recorded at most once per update, so capacity slots are enough.
		pendingHits[pendingIndex] = index;
		pendingIndex++;
		pendingCount++;
	}

	/**
	 * pendingHits stays null until this runs, so commitHits must come before any recordHit; clear
	 * sets it back to null.
	 */
	private void startFrame() {
		clearPending();
	    pendingHits = new int[capacity];
	}

	private void clearPending() {
		pendingHits = null;
		pendingIndex = 0;
		pendingCount = 0;
	}

	private void clearHits() {
		hitIndices = null;
		hitCount = 0;
	}

	/**
	 * Copies exactly pendingCount entries, so three hits in the last update give a three-element
	 * hitIndices; zero hits leave it null.
	 */
	private void commitHits() {
		hitCount = pendingCount;
		if (hitCount != 0) {
			hitIndices = new int[hitCount];
			System.arraycopy(pendingHits, 0, hitIndices, 0, hitCount);
		} else {
			clearHits();
		}
		startFrame();
	}

	/**
	 * Scans all hitCount entries without stopping early; hitIndices is null only when hitCount is
	 * 0.
	 */
	private boolean wasHit(int index) {
		boolean found = false;
		for (int j = 0; j < hitCount; j++) {
			if (hitIndices[j] == index) {
				found = true;
			}
		}
		return found;
	}

	private boolean isPending(int index) {
		boolean found = false;
		for (int j = 0; j < pendingCount; j++) {
			if (pendingHits[j] == index) {
				found = true;
			}
		}
		return found;
	}

	private void reportChanges() {
		for (int index = 0; index < activeCount; index++) {
			int notify = 0;
			if (!isPending(activeIndices[index]) && wasHit(activeIndices[index])) {
				notify = 1;
			}
			if (notify != 0) {
				// Same event as the one in update, but with 1 in place of 0. It is sent for a slot
				// that was visible in the last update and is not visible now.
				EventQueue.post(0, 1, new Message(
						2, 1), 0, 1, level.screen, null,
						null);
			}
		}
	}
}
