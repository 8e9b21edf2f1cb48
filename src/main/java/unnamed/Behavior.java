package unnamed;

/**
 * Actor for type codes 0, 4 and 7. Player reads the code from group: 0 is solid ground, 4 and 7
 * are pick-ups that count only while in state 0; a touched pick-up turns to state 1 (taken).
 */
public final class Behavior extends Sprite {
    private static final int STATE_TAKEN = 1;

    private short[] tiles;

    public Behavior(final SceneManager sceneManager, final int n) {
        super(sceneManager, n);
    }

    /**
     * Reads this sprite's fields from the reader's current record, keyed as for TileSprite.
     */
    public final void onInput(final PackedData reader, final Scene scene) {
        this.posX = reader.getInt(10003);
        this.posY = reader.getInt(10004);
        this.depth = reader.getInt(10005);
        this.state = reader.getInt(10008);
        this.count = reader.getInt(10009);
        this.counter = reader.getInt(10010);
        this.stepIndex = reader.getInt(10011);
        this.frameIndex = reader.getInt(10012);
        this.phase = reader.getInt(10013);
        this.setSize(reader.getInt(10006), reader.getInt(10007));
        this.slot = reader.getInt(10002);
        // Key 0 holds the tile list, and its length is passed to init as the tile count.
        this.tiles = reader.getShorts(0);
        // Keys 10002 to 10004 are read again for init. Key 10014 becomes the boolean flag only
        // when it equals exactly 1.
        this.init(scene, reader.getInt(10017), reader.getInt(10002), this.tiles.length, this.tiles, reader.getInt(10003), reader.getInt(10004), reader.getInt(10014) == 1, reader.getInt(10015));
    }

    // The taken state is entered one tick after the touch: the pick-up gets its contact event
    // before the player does, who must still see state 0.
    public final void onTimer() {
        this.stopTimer();
        this.select(STATE_TAKEN, 1);
    }

    // A kind-2 message with argument 0 is a new touch (Config.sendCollision).
    public final void onEvent(final GameEvent gameEvent) {
        switch (gameEvent.message.kind) {
            case 2:
                // Ground (group 0) and a pick-up already taken start no timer. Only a first
                // contact, with argument 0, does.
                if (gameEvent.arg2 == 0 && this.group != 0 && this.selectedIndex != STATE_TAKEN) {
                    this.startTimer(1);
                }
                break;
        }
    }
}
