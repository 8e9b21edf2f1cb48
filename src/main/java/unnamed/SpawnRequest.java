package unnamed;

public final class SpawnRequest {

    public int[] indices;           // Six ints per entry; [0..3] is the trigger rectangle
    public int count;
    public int start;

    public Message owner;
    public boolean active;
    public boolean looping;

    // Sets all fields.
    public final void set(int[] ind, int cnt, int st, Message own,
            boolean act, boolean loop) {
        // The array is kept by reference, not copied; EntityManager.add and HitTracker.add store
        // it as an entry's rectangle row.
        indices = ind;
        count = cnt;
        start = st;
        owner = own;
        active = act;
        looping = loop;
    }

}
