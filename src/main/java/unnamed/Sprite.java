/*
 * Base for animated objects placed in a Config. init builds one FrameCursor per frame id through
 * the Scene and selects the starting one; select switches the current cursor and its play mode.
 * layout turns world position into screen position and sets onScreen, and paintState then draws
 * and advances the cursor, or draws a box in text mode. tickTimer counts ticks and calls the
 * subclass's onTimer; reset drops frames, cells and owner.
 */
package unnamed;

public abstract class Sprite {

   public int selectedIndex = -1;
   public int slot = -1;
   private FrameCursor[] frames;
   private FrameCursor currentFrame;
   public Config owner;
   /**
    * posX is the horizontal center and posY the bottom edge of the sprite's box, as layout
    * computes them.
    */
   public int posX, posY, depth;
   public boolean onScreen;
   public boolean shown;
   private int hitX, hitY;
   public int width;
   private int height;
   public int group;
   public boolean disabled = false;
   private int drawX, drawY;
   private boolean hasTimer = false;
   /**
    * Ticks between onTimer calls; -1 when no timer is running.
    */
   public int timerDelay = -1;
   public int timerCount = 0;
   public boolean animating = false;
   private boolean isText = false;
   private boolean centered = false;
   private int boxW, boxH, textColor;
   public int typeId = -1;
   public int state, count, counter = 0, stepIndex, frameIndex, anchorX, anchorY;
   private boolean visibleText;
   public Reserved[][] cells;
   public boolean enabled = true;
   public int phase = 0;

   public Sprite(SceneManager manager, int typeId) {
      this.typeId = typeId;
   }

   public void onInput(PackedData data, Scene scene) {
   }

   /**
    * Returns false for a null scene or a frameCount of 0 or less. frameIds must not be longer than
    * frameCount; an id of -1 leaves that slot null, and selecting it later fails. The start cursor
    * is slot, played with playMode.
    */
   public final boolean init(Scene scene, int group, int slot, int frameCount, short[] frameIds, int x, int y, boolean shown, int playMode) {
      if(scene == null) {
         return false;
      } else if(frameCount <= 0) {
         return false;
      } else {
         this.frames = new FrameCursor[frameCount];
         this.cells = new Reserved[frameCount][];

         for(int i = 0; i < frameIds.length; ++i) {
            if(frameIds[i] != -1) {
               this.frames[i] = scene.newSprite(this, frameIds[i]);
            } else {
               this.frames[i] = null;
            }
         }

         this.slot = slot;
         this.posX = x;
         this.posY = y;
         this.shown = shown;
         this.group = group;
         this.disabled = false;
         return this.select(this.slot, playMode);
      }
   }

   /**
    * After reset, select returns false until init runs again, since frames is null.
    */
   public final void reset() {
      this.selectedIndex = -1;
      this.slot = -1;
      if(this.frames != null) {
         for(int i = 0; i < this.frames.length; ++i) {
            if(this.frames[i] != null) {
               this.frames[i] = null;
            }
         }
      }

      if(this.cells != null) {
         for(int i = 0; i < this.cells.length; ++i) {
            if(this.cells[i] != null) {
               for(int j = 0; j < this.cells[i].length; ++j) {
                  this.cells[i][j] = null;
               }
            }
         }
      }

      this.cells = null;
      this.frames = null;
      if(this.currentFrame != null) {
         this.currentFrame = null;
      }

      this.owner = null;
   }

   /**
    * index must be within the frames array. Mode 0 rewinds and marks animating; modes 1 and 2
    * rewind with looping off or on; any other mode switches the cursor without rewinding.
    */
   public final boolean select(int index, int playMode) {
      if(this.frames == null) {
         return false;
      } else if(this.frames[index] == null) {
         return false;
      } else {
         this.currentFrame = this.frames[index];
         this.selectedIndex = index;
         switch(playMode) {
         case 0:
            this.currentFrame.setIndex(0);
            this.animating = true;
            break;
         case 1:
            this.animating = false;
            this.restart(false);
            break;
         case 2:
            this.animating = false;
            this.restart(true);
         }

         return true;
      }
   }

   public final void restart(boolean looping) {
      this.currentFrame.setIndex(0);
      this.setAnimated(looping);
   }

   public final void setAnimated(boolean looping) {
      if(this.currentFrame != null) {
         this.currentFrame.setLooping(looping);
      }

   }

   public final boolean isDone() {
      // A sprite with no current cursor counts as done.
      return this.currentFrame == null?true:this.currentFrame.isAtEnd();
   }

   public abstract void onEvent(GameEvent event);

   public final void paintState(Graphics2 g, int drawMode) {
      // Draw modes 0, 1 and 2 pass through to the cursor; any other value becomes 0.
      int mode = 0;
      switch(drawMode) {
      case 0:
         mode = 0;
         break;
      case 1:
         mode = 1;
         break;
      case 2:
         mode = 2;
      }

      if(!this.isText) {
         if(this.currentFrame != null && this.onScreen && this.shown && !this.disabled) {
            this.currentFrame.draw(g, this.drawX, this.drawY, mode);
            this.currentFrame.advance();
         } else if(this.currentFrame != null && this.onScreen && !this.shown && !this.disabled) {
            this.currentFrame.advance();
         }
      } else if(this.onScreen && this.shown && !this.disabled && this.visibleText) {
         g.setColor(this.textColor);
         if(this.centered) {
            g.fillRect(this.drawX - this.boxW / 2, this.drawY - this.boxH, this.boxW, this.boxH);
         } else {
            g.drawRect(this.drawX - this.boxW / 2, this.drawY - this.boxH, this.boxW, this.boxH);
         }
      }

   }

   public void paint(Graphics2 g) {
      this.paintState(g, 0);
   }

   // Converts the world position to screen space and tests it against the view size.
   public final void layout(int scrollX, int scrollY, int viewWidth, int viewHeight) {
      // Example: posX 100, width 20, scrollX 30 gives hitX 60 and drawX 70. The sprite is on
      // screen when its box touches the view, edges included.
      this.hitX = this.posX - this.width / 2 - scrollX;
      this.hitY = this.posY - this.height - scrollY;
      this.drawX = this.posX - scrollX;
      this.drawY = this.posY - scrollY;
      this.anchorX = scrollX;
      this.anchorY = scrollY;
      if(0 + viewHeight >= this.hitY && 0 <= this.hitY + this.height && 0 + viewWidth >= this.hitX && 0 <= this.hitX + this.width) {
         this.onScreen = true;
      } else {
         this.onScreen = false;
      }

   }

   public final void setDisabled(boolean disabled) {
      this.disabled = disabled;
      // Disabling with an owner also drops onScreen and flags the owner for refresh; enabling
      // changes only the flag.
      if(this.owner != null && this.disabled) {
         this.onScreen = false;
         this.owner.needsRefresh = true;
      }

   }

   public final void setSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public final void setListed(boolean listed) {
      // owner must be set, since its screen holds the listener list.
      if(listed) {
         this.owner.screen.addListener(this);
      } else {
         this.owner.screen.removeListener(this);
      }

   }

   public abstract void onTimer();

   public final void startTimer(int delay) {
      // Restarting clears the count, so startTimer(3) calls onTimer on the 3rd, 6th and later
      // ticks.
      this.stopTimer();
      this.timerDelay = delay;
      this.hasTimer = true;
   }

   public final void stopTimer() {
      this.hasTimer = false;
      this.timerCount = 0;
   }

   public final void tickTimer() {
      if(this.hasTimer) {
         ++this.timerCount;
         // The count must equal the delay exactly, so a delay of 0 or less never fires.
         if(this.timerCount == this.timerDelay) {
            this.onTimer();
            this.timerCount = 0;
         }
      } else {
         this.timerDelay = -1;
         this.timerCount = 0;
      }

   }
}
