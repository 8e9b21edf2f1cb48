/*
 * Carries one event's data in public, mutable fields: a numeric kind, a Message, two integer
 * arguments, the owning scene and two sprites.
 */
package unnamed;

/** Value object carrying a dispatched game event. */
public final class GameEvent {

   public int kind;
   public int arg1;
   public int arg2;
   public EntityGroup scene;
   public Sprite target;
   public Sprite other;
   public Message message;

   public GameEvent(int kind, Message message, int arg1, int arg2, EntityGroup scene, Sprite target, Sprite other) {
      this.kind = kind;
      this.message = message;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.scene = scene;
      this.target = target;
      this.other = other;
   }
}
