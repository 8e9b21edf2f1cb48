/*
 * Prepares a loaded level from GameConfig.mode: sets the level timer, copies map width and player
 * start from node 2 into GameData, binds a controller to actor 4 for modes 1, 5, 6 and 8, and
 * places panel 1002's children relative to the screen.
 */
package unnamed;

public final class LevelSetup {

   // Configures level-specific objects based on GameConfig.mode: level time,
   // right bound, player start X, controller bindings and panel positions.
   public final void setupLevel(LevelLoader loader) {
      // Modes 1 to 10 use levelTimes[mode - 1] and any higher mode reuses index 9; mode must be at
      // least 1.
      GameData.timeLeft = GameData.levelTimes[GameConfig.mode - 1 >= 10?9:GameConfig.mode - 1];

      if(loader.nodes.findById(3) != null) {
         // Node 3 is optional; when present its sprite 5 is put at the bottom screen edge.
         loader.nodes.findById(3).findSprite(5).posY = Platform.getHeight();
      }

      switch(GameConfig.mode) {
      case 1:
         loader.bindings.findById(102006).bindTo(loader.actors.findById(4));
         GameData.rightBound = loader.nodes.findById(2).mapWidth;
         GameData.startX = loader.nodes.findById(2).findSprite(4).posX;
         loader.nodes.findById(2).collisionPending = true;
         break;
      case 5:
      case 6:
         GameData.rightBound = loader.nodes.findById(2).mapWidth;
         GameData.startX = loader.nodes.findById(2).findSprite(4).posX;
         Config scroller = loader.nodes.findById(2);
         scroller.collisionPending = true;
         // attaches a panel with a one-tick timer to config 2
         BlankPanel spawner = new BlankPanel(loader.game, 1001);
         // With a delay of 1, the panel's first tickTimer call reaches the delay and runs its
         // onTimer.
         spawner.startTimer(1);
         scroller.addPending(spawner);
         loader.nodes.findById(2).collisionPending = true;
         if(GameConfig.mode == 5) {
            loader.bindings.findById(112034).bindTo(loader.actors.findById(4));
         } else if(GameConfig.mode == 6) {
            loader.bindings.findById(122008).bindTo(loader.actors.findById(4));
         }
         break;
      case 8:
         GameData.rightBound = loader.nodes.findById(2).mapWidth;
         GameData.startX = loader.nodes.findById(2).findSprite(4).posX;
         loader.bindings.findById(132026).bindTo(loader.actors.findById(4));
         GameData.rightBound = loader.nodes.findById(2).mapWidth;
         GameData.startX = loader.nodes.findById(2).findSprite(4).posX;
         loader.nodes.findById(2).collisionPending = true;
         break;
      default:
         break;
      }

      // Centers panel 1002's children horizontally and shifts them up by half the
      // screen height, rounded to a multiple of 12.
      EntityGroup panel = loader.game.findPanelById(1002);

      for(int i = 0; i < panel.children.length; ++i) {
         if(panel.children[i].id != 3) {
            // Children with id 3 are skipped. For height 100, 100 % 12 is 4, so y becomes
            // mapHeight - 50 - 8, a total shift of 58.
            if(Platform.getHeight() % 12 == 0) {
               panel.children[i].scrollTo(Platform.getWidth() >> 1, panel.children[i].mapHeight - (Platform.getHeight() >> 1));
            } else {
               panel.children[i].scrollTo(Platform.getWidth() >> 1, panel.children[i].mapHeight - (Platform.getHeight() >> 1) - (12 - Platform.getHeight() % 12));
            }
         }
      }

   }
}
