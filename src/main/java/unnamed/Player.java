/*
 * A player sprite with two entry points that feed each other: onEvent turns key presses, key
 * releases, collision events and script messages into held-key flags, pending positions and state
 * changes, and onTimer runs once per tick, dispatching on playerState (100 to 107) to move, scroll
 * rows, integrate the jump and count down blink, stun and shield timers. Positions live in packed
 * long accumulators, and every change goes through advanceX, advanceRow or advanceDepth, which
 * unpack them into the inherited int fields state, count, counter, posX, posY and depth. onInput
 * must run first, because reset and enter seed the accumulators from the fields it loads. Energy
 * and bonus are static fields in GameConfig and GameData, shared with other code.
 */
package unnamed;

public final class Player extends Sprite {

    /**
     * Ten frame ids handed to init together with their count.
     */
    private short[] frameIndices;
    /**
     * Set by script message 106/13 and acted on by checkPendingReset only once counter is back at
     * 0.
     */
    public boolean pendingReset;
    /**
     * Destination stored by setTarget from message 106/10 and consumed by commitTarget when
     * flushJump runs.
     */
    private int[] targetPosition;
    /**
     * Request flag: the jump is started later by flushJump, which also clears it.
     */
    private boolean jumping;
    public boolean waiting;
    /**
     * turning is cleared every tick by clearFlip, so flipped survives a tick only if a collision
     * set turning again since the last tick.
     */
    public boolean turning;
    public boolean flipped;
    private int savedX;
    private int savedY;
    /**
     * True while a jump is airborne; updateJumpTimer and handleSprite clear it on landing and pick
     * the running animation.
     */
    private boolean charging;
    /**
     * currentRow is the row being moved to and baseRow the row last settled on; while they differ
     * updateRow scrolls accumRow and no new row step is accepted.
     */
    private int baseRow;
    private int currentRow;
    private boolean stunned;
    /**
     * Set to 160 by stun and counted down by updateStun only while animation 2 is selected.
     */
    private int stunTimer;
    /**
     * After a hit, blink toggles visible each tick until blinkCounter reaches 20, then ends
     * invulnerability.
     */
    private boolean invulnerable;
    private boolean visible;

    private int blinkCounter;

    private int ticks;

    /**
     * tickShield clears shielded after shieldTimer reaches 600 ticks.
     */
    private boolean shielded;
    private int shieldTimer;
    /**
     * Ten per-step offsets relative to keyBaseX/Y/Z, built by buildKeyframes and walked one per
     * tick by placeKeyframe in state 105.
     */
    private int[][] keyframes;
    private int keyBaseX;
    private int keyBaseY;
    private int keyBaseZ;
    private int keyIndex;
    /**
     * Added to the z offset of each keyframe; it is 0 at both ends, so the last keyframe lands
     * exactly on the target depth.
     */
    private final int[] arcOffsets = {
        0, -20, -36, -48, -56, -56, -48, -36, -20, 0
    };

    /**
     * Per-tick horizontal speeds; speedState is compared to walkSpeed and gallopSpeed by equality
     * to decide which running animation to resume.
     */
    private final long gallopSpeed;
    private final long walkSpeed;
    private final long creepSpeed;

    /**
     * distanceX and distanceXTotal move together in advanceX and are unpacked into posX and state.
     */
    private long distanceX;

    /**
     * accumY takes both row and depth changes, so posY combines row position and jump height;
     * accumZ feeds depth.
     */
    private long accumY;
    private long accumZ;
    private long distanceXTotal;

    /**
     * Packed row position, unpacked into count.
     */
    private long accumRow;

    /**
     * Packed jump height, unpacked into counter; 0 is the ground line and negative values are in
     * the air.
     */
    private long accumDepth;

    /**
     * Added to jumpTimer every airborne tick: accelNormal when walking or stopped, accelMid at any
     * other speed.
     */
    private final long accelNormal;
    /**
     * jumpImpulse and fallSpeed are the negative starting values of jumpTimer that startCharge
     * picks between.
     */
    private final long jumpImpulse;

    private final long accelMid;
    private final long fallSpeed;
    private final long scrollSpeed;
    /**
     * Packed horizontal advance per tick, 0 when stopped.
     */
    private long speedState;
    /**
     * Vertical velocity: 0 means grounded, negative is rising and positive falling; the value 1
     * marks a landing on a group 8 sprite, so updateJumpTimer does not set charging again.
     */
    private long jumpTimer;
    /**
     * Snap targets applied and zeroed by applyPending; 0 doubles as nothing pending, so a target
     * of exactly 0 is not applied.
     */
    private int pendingX;
    private int pendingY;
    private int pendingZ;
    /**
     * One of 100 to 107; set only through setState, so entry actions run once per change.
     */
    public int playerState;
    /**
     * leftHeld and rightHeld step rows in updateRow, while upHeld and downHeld slide x in
     * handleLeftRight.
     */
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean upHeld;
    private boolean downHeld;
    /**
     * While set, message 106/0 does not start the fall; clearInputLock resets it every tick in
     * state 100.
     */
    private boolean inputLock;
    /**
     * Origin of the horizontal window that handleLeftRight, checkSpawn and checkSpawnAndStart
     * clamp against.
     */
    private int spawnX;
    /**
     * Position die returns to, captured by saveRest or set by message 106/11.
     */
    private int restX;

    private int restY;

    /**
     * Only constants and neutral values are set here; inherited position fields and the
     * accumulators get their real values in onInput and enter.
     */
    public Player(SceneManager world, int typeId) {
        super(world, typeId);
        frameIndices = new short[]{44, 45, 46, 47, 48, 49, 50, 51, 52, 53};
        targetPosition = new int[]{0, 0, 0};
        jumping = false;
        turning = false;
        flipped = false;
        savedX = 0;
        savedY = 0;
        charging = false;
        baseRow = 0;
        currentRow = 0;
        stunned = false;
        stunTimer = 0;
        invulnerable = false;
        visible = true;
        blinkCounter = 0;

        ticks = 0;
        shielded = false;
        shieldTimer = 0;
        keyframes = null;
        keyIndex = 0;
        // Each speed constant is a packed amount divided by 20, giving a per-tick step.
        gallopSpeed = GameConfig.packValue(180) / 20L;
        walkSpeed = GameConfig.packValue(132) / 20L;
        creepSpeed = GameConfig.packValue(80) / 20L;
        distanceX = 0L;

        accumY = 0L;
        accumZ = 0L;
        distanceXTotal = 0L;

        accumRow = 0L;

        accumDepth = 0L;

        accelNormal = GameConfig.packValue(40) / 20L;
        jumpImpulse = GameConfig.packValue(-316) / 20L;

        accelMid = GameConfig.packValue(48) / 20L;
        fallSpeed = GameConfig.packValue(-340) / 20L;
        scrollSpeed = GameConfig.packValue(96) / 20L;
        speedState = 0L;
        jumpTimer = 0L;
        pendingX = 0;
        pendingY = 0;
        pendingZ = 0;
        playerState = 0;
        leftHeld = false;
        rightHeld = false;
        upHeld = false;
        downHeld = false;
        inputLock = false;
        spawnX = 0;
        restX = 0;

        restY = 0;
    }

    /**
     * The inherited fields must be loaded before reset, because enter seeds every accumulator from
     * posX, posY, depth, state, count and counter. Keys 10002 to 10004 are used twice, once as
     * fields and once as init arguments.
     */
    public final void onInput(PackedData state, Scene buffer) {
        posX = state.getInt(10003);
        posY = state.getInt(10004);
        depth = state.getInt(10005);
        this.state = state.getInt(10008);
        count = state.getInt(10009);
        counter = state.getInt(10010);
        stepIndex = state.getInt(10011);
        frameIndex = state.getInt(10012);
        phase = state.getInt(10013);
        setSize(state.getInt(10006), state.getInt(10007));
        slot = state.getInt(10002);
        init(buffer, state.getInt(10017),
            state.getInt(10002), frameIndices.length,
            frameIndices, state.getInt(10003),
            state.getInt(10004),
            state.getInt(10014) == 1,
            state.getInt(10015));
        reset(buffer);
    }

    /**
     * enter puts the player in state 100 with walking speed; in mode 10 respawn then overrides
     * that with state 101 and speed 0 at spawn 0. saveRest records the resulting position as the
     * point die returns to, and resetEnergy refills energy from maxEnergy[mode - 1].
     */
    public final void reset(Scene ctx) {
        enter();
        if (GameConfig.mode == 10) {
            respawn(0);
            setXTo(spawnX + GameConfig.quarterScreenWidth);
        }
        saveRest();
        resetEnergy();
        stunned = false;
        stunTimer = 0;
        shielded = false;
        shieldTimer = 0;
        jumping = false;
        waiting = false;
    }

    /**
     * Waits until counter, the unpacked jump height, is back at 0, so state 106 never starts
     * mid-air.
     */
    public final void checkPendingReset() {
        if (pendingReset && counter == 0) {
            pendingReset = false;
            setState(106);
        }
    }

    /**
     * Called once per tick. In state 100 the order matters: clearFlip uses turning from the
     * previous tick, saveStart records the position before tick moves it, and syncWorldPosition
     * comes last so recordEvent sees the final position. States 101, 103 and 104 slide x with the
     * held keys instead of moving at speedState; 102 and any unknown state do nothing.
     */
    public final void onTimer() {
        switch (playerState) {
            default:
                return;
            case 100:
                clearFlip();
                saveStart();
                tick();
                applyPending();
                blink();
                checkRecover();
                countTicks();
                tickShield();
                checkPendingReset();
                updateStun();
                clearInputLock();
                flushJump();
                syncWorldPosition();
                return;
            case 103:
                // Forcing upHeld makes the player slide left every tick until checkSpawn switches
                // to 101.
                upHeld = true;
                handleLeftRight();
                updateRow();
                updateJumpTimer();
                checkSpawn();
                blink();
                tickShield();
                return;
            case 101:
                handleLeftRight();
                updateRow();
                updateJumpTimer();
                blink();
                GameConfig.recordEvent(state, count, counter);
                tickShield();
                return;
            case 104:
                GameConfig.recordEvent(state, count, counter);
                handleLeftRight();
                updateRow();
                updateJumpTimer();
                checkSpawnAndStart();
                blink();
                tickShield();
                return;
            case 105:
                GameConfig.recordEvent(state, count, counter);
                placeKeyframe();
                blink();
                return;
            case 107:
                endRun();
                return;
            case 106:
                handleBounce();
                return;
            case 102:
                break;
        }
    }

    /**
     * Kind 106 carries script commands, kind 2 collisions, kind 103 state requests, and kinds 0
     * and 1 key presses and releases.
     */
    public final void onEvent(GameEvent packet) {
        switch (packet.message.kind) {
            default:
                return;
            case 106:
                switch (packet.message.arg) {
                    default:
                        return;
                    case 0: // '\0'
                        if (!inputLock && playerState != 105 && playerState != 107) {
                            beginFall();
                        }
                        return;
                    case 10: // '\n'
                        if (packet.arg2 == 0) {
                            jumping = true;
                            // Message coordinates are scaled by 12, and y is shifted down by 3
                            // rows first: an argument of 5 gives (5 + 3) * 12 = 96, which resetRow
                            // maps back to row 96 / 12 - 3 = 5.
                            setTarget(packet.message.getArg(0) * 12, (packet.message.getArg(1) + 3) * 12, packet.message.getArg(2) * 12);
                        }
                        return;
                    case 13: // '\r'
                        pendingReset = true;
                        return;
                    case 8: // '\b'
                        setState(101);
                        return;
                    case 11: // '\013'
                        setRest(packet.message.getArg(0) * 12, (packet.message.getArg(1) + 3) * 12);
                        return;
                    case 5: // '\005'
                        respawn(packet.message.getArg(0) * 12);
                        return;
                    case 4: // '\004'
                        respawn(packet.message.getArg(0) * 12);
                        return;
                    case 9: // '\t'
                    case 12: // '\f'
                        setBounds(packet.message.getArg(0), packet.message.getArg(1));
                        return;
                    case 14: // '\016'
                        setBounds(GameConfig.cellWidth, GameConfig.cellHeight);
                        return;
                }

            case 2:
                // Handlers run in order and the first returning true ends handling; the block and
                // hazard handlers always return false, so they only adjust the animation.
                if (handlePlatformCollision(packet)) {
                    return;
                }
                if (handleBlockCollision(packet)) {
                    return;
                }
                if (handleHazardCollision(packet)) {
                    return;
                }
                if (playerState == 100) {
                    switch (packet.arg2) {
                        default:
                            return;
                        case 0: // '\0'
                            handleSprite(packet);
                            return;
                    }
                }
                // In the sliding states any contact with arg2 0 costs a life, whatever the target.
                if (playerState == 101 || playerState == 103 || playerState == 104) {
                    switch (packet.arg2) {
                        default:
                            return;
                        case 0: // '\0'
                            loseLife();
                            return;
                    }
                }
                return;

            case 103:
                switch (packet.message.arg) {
                    default:
                        return;
                    case 7: // '\007'
                        setState(100);
                        enterWalk();
                        return;
                    case 5: // '\005'
                        setState(103);
                        return;
                }

            case 1:
                releaseKey(packet.message.arg);
                return;

            case 0:
                handleKey(packet.message.arg);
                return;
        }
    }

    /**
     * The jump starts only once animation 4 is no longer selected, so a request made while one is
     * running waits for a later tick.
     */
    private void flushJump() {
        if (jumping && selectedIndex != 4) {
            commitTarget();
            EventQueue.post(1, 2, new Message(108, 10), 0, 0, owner.screen, this, null);
            jumping = false;
        }
    }

    private void commitTarget() {
        buildKeyframes(targetPosition[0], targetPosition[1], targetPosition[2]);
        setState(105);
    }

    private void setTarget(int x, int y, int z) {
        targetPosition[0] = x;
        targetPosition[1] = y;
        targetPosition[2] = z;
    }

    /**
     * Group 0 is swallowed. Group 7 stuns and group 4 adds energy, unless the target's own
     * selectedIndex is 1. Either pickup adds 100 bonus when it cannot help: the stun timer is
     * already full at 160, or energy is already at its maximum.
     */
    private boolean handlePlatformCollision(GameEvent packet) {
        switch (packet.target.group) {
            default:
                return false;
            case 0: // '\0'
                return true;
            case 7: // '\007'
                if (packet.target.selectedIndex != 1) {
                    if (stunTimer == 160) {
                        addBonus(100);
                    }
                    stun();
                }
                return true;
            case 4: // '\004'
                if (packet.target.selectedIndex != 1) {
                    if (GameConfig.energy >= GameData.maxEnergy[GameConfig.mode - 1]) {
                        addBonus(100);
                    }
                    addEnergy();
                }
                return true;
        }
    }

    private boolean handleBlockCollision(GameEvent packet) {
        if (selectedIndex == 3) {
            settleLanding();
        }
        return false;
    }

    private boolean handleHazardCollision(GameEvent packet) {
        if (selectedIndex == 6) {
            settleLanding();
        }
        return false;
    }

    /**
     * flipped stays set for one more tick only if something set turning since the last call.
     */
    private void clearFlip() {
        if (!turning) {
            flipped = false;
        }
        turning = false;
    }

    /**
     * Branches on jumpTimer. When falling, a group 8 target is landed on by snapping pendingZ to
     * its top; anything else costs a life. When grounded, a group 8 target first gets a
     * row-overlap test. When rising, group 8 targets are passed through and anything else costs a
     * life and pushes x one further left.
     */
    private void handleSprite(GameEvent packet) {
        int k = stepIndex;
        Sprite target = (Sprite) packet.target;
        int targetX = target.state;
        int targetZ = target.counter;
        int targetPhase = target.phase;
        if (jumpTimer > 0L) {
            // If still charging, this is the landing: charging ends, the sprite flips and
            // jumpTimer becomes 1, so the next updateJumpTimer neither sets charging again nor
            // counts it as a fresh jump.
            if (target.group == 8) {
                pendingZ = targetZ - targetPhase;
                if (charging) {
                    charging = false;
                    turning = true;
                    flipped = true;
                    if (selectedIndex != 1 && selectedIndex != 2) {
                        if (speedState == walkSpeed) {
                            select(1, 2);
                        } else if (speedState == gallopSpeed) {
                            select(2, 2);
                        } else {
                            select(1, 2);
                            speedState = walkSpeed;
                        }
                    }
                    jumpTimer = 1L;
                    return;
                }
                if (selectedIndex == 1 || selectedIndex == 2) {
                    turning = true;
                    return;
                }
            } else if (invulnerable) {
                return;
            } else {
                loseLife();
                return;
            }
        } else {
            if (jumpTimer == 0L) {
                if (target.group == 8) {
                    // Rows are compared by dividing by 12: a target with count 60 and frameIndex
                    // 24 spans rows 5 to 7, and a player with count 48 sits in row 4 < 5, so there
                    // is no overlap and the player is only snapped back to baseRow.
                    int state3 = target.count / 12;
                    int count3 = (target.count + target.frameIndex) / 12;
                    int state4 = count / 12;
                    int count4 = (count + frameIndex) / 12;
                    if (state4 < state3) {
                        setRow(baseRow);
                        return;
                    }
                    if (count4 > count3) {
                        setRow(baseRow);
                        return;
                    }
                    // On overlap the player is placed the player's stepIndex to the left of the
                    // target and stopped; waiting keeps repeated contacts from costing more lives
                    // until key 16 or 6 clears it.
                    pendingX = targetX - k;
                    setState(100);
                    select(0, 2);
                    clearSpeed();
                    if (invulnerable || waiting) {
                        return;
                    }
                    loseLife();
                    waiting = true;
                    return;
                }
                if (invulnerable) {
                    return;
                } else {
                    loseLife();
                    return;
                }
            }
            if (jumpTimer < 0L) {
                if (invulnerable || target.group == 8) {
                    return;
                } else {
                    loseLife();
                    pendingX = targetX - k - 1;
                    return;
                }
            }
        }
    }

    /**
     * Ignored during 105, 106 and 107. clearHeld runs first, so a press leaves at most one held
     * flag set.
     */
    private void handleKey(int key) {
        if (playerState == 107 || playerState == 105 || playerState == 106) {
            return;
        }
        clearHeld();
        switch (key) {
            case 17: // '\021'
            case 3: // '\003'
                switch (playerState) {
                    default:
                        return;

                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                        holdLeft();
                        return;
                }

            case 18: // '\022'
            case 9: // '\t'
                switch (playerState) {
                    default:
                        return;

                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                        holdRight();
                        return;
                }

            case 20: // '\024'
            case 7: // '\007'
                switch (playerState) {
                    default:
                        return;

                    case 100:
                        handleDownKey();
                        return;

                    case 101:
                    case 102:
                        downHeld = true;
                        return;
                }

            case 19: // '\023'
            case 5: // '\005'
                switch (playerState) {
                    default:
                        return;

                    case 100:
                        handleJumpKey();
                        return;

                    case 101:
                    case 102:
                        upHeld = true;
                        break;
                }
                break;

            case 16: // '\020'
            case 6: // '\006'
                if (waiting) {
                    waiting = false;
                }
                handleRelease();
                return;

            case 1: // '\001'
                return;
        }
    }

    /**
     * In state 100 a stopped player (animation 0) first gets walkSpeed and then falls through to
     * charge; animations 1, 2 and 6 charge directly and all others ignore the key. Outside state
     * 100 the charge always starts.
     */
    private void handleRelease() {
        if (playerState == 100) {
            switch (selectedIndex) {
                case 3: // '\003'
                case 4: // '\004'
                case 5: // '\005'
                default:
                    return;

                case 0: // '\0'
                    speedState = walkSpeed;
                    // Fall through
                case 1: // '\001'
                case 2: // '\002'
                case 6: // '\006'
                    startCharge();
            }
            return;
        } else {
            startCharge();
            return;
        }
    }

    /**
     * A second press while airborne does nothing. Walking picks jumpImpulse; any other speed,
     * including 0, picks fallSpeed.
     */
    private void startCharge() {
        if (charging) {
            return;
        }
        if (speedState == walkSpeed) {
            jumpTimer = jumpImpulse;
        } else {
            jumpTimer = fallSpeed;
        }
        turning = false;
        select(4, 1);
        charging = true;
    }

    /**
     * The held flag is recorded only while animation 4, 1, 2 or 6 is selected.
     */
    private void holdLeft() {
        switch (selectedIndex) {
            default:
                return;

            case 4: // '\004'
                leftHeld = true;
                return;

            case 1: // '\001'
            case 2: // '\002'
            case 6: // '\006'
                leftHeld = true;
                return;
        }
    }

    private void holdRight() {
        switch (selectedIndex) {
            default:
                return;

            case 4: // '\004'
                rightHeld = true;
                return;

            case 1: // '\001'
            case 2: // '\002'
            case 6: // '\006'
                rightHeld = true;
                return;
        }
    }

    /**
     * Up in state 100 drops animations 1 and 2 back to walking speed.
     */
    private void handleJumpKey() {
        switch (selectedIndex) {
            default:
                return;

            case 1: // '\001'
            case 2: // '\002'
                enterWalk();
                return;
        }
    }

    /**
     * Down steps up one speed: stopped becomes walking, and walking becomes galloping, but
     * enterGallop only does so while stunned.
     */
    private void handleDownKey() {
        switch (selectedIndex) {
            default:
                return;

            case 1: // '\001'
                enterGallop();
                return;

            case 0: // '\0'
                select(1, 2);
                speedState = walkSpeed;
                return;
        }
    }

    /**
     * Presses in states 101 and 102 set all four flags, so releases there clear all four; 100, 103
     * and 104 only clear left and right.
     */
    private void releaseKey(int key) {
        if (playerState == 107 || playerState == 105 || playerState == 106) {
            return;
        }
        switch (playerState) {
            default:
                return;

            case 100:
                switch (key) {
                    default:
                        return;

                    case 17: // '\021'
                    case 3: // '\003'
                        leftHeld = false;
                        return;

                    case 18: // '\022'
                    case 9: // '\t'
                        rightHeld = false;
                        break;
                }
                return;

            case 103:
            case 104:
                switch (key) {
                    default:
                        return;

                    case 17: // '\021'
                    case 3: // '\003'
                        leftHeld = false;
                        return;

                    case 18: // '\022'
                    case 9: // '\t'
                        rightHeld = false;
                        break;
                }
                return;

            case 101:
            case 102:
                switch (key) {
                    default:
                        return;

                    case 20: // '\024'
                    case 7: // '\007'
                        downHeld = false;
                        return;

                    case 17: // '\021'
                    case 3: // '\003'
                        leftHeld = false;
                        return;

                    case 18: // '\022'
                    case 9: // '\t'
                        rightHeld = false;
                        return;

                    case 19: // '\023'
                    case 5: // '\005'
                        upHeld = false;
                        break;
                }
                break;
        }
    }

    private void clearHeld() {
        leftHeld = false;
        rightHeld = false;
        downHeld = false;
        upHeld = false;
    }

    /**
     * Only animations 3 and 6 are resumed into running; an unrecognized speed falls back to
     * walking and resets speedState to match.
     */
    private void settleLanding() {
        switch (selectedIndex) {
            default:
                return;

            case 3: // '\003'
            case 6: // '\006'
                if (speedState == walkSpeed) {
                    select(1, 2);
                } else if (speedState == gallopSpeed) {
                    select(2, 2);
                } else {
                    select(1, 2);
                    speedState = walkSpeed;
                }
                return;
        }
    }

    private void clearInputLock() {
        if (inputLock) {
            inputLock = false;
        }
    }

    /**
     * Animation 6 moves at creepSpeed whatever speedState holds.
     */
    private void applyPositionSpeed() {
        if (selectedIndex == 6) {
            advanceX(creepSpeed);
        } else {
            advanceX(speedState);
        }
    }

    /**
     * Rows are bounded by gridWidth (lowest) and gridHeight (highest). The start row is one past
     * their midpoint: bounds 2 and 14 give 2 + 6 + 1 = 9, mode 3 gives 11 and mode 5 gives 3.
     */
    private void initTrack() {
        GameConfig.configure(owner.cameraY, 0);
        resetBounds();
        baseRow = GameConfig.gridWidth + (GameConfig.gridHeight - GameConfig.gridWidth) / 2 + 1;
        if (GameConfig.mode == 3) {
            baseRow += 2;
        } else if (GameConfig.mode == 5) {
            baseRow -= 6;
        }
        currentRow = baseRow;
        setRowDelta(rowToDistance(baseRow));
    }

    // Row position shifted up by half the sprite height.
    private long rowToDistance(int row) {
        return (GameConfig.linePositions[row] - GameConfig.packValue(frameIndex) / 2L);
    }

    /**
     * A held key requests one row step, which is accepted only while settled; accumRow then moves
     * scrollSpeed per tick and snaps exactly onto the new row's distance once it reaches or passes
     * it. Setting baseRow to currentRow then allows the next step.
     */
    private void updateRow() {
        if (leftHeld) {
            stepRowUp();
        } else if (rightHeld) {
            stepRowDown();
        }

        if (currentRow > baseRow) {
            advanceRow(scrollSpeed);
            if (accumRow >= rowToDistance(currentRow)) {
                setRowDelta(rowToDistance(currentRow));
                baseRow = currentRow;
            }
        } else if (currentRow < baseRow) {
            advanceRow(-scrollSpeed);
            if (accumRow <= rowToDistance(currentRow)) {
                setRowDelta(rowToDistance(currentRow));
                baseRow = currentRow;
            }
        }

    }

    private void stepRowUp() {
        // currentRow is kept within gridWidth to gridHeight.
        if (isRowSettled() && currentRow > GameConfig.gridWidth) {
            currentRow--;
        }
    }

    private void stepRowDown() {
        if (isRowSettled() && currentRow < GameConfig.gridHeight) {
            currentRow++;
        }
    }

    private boolean isRowSettled() {
        return currentRow == baseRow;
    }

    /**
     * Inverse of the message y conversion: count 96 gives 96 / 12 - 3 = 5, then clamped to the row
     * bounds. Both row fields are set, so no scrolling follows.
     */
    private void resetRow() {
        int row = (count / 12) - 3;
        if (row < GameConfig.gridWidth) {
            row = GameConfig.gridWidth;
        } else if (row > GameConfig.gridHeight) {
            row = GameConfig.gridHeight;
        }
        currentRow = row;
        baseRow = row;
        setRowDelta(rowToDistance(row));
    }

    private void setRow(int row) {
        if (row < GameConfig.gridWidth) {
            row = GameConfig.gridWidth;
        } else if (row > GameConfig.gridHeight) {
            row = GameConfig.gridHeight;
        }
        currentRow = row;
        baseRow = row;
        setRowDelta(rowToDistance(row));
    }

    private void updateJumpTimer() {
        if (jumpTimer == 0L) {
            return;
        }
        if (!charging && jumpTimer != 1L) {
            charging = true;
        }
        if (speedState == walkSpeed || speedState == 0L) {
            jumpTimer += accelNormal;
        } else {
            jumpTimer += accelMid;
        }

        advanceDepth(jumpTimer);

        if (accumDepth > 0L) {
            jumpTimer = 0L;
            setDepthDelta(0L);
            if (charging) {
                charging = false;
                if (speedState == walkSpeed) {
                    select(1, 2);
                } else if (speedState == gallopSpeed) {
                    select(2, 2);
                } else {
                    select(1, 2);
                    speedState = walkSpeed;
                }
            }
        }
    }

    /**
     * Pending snaps run last so positions set by collisions override this tick's integrated
     * motion.
     */
    private void tick() {
        applyPositionSpeed();
        updateRow();
        updateJumpTimer();
        applyPending();
    }

    private void stun() {
        stunned = true;
        stunTimer = 160;
    }

    /**
     * The countdown runs only while animation 2 is selected: after 160 such ticks the player drops
     * back to walking and the stun ends.
     */
    private void updateStun() {
        if (selectedIndex == 2) {
            stunTimer--;
            if (stunTimer <= 0) {
                enterWalk();
                stunned = false;
                stunTimer = 0;
            }
        }
    }

    /**
     * Matches the value stun assigns, so callers can draw stunTimer as a fraction of it.
     */
    public final int getMaxStun() {
        return 160;
    }

    public final int getStunTimer() {
        return !stunned ? 0 : stunTimer;
    }

    private void enterGallop() {
        if (stunned) {
            select(2, 2);
            speedState = gallopSpeed;
        }
    }

    private void enterWalk() {
        if (selectedIndex != 1) {
            select(1, 2);
        }
        speedState = walkSpeed;
    }

    private void clearSpeed() {
        speedState = 0L;
    }

    /**
     * deathPending is cleared even when no hit is taken. With bonusLocked set, a hit costs 10
     * bonus instead of energy. Otherwise energy drops by one and blinking starts; at 0 energy the
     * hit animation 7 and stop happen only in states 101 and 103.
     */
    private void loseLife() {
        GameData.deathPending = false;
        if (invulnerable || selectedIndex == 7) {
            return;
        }
        if (GameData.bonusLocked) {
            spendBonus(10);
            return;
        }
        invulnerable = true;
        blinkCounter = 0;
        GameConfig.energy--;
        shown = true;
        if (GameConfig.energy <= 0) {
            GameConfig.energy = 0;
            if (playerState == 101 || playerState == 103) {
                select(7, 1);
                clearSpeed();
            }
            return;
        } else {
            select(7, 1);
            clearSpeed();
            return;
        }
    }

    /**
     * While the hit animation 7 plays, nothing is counted and walking resumes when it finishes.
     * After that, visible toggles on ticks 1 to 19 and on tick 20 invulnerability ends with the
     * sprite shown.
     */
    private void blink() {
        if (!invulnerable) {
            return;
        }
        if (selectedIndex == 7) {
            if (isDone()) {
                enterWalk();
            }
            return;
        }
        blinkCounter++;
        if (blinkCounter >= 20) {
            invulnerable = false;
            blinkCounter = 0;
            shown = true;
            return;
        } else {
            visible = !visible;
            shown = visible;
            return;
        }
    }

    /**
     * Animation 9 holds still until it finishes, then walking starts; while walking, the player
     * drifts toward row gridHeight - 2 and moves right at walkSpeed.
     */
    private void handleBounce() {
        if (selectedIndex == 9) {
            speedState = 0L;
            if (isDone()) {
                select(1, 2);
            }
        } else if (selectedIndex == 1) {
            moveToRow(GameConfig.gridHeight - 2);
            advanceX(walkSpeed);
        }
    }

    /**
     * The fall animation 5 is waited out before die(true), which also rebuilds the track; in any
     * other animation die(false) runs at once.
     */
    private void endRun() {
        if (selectedIndex == 5) {
            if (isDone()) {
                die(true);
            }
        } else {
            die(false);
        }
    }

    private void beginFall() {
        setState(107);
        select(5, 1);
        clearSpeed();
    }

    private void checkRecover() {
        if (selectedIndex == 3 && isDone()) {
            settleLanding();
        }
    }

    private void countTicks() {
        if (selectedIndex == 9) {
            ticks++;
        }
    }

    /**
     * Adds 4 and caps at maxEnergy[mode - 1]: energy 8 with a cap of 10 gives 12, then 10.
     */
    private void addEnergy() {
        GameConfig.energy += 4;
        if (GameConfig.energy > GameData.maxEnergy[GameConfig.mode - 1]) {
            GameConfig.energy = GameData.maxEnergy[GameConfig.mode - 1];
        }
    }

    public final int getEnergy() {
        return GameConfig.energy;
    }

    private void tickShield() {
        if (!shielded) {
            return;
        }
        shieldTimer++;
        if (shieldTimer >= 600) {
            shielded = false;
            shieldTimer = 0;
        }
    }

    /**
     * The new bounds are written to shared statics. During state 105 the keyframes drive the row,
     * so nothing is clamped; otherwise a baseRow outside the range is pulled to the nearest bound
     * and accumRow snaps there.
     */
    private void setBounds(int min, int max) {
        GameConfig.gridWidth = min;
        GameConfig.gridHeight = max;
        if (playerState == 105) {
            return;
        }
        if (baseRow < GameConfig.gridWidth) {
            baseRow = GameConfig.gridWidth;
            currentRow = GameConfig.gridWidth;
            setRowDelta(rowToDistance(GameConfig.gridWidth));
        }
        if (baseRow > GameConfig.gridHeight) {
            baseRow = GameConfig.gridHeight;
            currentRow = GameConfig.gridHeight;
            setRowDelta(rowToDistance(GameConfig.gridHeight));
        }
    }

    private void resetBounds() {
        setBounds(GameConfig.cellWidth, GameConfig.cellHeight);
    }

    // Interpolates ten steps towards the target, lifting z along an arc.
    private void buildKeyframes(int targetX, int targetY, int targetZ) {
        if (keyframes != null) {
            keyframes = null;
        }
        keyframes = new int[10][3];
        keyBaseX = state;
        keyBaseY = count;
        keyBaseZ = counter;
        for (int i = 0; i < 10; i++) {
            // Integer interpolation over 9 intervals: a target 90 away gives 90 * 4 / 9 = 40 at
            // step 4 and exactly 90 at step 9.
            keyframes[i][0] = ((targetX - keyBaseX) * i) / 9;
            keyframes[i][1] = ((targetY - keyBaseY) * i) / 9;
            keyframes[i][2] = ((targetZ - keyBaseZ) * i) / 9 + arcOffsets[i];
        }
        keyIndex = 0;
    }

    private void saveStart() {
        savedX = state;
        savedY = counter;
    }

    private void syncWorldPosition() {
        GameConfig.recordEvent(state, count, counter);
    }

    /**
     * delta is unpacked: moveBy(-4) moves state 4 units left.
     */
    private void moveBy(int delta) {
        advanceX(GameConfig.packValue(delta));
    }

    private void advanceX(long delta) {
        distanceX += delta;
        distanceXTotal += delta;
        syncXFromDistance();
    }

    /**
     * accumY, accumZ and accumRow all shift by the same amount, so a row change moves posY, depth
     * and count together.
     */
    private void advanceRow(long delta) {
        accumY += delta;
        accumZ += delta;
        accumRow += delta;
        syncRowFromDistance();
    }

    /**
     * Depth changes also shift accumY, so posY rises during a jump while count keeps the row.
     */
    private void advanceDepth(long delta) {
        accumY += delta;
        accumDepth += delta;
        syncDepth();
    }

    /**
     * Absolute move in unpacked units, measured against distanceXTotal; distanceX gets the same
     * delta and keeps its own offset.
     */
    private void setXTo(int x) {
        advanceX(GameConfig.packValue(x) - distanceXTotal);
    }

    private void setRowTo(int row) {
        advanceRow(GameConfig.packValue(row) - accumRow);
    }

    private void setDepthTo(int depth) {
        advanceDepth(GameConfig.packValue(depth) - accumDepth);
    }

    /**
     * Like setRowTo but the target is already packed; setDepthDelta below also clears turning.
     */
    private void setRowDelta(long delta) {
        advanceRow(delta - accumRow);
    }

    private void setDepthDelta(long delta) {
        turning = false;
        advanceDepth(delta - accumDepth);
    }

    private void syncXFromDistance() {
        posX = GameConfig.unpackValue(distanceX);
        state = GameConfig.unpackValue(distanceXTotal);
    }

    private void syncRowFromDistance() {
        posY = GameConfig.unpackValue(accumY);
        depth = GameConfig.unpackValue(accumZ);
        count = GameConfig.unpackValue(accumRow);
    }

    private void syncDepth() {
        posY = GameConfig.unpackValue(accumY);
        counter = GameConfig.unpackValue(accumDepth);
    }

    /**
     * Each axis is applied only if non-zero and is zeroed after use, so a request takes effect
     * once.
     */
    private void applyPending() {
        if (pendingX != 0) {
            setXTo(pendingX);
            pendingX = 0;
        }
        if (pendingY != 0) {
            setRowTo(pendingY);
            pendingY = 0;
        }
        if (pendingZ != 0) {
            setDepthTo(pendingZ);
            pendingZ = 0;
        }
    }

    private void clearPending() {
        pendingX = 0;
        pendingY = 0;
        pendingZ = 0;
    }

    /**
     * Re-entering the current state does nothing, so entry actions run only on a change. States
     * 103 and 104 force upHeld so handleLeftRight slides left, 105 and 106 start their animations,
     * and 101 and 102 drop all held keys.
     */
    public final void setState(int targetState) {
        if (playerState == targetState) {
            return;
        }
        playerState = targetState;
        switch (playerState) {
            case 100:
                GameConfig.initHistory();
                leftHeld = false;
                rightHeld = false;
                GameConfig.initHistory();
                return;
            case 101:
                clearInputs();
                GameConfig.initHistory();
                return;
            case 102:
                clearInputs();
                return;
            case 103:
            case 104:
                GameConfig.initHistory();
                leftHeld = false;
                rightHeld = false;
                upHeld = true;
                downHeld = false;
                return;
            case 105: {
                turning = false;
                select(4, 1);
            }
            return;
            case 106: {
                select(9, 1);
                return;
            }

            case 107:
                leftHeld = false;
                rightHeld = false;
                return;
        }
    }

    /**
     * commitTarget builds keyframes before entering state 105, which is the only way into it.
     * After the tenth keyframe the player returns to state 100, resumes running, takes its row
     * from the final count and lands at depth 0 with any pending z dropped.
     */
    private void placeKeyframe() {
        setXTo(keyBaseX + keyframes[keyIndex][0]);
        setRowTo(keyBaseY + keyframes[keyIndex][1]);
        setDepthTo(keyBaseZ + keyframes[keyIndex][2]);
        keyIndex++;
        if (keyIndex >= 10) {
            keyIndex = 0;
            setState(100);
            EventQueue.post(1, 2, new Message(108, 11), 0, 0, owner.screen, this, null);
            if (speedState == walkSpeed) {
                select(1, 2);
            } else if (speedState == gallopSpeed) {
                select(2, 2);
            } else {
                select(1, 2);
                speedState = walkSpeed;
            }
            resetRow();
            setDepthDelta(0L);
            pendingZ = 0;
        }
    }

    public final void clearInputs() {
        leftHeld = false;
        rightHeld = false;
        upHeld = false;
        downHeld = false;
    }

    /**
     * upHeld is kept in state 103 because that state slides left with it.
     */
    public final void clearInputsExceptFire() {
        leftHeld = false;
        rightHeld = false;
        if (playerState != 103) {
            upHeld = false;
        }
        downHeld = false;
    }

    /**
     * Slides 4 units per tick, left with upHeld and right with downHeld, clamped to spawnX +
     * stepIndex and spawnX + fourFifthsWidth. With spawnX 0 and stepIndex 16, state 18 becomes 14,
     * is clamped to 16 and upHeld is cleared.
     */
    private void handleLeftRight() {
        if (upHeld) {
            moveBy(-4);
            if (state < spawnX + stepIndex) {
                setXTo(spawnX + stepIndex);
                upHeld = false;
            }
        } else if (downHeld) {
            moveBy(4);
            if (state > spawnX + GameConfig.fourFifthsWidth) {
                setXTo(spawnX + GameConfig.fourFifthsWidth);
                downHeld = false;
            }
        }
    }

    /**
     * Once the player is left of the quarter-width mark, sliding stops and state 101 begins.
     */
    private void checkSpawn() {
        if (state >= spawnX + GameConfig.quarterScreenWidth) {
            return;
        }
        upHeld = false;
        setState(101);
    }

    /**
     * Unlike checkSpawn, the player snaps back to the quarter-width mark and normal running (100)
     * resumes.
     */
    private void checkSpawnAndStart() {
        if (state >= spawnX + GameConfig.quarterScreenWidth) {
            return;
        }
        setXTo(spawnX + GameConfig.quarterScreenWidth);
        upHeld = false;
        setState(100);
    }

    /**
     * This sprite's shape is drawn first, so the base class paints over it.
     */
    public final void paint(Graphics2 g) {
        drawSprite(g);
        super.paint(g);
    }

    private void drawSprite(Graphics2 g) {
        GameConfig.clearScreen(g);
        g.setColor(GameConfig.colorForMode());
        if (flipped) {
            long scale = 64L;
            g.drawArc(state - owner.cameraX, posY - owner.cameraY - frameIndex,
                GameConfig.unpackValue(stepIndex * scale), GameConfig.unpackValue(frameIndex * scale), 0, 360);
            return;
        }
        // The ellipse shrinks as counter goes negative during a jump, and nothing is drawn once
        // counter is -40 or lower.
        if (counter > -40) {
            long scale = (GameConfig.packValue(40) + GameConfig.packValue(counter)) / 40;
            g.drawArc(state - owner.cameraX, count - owner.cameraY,
                GameConfig.unpackValue(stepIndex * scale), GameConfig.unpackValue(frameIndex * scale), 0, 360);
            return;
        }
    }

    /**
     * initTrack's row snap has already rewritten count, posY and depth by the time they are read
     * below. count is then lifted by frameIndex before seeding accumRow.
     */
    private void enter() {
        owner.addPending(this);
        enabled = true;
        setListed(true);
        startTimer(1);
        initTrack();
        GameConfig.initHistory();
        distanceX = GameConfig.packValue(posX);
        accumY = GameConfig.packValue(posY);
        accumZ = GameConfig.packValue(depth);
        distanceXTotal = GameConfig.packValue(state);
        count -= frameIndex;
        accumRow = GameConfig.packValue(count);
        accumDepth = GameConfig.packValue(counter);
        speedState = walkSpeed;
        setState(100);
        select(1, 2);
    }

    /**
     * GameConfig.mode must be at least 1, since it indexes maxEnergy at mode - 1.
     */
    private void resetEnergy() {
        GameConfig.energy = GameData.maxEnergy[GameConfig.mode - 1];
    }

    /**
     * x is the spawn origin; the player stands a quarter screen to its right with speed 0 in state
     * 101.
     */
    private void respawn(int x) {
        spawnX = x;
        setXTo(x + GameConfig.quarterScreenWidth);
        setState(101);
        select(1, 2);
        speedState = 0L;
    }

    /**
     * Moves one scrollSpeed step per call toward the row, and on arrival snaps to the row's
     * distance.
     */
    private void moveToRow(int row) {
        long target = rowToDistance(row);
        if (accumRow < target) {
            advanceRow(scrollSpeed);
            if (accumRow >= target) {
                setRowDelta(target);
            }
            baseRow = row;
            currentRow = row;
        } else if (accumRow > target) {
            advanceRow(-scrollSpeed);
            if (accumRow <= target) {
                setRowDelta(target);
            }
            baseRow = row;
            currentRow = row;
        } else {
            baseRow = row;
            currentRow = row;
        }
    }

    /**
     * Returns to the rest point at depth 0, stopped in state 100 with full energy and every
     * airborne and blinking flag cleared, then posts Message(106, 0). With respawn true, initTrack
     * also moves the row back to the track's start row.
     */
    private void die(boolean respawn) {
        setXTo(restX);
        setRowTo(restY);
        setDepthTo(0);
        resetRow();
        setState(100);
        clearPending();
        select(0, 2);
        advanceDepth(0L);
        charging = false;
        jumpTimer = 0L;
        clearSpeed();
        resetEnergy();
        invulnerable = false;
        blinkCounter = 0;
        jumping = false;
        shown = true;
        EventQueue.post(1, 2, new Message(106, 0), 0, 0, owner.screen, this, null);
        if (respawn) {
            initTrack();
        }
    }

    private void saveRest() {
        restX = state;
        restY = count;
    }

    private void setRest(int x, int y) {
        restX = x;
        restY = y;
    }

    /**
     * No bonus is gained while bonusLocked is set.
     */
    private void addBonus(int amount) {
        if (!GameData.bonusLocked) {
            GameData.bonus += amount;
        }
    }

    /**
     * Never goes below 0: 5 minus 10 leaves 0.
     */
    private void spendBonus(int amount) {
        GameData.bonus -= amount;
        if (GameData.bonus < 0) {
            GameData.bonus = 0;
        }
    }

    /**
     * Unpacked horizontal speed, 0 when stopped.
     */
    public final int getFrame() {
        return GameConfig.unpackValue(speedState);
    }
}
