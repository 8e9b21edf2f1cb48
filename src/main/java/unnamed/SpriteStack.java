package unnamed;

/** Fixed-capacity stack of Sprite references. */
public final class SpriteStack {

   /** Backing array holding the pushed sprites. */
   private Sprite[] items;
   /** Number of items currently pushed onto the stack. */
   private int count;
   /** Maximum capacity, set by {@link #allocate}. */
   private int capacity;

   public final void allocate(int capacity) {
      this.items = new Sprite[capacity];
      this.count = 0;
      this.capacity = capacity;
   }

   public final void clear() {
      this.items = null;
      this.count = 0;
      this.capacity = 0;
   }

   public final void push(int slot, Sprite sprite) {
      // Needs allocate first, and pushing more than the allocated capacity throws.
      this.items[this.count] = sprite;
      ++this.count;
   }

   public final Sprite peek() {
      return this.count < 1? null:this.items[this.count - 1];
   }

   /**
    * Returns the earliest pushed sprite with this typeId, or null if there is none.
    */
   public final Sprite findById(int id) {
      Sprite found = null;

      for(int i = 0; i < this.count; ++i) {
         if(this.items[i].typeId == id) {
            found = this.items[i];
            break;
         }
      }

      return found;
   }
}
