/*
 * Runs the play view as an entity group whose child layers follow the player. state picks the
 * behavior: 1 ticks and paints the level, 2 shows game over, 4 shows a text prompt, and 0 and 3 do
 * nothing on update. In play, mode chooses whether layers track GameConfig.getLastEvent(), move at
 * fixed speeds or stay put; messages 103 and 108 switch mode and pausing. Each play tick copies
 * player stats to GameData, and no lives left moves state to 2.
 */
package unnamed;

public final class PlayScreen extends EntityGroup {

   public int lastTick = -1;
   private int frameCounter = 0;
   public boolean isPaused = false;
   /**
    * Percent of screen width used as the offset passed to leftEdge; with 10 on a 240-wide screen
    * the offset is 24.
    */
   public int speedPct = 10;
   public int mode = 0;
   public boolean shown = true;
   public int state = 0;
   private boolean needsReset = false;
   private int limitX = 0;

   public PlayScreen() {
   }

   /**
    * Returns GameConfig.getLastEvent() plus half the screen width minus offset; on a 240-wide
    * screen with offset 24 that is lastEvent + 96.
    */
   public final int leftEdge(int offset) {
      return GameConfig.getLastEvent() + ((Platform.getWidth() >> 1) - offset);
   }

   // Screen center Y plus the item's Y plus an offset.
   public final int topOf(Config scroller, int row) {
      return scroller.cameraY + Platform.getHeight() / 2 + row;
   }

   // Screen center X plus the item's X plus an offset.
   public final int centerOf(Config item, int column) {
      return item.cameraX + Platform.getWidth() / 2 + column;
   }

   /**
    * Only message kinds 103 and 108 change anything; 102, 105 and 106 are accepted and ignored.
    * Arg 8 also moves child 1's scroll back to 0 when switching to mode 1.
    */
   public final void handleEvent(GameEvent event) {
      switch(event.message.kind) {
      case 102:
         break;
      case 103:
         switch(event.message.arg) {
         case 7:
            this.mode = 0;
            this.needsReset = true;
            break;
         case 8:
            this.mode = 1;
            this.findChild(1).setScrollX(0);
         }
         break;
      case 105:
         break;
      case 106:
         break;
      case 108:
         switch(event.message.arg) {
         case 10:
            this.isPaused = true;
            break;
         case 11:
            this.isPaused = false;
         }
      }

   }

   // mode 0 -> updateTracking, mode 1 -> moveItems, mode 2 -> nothing
   public final void updateMode() {
      switch(this.mode) {
      case 0:
         this.updateTracking();
         return;
      case 1:
         this.moveItems();
         return;
      case 2:
      default:
      }
   }

   // Sets fixed frames (1, 6, 2) by child kind and wraps positions against GameConstants.wrapX.
   public final void moveItems() {
      // Every child, whatever its id, gets reset with its camera position and the screen size
      // after its own case; ids without a case get only that reset.
      for(int i = 0; i < this.children.length; ++i) {
         Config item;
         switch((item = this.children[i]).id) {
         case 0:
            item.speed = 1;
            item.scrollTo(this.centerOf(item, 1), this.topOf(item, 0));
            this.wrapItem(item);
            break;
         case 1:
            item.speed = 6;
            item.scrollTo(this.centerOf(item, 6), this.topOf(item, 0));
            this.wrapItem(item);
            break;
         case 5:
            item.setScrollX(0);
            item.setScrollY(0);
            break;
         case 6:
            item.speed = 2;
            item.scrollTo(this.centerOf(item, 2), this.topOf(item, 0));
            this.wrapItem(item);
         }

         item.reset(item.cameraX, item.cameraY, Platform.getWidth(), Platform.getHeight());
      }

   }

   // Sets each child's frame and position by its kind, following GameConfig.getLastEvent().
   public final void updateTracking() {
      // delta is how far GameConfig.getLastEvent() moved since the last call, as an absolute
      // value; on the first call lastTick is -1, so delta is lastEvent + 1.
      int delta = Math.abs(GameConfig.getLastEvent() - this.lastTick);

      for(int i = 0; i < this.children.length; ++i) {
         Config item;
         switch((item = this.children[i]).id) {
         case 1:
            if(delta != 0) {
               // Child 1 takes the player's frame value as its speed only while the tracked value
               // moves; the player is sprite 4 of child 2 and must be a Player.
               item.speed = ((Player)this.findChild(2).findSprite(4)).getFrame();
            } else {
               item.speed = 0;
            }

            item.scrollTo(this.findChild(1).mapWidth, this.topOf(item, 0));
            this.wrapItem(item);
            break;
         case 2:
            // limitX is recomputed after event 103 / 7
            if(this.needsReset) {
               this.limitX = this.leftEdge(this.speedPct * Platform.getWidth() / 100);
               this.needsReset = false;
            }

            // While limitX is still more than the width offset ahead of child 2's camera, child 2
            // moves at fixed speed 18; otherwise it moves by delta.
            if(this.limitX > this.findChild(2).cameraX + this.speedPct * Platform.getWidth() / 100) {
               item.speed = 18;
            } else {
               item.speed = delta;
            }

            item.scrollTo(this.leftEdge(this.speedPct * Platform.getWidth() / 100), this.topOf(item, 0));
            break;
         case 5:
            item.setScrollX(0);
            item.setScrollY(0);
            break;
         case 7:
         case 8:
            item.speed = delta;
            item.scrollTo(this.leftEdge(this.speedPct * Platform.getWidth() / 100), this.topOf(item, 0));
         }

         item.reset(item.cameraX, item.cameraY, Platform.getWidth(), Platform.getHeight());
      }

      this.lastTick = GameConfig.getLastEvent();
   }

   // Moves an item back by one screen width from GameConstants.wrapX once it reaches its right bound.
   private void wrapItem(Config item) {
      // Fires when the visible right edge reaches mapWidth; with width 240 and mapWidth 960 that
      // happens at cameraX 720, which jumps to wrapX - 240.
      if(item.cameraX + Platform.getWidth() >= item.mapWidth) {
         item.setScrollX(GameConstants.wrapX - Platform.getWidth());
      }
   }

   public final void update() {
      if(this.shown) {
         switch(this.state) {
         case 0:
         default:
            break;
         case 1:
            this.tickAll();
         }

      }
   }

   // Decrements the level timer every 10 frames, updates the children and,
   // unless GameConfig.mode is 11, the layout and player stats.
   private void tickAll() {
      // The post-increment makes the check true on frames 0, 10, 20 and so on, so the timer drops
      // once per ten ticks and never goes below 0.
      if(this.frameCounter++ % 10 == 0) {
         GameData.timeLeft--;
         if(GameData.timeLeft < 0) {
            GameData.timeLeft = 0;
         }
      }

      super.update();
      // Mode 11 skips both layout and loadStats, so no game-over switch to state 2 happens from
      // here.
      if(GameConfig.mode != 11) {
         this.updateMode();
         this.loadStats(this.findChild(2));
      }

   }

   public final void paint(Graphics2 g) {
      if(this.shown) {
         switch(this.state) {
         case 0:
         default:
            break;
         case 1:
            // Modes outside 1 to 10 leave the graphics color as it was before the fill.
            switch(GameConfig.mode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
               g.setColor(8237015);
               break;
            case 9:
            case 10:
               g.setColor(0);
            }

            g.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
            if(this.active) {
               for(int i = 0; i < this.children.length; ++i) {
                  this.children[i].render(g);
               }
            }

            if(GameData.showGameOver) {
               GameData.draw(g);
            }

            if(GameConfig.levelComplete) {
               String[] lines = Panel.wrapText(GameMidlet.strings[51], Platform.getWidth() * 3 / 4, 0);

               // Lines are centered horizontally and spaced 20 pixels apart starting 10 above the
               // center, so two lines sit at center - 10 and center + 10.
               for(int i = 0; i < lines.length; ++i) {
                  BitmapFont.drawString(0, lines[i], Platform.getWidth() >> 1, (Platform.getHeight() >> 1) - 10 + 20 * i, 17);
               }
            }

            // black 30px bars on top and bottom while paused
            if(this.isPaused) {
               g.setColor(0);
               g.fillRect(0, 0, Platform.getWidth(), 30);
               g.fillRect(0, Platform.getHeight() - 30, Platform.getWidth(), 30);
            }
            break;
         case 2:
            g.setColor(16777215);
            g.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
            super.paint(g);
            if(GameData.showGameOver) {
               GameData.draw(g);
            }
            break;
         case 3:
            switch(GameConfig.mode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
               g.setColor(8237015);
               break;
            case 9:
            case 10:
               g.setColor(0);
            }
            break;
         case 4:
            g.setColor(0);
            g.fillRect(0, 0, Platform.getWidth(), Platform.getHeight());
            BitmapFont.drawString(0, GameMidlet.strings[117], Platform.getWidth() >> 1, Platform.getHeight() >> 1, 17);
            BitmapFont.drawString(1, GameMidlet.strings[4], Platform.getWidth() >> 1, Platform.getHeight() - 20, 33);
         }

         // GameConfig.enabled is the flag GameMidlet sets from the cheatURL key in /lang; a small
         // square marks it in the corner.
         if(GameConfig.enabled) {
            g.setColor(0x0000FF);
            g.fillRect(0, 0, 5, 5);
         }
      }

   }

   public final void notifyPressed(int key) {
      // Keys are ignored while GameConfig.loading is set. In play state the key reaches the
      // children first through super.notifyPressed, then the matching messages are posted.
      if(!GameConfig.loading) {
         switch(this.state) {
         case 0:
         case 3:
         default:
            break;
         case 2:
            // game over: fire or a soft key opens the in-level menu
            if(key == 16 || key == 6 || key == 14 || key == 15 || key == 13) {
               EventQueue.post(1, 1, new Message(3, 10), 0, 0, null, null, null);
            }
            break;
         case 1:
            super.notifyPressed(key);
            if(GameConfig.enabled && key == 11) {
               EventQueue.post(1, 1, new Message(108, 1), 0, 0, null, null, null);
            }

            if(key == 15 || key == 13) {
               EventQueue.post(1, 1, new Message(3, 10), 0, 0, null, null, null);
            }
            break;
         case 4:
            if(key == 16 || key == 6 || key == 13) {
               EventQueue.post(0, 0, new Message(3, 15), 0, 0, null, null, null);
            }
         }

      }
   }

   public final void hide() {
      this.shown = false;
      // Inputs are cleared only when a listener for 4 exists, and it must be a Player.
      if(this.findListenerFor(4) != null) {
         ((Player)this.findListenerFor(4)).clearInputsExceptFire();
      }

   }

   public final void show() {
      this.shown = true;
   }

   // Copies the player's state (child 4 of the given config) to GameData
   // and shows the game-over panel when no lives are left.
   public final void loadStats(Config config) {
      // Sprite 4 of config must be a Player. startX is overwritten with the player's current X
      // each play tick, and lives of 0 or less set state 2, switching update, paint and key
      // handling to the game-over branch.
      Player player = (Player)config.findSprite(4);
      GameData.startX = player.posX;
      GameData.lives = player.getEnergy();
      GameData.maxStun = player.getMaxStun();
      GameData.stunTimer = player.getStunTimer();
      GameData.showGameOver = GameData.lives <= 0;
      if(GameData.showGameOver) {
         this.state = 2;
      }
   }

   public final void setCapacity(int capacity) {
      super.setCapacity(capacity);
      this.show();
   }
}
