package unnamed;

/**
 * What an event says: its kind and argument; a trigger's message also names the typeId of a
 * listener to tell (id, -1 for none) and carries extra values.
 */
public final class Message {
    public int kind;
    public int arg;
    public int id;
    public int param;
    public int[] args;

    public Message(int kind, int arg) {
        this(kind, arg, -1, 0, null);
    }

    public Message(int kind, int arg, int id, int param, int[] args) {
        this.kind = kind;
        this.arg = arg;
        this.id = id;
        this.param = param;
        this.args = args;
    }

    /**
     * Throws if args is null, as the two-argument constructor leaves it, or if i is out of range.
     */
    public final int getArg(int i) {
        return args[i];
    }
}
