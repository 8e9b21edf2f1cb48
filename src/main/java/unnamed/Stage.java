/*
 * onInput reads position, depth, size and the collision fields from a PackedData block under fixed
 * keys, takes the shorts under key 0 as tiles, passes them to the superclass init and then calls
 * start. After that, only onEvent and onTimer change the selected state; the timer started from
 * onEvent leads back to state 0 through onTimer.
 */
package unnamed;

// A sprite with two states: 0 after start, and 1, entered on a kind-2
// event with argument 0. onTimer() returns it to state 0.
public final class Stage extends Sprite {

    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;

    private short[] tiles;

    public Stage(SceneManager scenes, int typeSlot) {
        super(scenes, typeSlot);
    }

    public final void onInput(PackedData block, Scene level) {

        posX = block.getInt(10003);
        posY = block.getInt(10004);
        depth = block.getInt(10005);
        // EntityManager.process tests state, count, stepIndex and frameIndex against an entry's
        // rectangle, and uses counter minus phase and phase in its second test.
        state = block.getInt(10008);
        count = block.getInt(10009);
        counter = block.getInt(10010);
        stepIndex = block.getInt(10011);
        frameIndex = block.getInt(10012);
        phase = block.getInt(10013);
        setSize(block.getInt(10006), block.getInt(10007));
        slot = block.getInt(10002);
        // tiles must be non-null here, because its length is read on the next line.
        tiles = block.getShorts(0);
        init(level, block.getInt(10017), block.getInt(10002),
                tiles.length, tiles, block.getInt(10003),
                block.getInt(10004), block.getInt(10014) == 1,
                block.getInt(10015));
        start(level);

    }

    public final void start(Scene tileSet) {
        enabled = false;
        select(STATE_OFF, 2);
    }

    public final void onTimer() {
        // The timer is stopped before switching back, so this call cannot repeat.
        stopTimer();
        select(STATE_OFF, 2);
    }

    // On a kind-2 event with argument 0, switches to state 1 and starts an 8-tick timer.
    public final void onEvent(GameEvent event) {
        switch (event.message.kind) {
            case 2:
                switch (event.arg2) {
                    case 0:
                        // Repeat events while already in state 1 neither reselect nor restart the
                        // timer, so its count runs from the first switch.
                        if (selectedIndex != STATE_ON) {
                            select(STATE_ON, 2);
                            startTimer(8);
                        }
                        break;
                }
                break;
        }
    }
}
