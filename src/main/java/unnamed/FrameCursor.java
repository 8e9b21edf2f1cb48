/*
 * Steps through one animation of a Scene and draws its current frame. Each animation entry holds a
 * frame reference in its low 12 bits, which draw uses to pick a cell list from pixelRefs, and a
 * per-frame delay in bits 12 to 15. advance counts that delay down once per call and moves index
 * forward or backward when it reaches zero. At the end, index wraps when looping is set and
 * otherwise stays on the end frame, and a span can be skipped. setIndex positions the cursor and
 * makes the next advance reload the delay.
 */
package unnamed;

public final class FrameCursor {

    private Scene level;
    /**
     * Position in level.animations[animId].
     */
    private int index;
    /**
     * Calls left before the frame changes.
     */
    private int delay;
    // Bit 0 = play backwards, bit 1 = delay armed, bit 2 = looping.
    private byte flags;

    public int animId;

    private Sprite owner;
    private SpriteGroup tileFlags;
    private int key;

    // When both are set, stepping past loopStart jumps loopLength entries.
    public int loopStart;
    public int loopLength;

    // When not -1, replaces the delay of the frame at holdIndex.
    private int delayOverride = -1;
    private int holdIndex = -1;

    public FrameCursor(Sprite sprite, Scene s, int animation, boolean loop) {
        this.loopStart = -1;
        this.loopLength = -1;
        this.tileFlags = null;
        this.owner = sprite;
        this.level = s;
        this.animId = animation;

        if (loop) {
            flags |= 4;
        }
    }

    /**
     * Reports the last index even while playing in reverse, and reports true for an empty
     * animation.
     */
    public final boolean isAtEnd() {

        return (index == level.animations[animId].length - 1
                || level.animations[animId].length == 0);
    }

    public final void setLooping(boolean value) {
        if (value) {
            flags |= 4;
        } else {
            flags &= ~4;
        }
    }

    public final void advance() {
        if (owner != null) {

            // While the owner is animating, neither the frame nor the delay count moves.
            if (owner.animating) {
                return;
            }
        }
        // Each advance sets key's layer to 4 when key is visible in tileFlags.
        if (tileFlags != null && tileFlags.isVisible(key)) {
            tileFlags.setLayer(key, (byte) 4);
        }
        // An empty animation has no frame 0 to read, so the method stops here.
        if (level.animations[animId].length == 0) {
            return;
        }
        if ((flags & 2) == 0) {
            // After a restart or setIndex, re-arm the delay from frame 0.
            if (delayOverride == -1 && holdIndex == 0) {
                // For example, an entry of 0x3005 gives delay 3 and frame reference 5, unless
                // holdIndex is 0 and an override is set.
                delay = (level.animations[animId][0] >> 12) & 0xF;
            } else if (delayOverride != -1 && holdIndex == 0) {
                delay = delayOverride;
            } else {
                delay = (level.animations[animId][0] >> 12) & 0xF;
            }
            flags |= 2;
        }
        // 0 = forward, non-zero = reverse
        if ((flags & 1) == 0) {
            // A frame with delay d stays for d+1 calls, because the delay is loaded when the frame
            // changes and the move happens only on the call that finds it at 0; delay 0 moves on
            // every call.
            if (delay == 0) {
                if (index == level.animations[animId].length - 1) {
                    // Without looping, index stays on the last frame and delay stays 0, so later
                    // calls change nothing.
                    if ((flags & 4) != 0) {
                        index = 0;
                        if (delayOverride == -1 && holdIndex == index) {
                            delay = (level.animations[animId][index] >> 12) & 0xF;
                        } else if (delayOverride != -1 && holdIndex == index) {
                            delay = delayOverride;
                        } else {
                            delay = (level.animations[animId][index] >> 12) & 0xF;
                        }
                    }
                } else if (loopStart != -1 && loopLength != -1) {
                    // With loopStart 2 and loopLength 3, index goes from 2 to 5, and every other
                    // index goes up by one.
                    if (index == loopStart) {
                        index += loopLength;
                    } else {
                        index++;
                    }
                    if (delayOverride == -1 && holdIndex == index) {
                        delay = (level.animations[animId][index] >> 12) & 0xF;
                    } else if (delayOverride != -1 && holdIndex == index) {
                        delay = delayOverride;
                    } else {
                        delay = (level.animations[animId][index] >> 12) & 0xF;
                    }
                } else {
                    index++;
                    if (delayOverride == -1 && holdIndex == index) {
                        delay = (level.animations[animId][index] >> 12) & 0xF;
                    } else if (delayOverride != -1 && holdIndex == index) {
                        delay = delayOverride;
                    } else {
                        delay = (level.animations[animId][index] >> 12) & 0xF;
                    }
                }
            } else {
                delay--;
            }
        } else {
            if (delay == 0) {
                if (index == 0) {
                    // A looping reverse play wraps from frame 0 to the last frame.
                    if ((flags & 4) != 0) {
                        index = (level.animations[animId].length - 1);
                        if (delayOverride == -1 && holdIndex == index) {
                            delay = (level.animations[animId][index] >> 12) & 0xF;
                        } else if (delayOverride != -1 && holdIndex == index) {
                            delay = delayOverride;
                        } else {
                            delay = (level.animations[animId][index] >> 12) & 0xF;
                        }
                    }
                } else if (loopStart != -1 && loopLength != -1) {
                    if (index == loopStart) {
                        // In reverse, reaching loopStart moves index back by loopLength instead of
                        // by one.
                        index -= loopLength;
                    } else {
                        index--;
                    }
                    if (delayOverride == -1 && holdIndex == index) {
                        delay = (level.animations[animId][index] >> 12) & 0xF;
                    } else if (delayOverride != -1 && holdIndex == index) {
                        delay = delayOverride;
                    } else {
                        delay = (level.animations[animId][index] >> 12) & 0xF;
                    }
                } else {
                    index--;
                    if (delayOverride == -1 && holdIndex == index) {
                        delay = (level.animations[animId][index] >> 12) & 0xF;
                    } else if (delayOverride != -1 && holdIndex == index) {
                        delay = delayOverride;
                    } else {
                        delay = (level.animations[animId][index] >> 12) & 0xF;
                    }
                }
            } else {
                delay--;
            }
        }
    }

    /**
     * The index is stored as given, with no range check against the animation length.
     */
    public final void setIndex(int i) {
        index = i;
        // Clears the armed flag so the next advance() re-arms the delay.
        flags &= ~2;
    }

    /**
     * Bit 0 of flip mirrors horizontally and bit 1 vertically; a mirrored cell is placed at the
     * anchor minus its offset minus its size.
     */
    public final void draw(Graphics2 g, int x, int y, int flip) {
        if (level.animations[animId].length == 0) {
            return;
        }
        Bitmap image = null;
        short[] frameCells = null;
        int cellFlip = 0, cell, drawX, drawY;

        // Each cell is three shorts: image index, x offset with flip bits in
        // the low two bits, and y offset.
        frameCells = level.pixelRefs[level.animations[animId][index] & 0xFFF];
        for (int p = 0; p < frameCells.length;) {
            cell = frameCells[p++];
            // A cell with no cached image is skipped by stepping past its two offset shorts.
            if ((image = level.cache.frames[cell]) == null) {
                p += 2;
                continue;
            }
            // The flip bits are read before the x offset is consumed, from the same short.
            cellFlip = frameCells[p] & 0x03;

            if ((flip & 1) != 0) {
                // The shift drops the two flip bits and keeps the sign, so a stored -12 gives an
                // offset of -3.
                drawX = frameCells[p++] >> 2;
                drawX = x - drawX - image.getWidth();
            } else {
                drawX = frameCells[p++] >> 2;
                drawX += x;
            }
            if ((flip & 2) != 0) {
                drawY = y - frameCells[p++];
                drawY -= image.getHeight();
            } else {
                drawY = frameCells[p++];
                drawY += y;
            }
            // Requested and per-cell flips combine by XOR, so flip 1 on a cell flipped 1 draws
            // plainly.
            switch (flip ^ cellFlip) {
                case 0:
                    g.drawImage(image, drawX, drawY, 0);
                    break;
                case 1:
                    g.drawRegion(image, 0, 0, level.cache.widths[cell],
                            level.cache.heights[cell], 2, drawX, drawY, 0);
                    break;
                case 2:
                    g.drawRegion(image, 0, 0, level.cache.widths[cell],
                            level.cache.heights[cell], 1, drawX, drawY, 0);
                    break;
                case 3:
                    g.drawRegion(image, 0, 0, level.cache.widths[cell],
                            level.cache.heights[cell], 3, drawX, drawY, 0);
                    break;
            }
        }
    }
}
