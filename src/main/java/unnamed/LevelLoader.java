/*
 * Builds a level from a PackedData resource into one container per record kind, each linked to an
 * owning node. The expected order is init, openReader, load, then start, with closeReader and
 * release afterwards. load reads a header of eight counts, then reads each section in the header's
 * order. For every record the code calls readAll once and then fetches that record's fields by
 * numeric key. Nodes are read first because every later section finds its owner through
 * nodes.findById.
 */
package unnamed;

public final class LevelLoader {
    private Scene scene;
    private ItemPool entries;  
    private GroupList groups;    
    public SpriteStack actors;    
    private ObjectStack events; 
    public BindingList bindings; 
    private Stack sprites;    
    public EntryStack nodes;    
    private ObjectList objects; 
    public SceneManager game;      
    private PackedData reader;        
    private TileList tiles;      
    private LevelSetup launcher;
    private int loadedCount = 0;
    /**
     * Creates an empty container for each record kind. scene is taken from game.spriteSource, the
     * same object that load later batches and loads. This must run before load.
     */
    public final void init(final SceneManager game) {
        this.game = game;
        this.entries = new ItemPool();
        this.actors = new SpriteStack();
        this.events = new ObjectStack();
        this.bindings = new BindingList();
        this.sprites = new Stack();
        this.nodes = new EntryStack();
        this.objects = new ObjectList();
        this.tiles = new TileList();
        this.groups = new GroupList();
        this.scene = game.spriteSource;
        this.launcher = new LevelSetup();
    }
    /**
     * Disposes each non-null object slot and removes it from the game's panels, then drops every
     * container reference. init must run again before load or start is used.
     */
    public final void release() {
        for (int i = 0; i < this.objects.capacity; ++i) {
            if (this.objects.get(i) != null) {
                this.objects.get(i).dispose();
                this.game.removePanel(this.objects.get(i));
            }
        }
        this.entries = null;
        this.actors = null;
        this.events = null;
        this.bindings = null;
        this.sprites = null;
        this.nodes = null;
        this.objects = null;
        this.scene = null;
        this.tiles = null;
        this.groups = null;
        this.launcher = null;
    }

    /**
     * Closes the reader opened by openReader and forgets it, so another read needs a new
     * openReader.
     */
    public final void closeReader() {
        this.reader.close();
        this.reader = null;
    }

    public final void openReader(final String resource) {
        this.reader = new PackedData(resource);
    }

    /**
     * Requires openReader first. The header's eight counts map to nodes, actors, sprites,
     * bindings, tiles, events, meshes and groups. Root object 1002 is created before the sections
     * because readNodes sizes it and attaches each node to it.
     */
    public final void load(final int n) {
        this.objects.allocate(2);
        this.objects.add(1002, 0);
        final int[] header;
        final int nodeCount = (header = this.reader.readInts8())[0];
        final int actorCount = header[1];
        final int spriteCount = header[2];
        final int bindingCount = header[3];
        final int tileCount = header[4];
        final int eventCount = header[5];
        final int meshCount = header[6];
        final int groupCount = header[7];
        if (header != null) {
            this.readNodes(nodeCount);
            this.readActors(actorCount);
            this.readSprites(spriteCount);
            this.readBindings(bindingCount);
            this.readTiles(tileCount);
            this.readEvents(eventCount);
            this.readMeshes(meshCount);
            this.readGroups(groupCount);
            this.game.spriteSource.setBatchSize(20);
            this.game.spriteSource.load();
        }
    }

    public final void stop() {
        this.game.spriteSource.refresh();
    }

    /**
     * Call after load. It shows root object 1002 as a panel and hands this loader to
     * LevelSetup.setupLevel before posting the start message.
     */
    public final void start() {
        this.game.addPanel(this.objects.findById(1002));
        this.launcher.setupLevel(this);

        EventQueue.post(1, 1, new Message(108, 7), 0, 0, null, null, null);
        System.out.println("-->success");
    }

    /**
     * The root is sized to n so that each node can be added as its child. The id under key 10056
     * both keys the node and starts the five values, 10056 to 10060, passed to setup.
     */
    private void readNodes(final int n) {
        this.nodes.clear();
        if (n != 0) {
            this.objects.findById(1002).setCapacity(n);
            this.nodes.allocate(n);
            for (int i = 0; i < n; ++i) {
                this.reader.readAll();
                this.nodes.add(this.reader.getInt(10056));
                // The node's id is read again as the first value passed to setup.
                this.nodes.last().setup(this.reader.getInt(10056), this.reader.getInt(10057), this.reader.getInt(10058), this.reader.getInt(10059), this.reader.getInt(10060));
                this.objects.findById(1002).addChild(this.nodes.last());
            }
        }
    }

    /**
     * Each outer record gives a sprite set's id, its frame count and its owning node; that many
     * inner records follow, and each adds one Slot. The shorts under 10066 supply both the frame
     * array and its length. The priority goes to the index that indexOf finds for the Slot value
     * just added.
     */
    private void readSprites(final int n) {
        this.sprites.clear();
        if (n != 0) {
            this.sprites.allocate(n);
            for (int i = 0; i < n; ++i) {
                this.reader.readAll();
                this.sprites.push(this.reader.getInt(10076));
                final int count = this.reader.getInt(10077);
                this.sprites.peek().allocate(count);
                this.nodes.findById(this.reader.getInt(10075)).layer = this.sprites.peek();
                for (int j = 0; j < count; ++j) {
                    this.reader.readAll();
                    final Slot element = new Slot();
                    element.value = this.reader.getInt(10062);
                    this.sprites.peek().addEntry(element);
                    this.sprites.peek().setupFrames(this.reader.getInt(10063), this.scene, this.reader.getInt(10064), this.reader.getInt(10074), this.reader.getShorts(10066).length, this.reader.getShorts(10066), this.reader.getInt(10067), this.reader.getInt(10068), this.reader.getInt(10072) == 1, this.reader.getInt(10073));
                    this.sprites.peek().setSize(this.reader.getInt(10063), this.reader.getInt(10070), this.reader.getInt(10071));
                    this.sprites.peek().setPriority(this.sprites.peek().indexOf(this.reader.getInt(10062)), this.reader.getInt(10069));
                }
            }
        }
    }

    /**
     * Key 10017 picks the actor class: types 0, 4 and 7 make Behavior; 1, 2, 8, 9 and 10 make
     * TileSprite; 3 makes Stage; 5 makes Player; 6 makes HudPanel. Each is built with the id under
     * 10000. The new actor is attached to the node under 10016, and onInput then reads the rest of
     * its fields from the same record.
     */
    private void readActors(final int n) {
        this.actors.clear();
        if (n != 0) {
            this.actors.allocate(n);
            for (int i = 0; i < n; ++i) {
                this.reader.readAll();
                switch (this.reader.getInt(10017)) {
                    case 0:
                    case 4:
                    case 7: {
                        this.actors.push(this.reader.getInt(10000), new Behavior(this.game, this.reader.getInt(10000)));
                        break;
                    }
                    case 1:
                    case 2:
                    case 8:
                    case 9:
                    case 10: {
                        this.actors.push(this.reader.getInt(10000), new TileSprite(this.game, this.reader.getInt(10000)));
                        break;
                    }
                    case 3: {
                        this.actors.push(this.reader.getInt(10000), new Stage(this.game, this.reader.getInt(10000)));
                        break;
                    }
                    case 5: {
                        this.actors.push(this.reader.getInt(10000), new Player(this.game, this.reader.getInt(10000)));
                        break;
                    }
                    case 6: {
                        this.actors.push(this.reader.getInt(10000), new HudPanel(this.game, this.reader.getInt(10000)));
                        break;
                    }
                }

                this.nodes.findById(this.reader.getInt(10016)).addSprite(this.actors.peek());
                this.actors.peek().onInput(this.reader, this.scene);
            }

            System.out.println(new StringBuffer().append("==>").append(GameConfig.mode).append("==>").append(this.loadedCount).toString());
        }
    }

    /**
     * Uses the same outer and inner layout as sprites. The outer record's count and two further
     * values go to allocate, and the pool becomes the node's engine. Each inner record builds one
     * MapLayer.
     */
    private void readMeshes(final int n) {
        this.entries.clear();
        if (n != 0) {
            this.entries.allocate(n);
            for (int i = 0; i < n; ++i) {
                this.reader.readAll();
                this.entries.push(this.reader.getInt(10087));
                final int count = this.reader.getInt(10088);
                this.entries.peek().allocate(count, this.reader.getInt(10089), this.reader.getInt(10090));
                this.nodes.findById(this.reader.getInt(10086)).engine = this.entries.peek();
                for (int j = 0; j < count; ++j) {
                    this.reader.readAll();
                    final MapLayer element = new MapLayer();
                    element.init(this.reader.getInt(10082), this.reader.getBytes(10083), this.reader.getInts(10085), this.reader.getInt(10084));
                    this.entries.peek().add(element);
                }
            }
        }
    }

    /**
     * Builds one group per outer record for the node under 10101, with one Joint per inner record.
     */
    private void readGroups(final int n) {
        this.groups.clear();
        if (n != 0) {
            this.groups.allocate(n);
            for (int i = 0; i < n; ++i) {
                this.reader.readAll();
                this.groups.push(this.reader.getInt(10102));
                final int count = this.reader.getInt(10103);
                this.groups.peek().allocate(count);
                this.nodes.findById(this.reader.getInt(10101)).cell = this.groups.peek();
                for (int j = 0; j < count; ++j) {
                    this.reader.readAll();
                    final Joint element = new Joint();
                    element.init(this.reader.getShorts(10097), this.reader.getShorts(10098), this.reader.getInts(10100), this.reader.getShorts(10099), this.reader.getInt(10096), this.reader.getInt(10095));
                    this.groups.peek().add(element);
                }
            }
        }
    }

    /**
     * Unlike the other sections, the stack is sized with init. The owner node id under 10106 is
     * read after the count. Each inner record yields an Edge made of two ints and an int array.
     */
    private void readEvents(final int n) {
        this.events.clear();
        if (n != 0) {
            this.events.init(n);
            for (int i = 0; i < n; ++i) {
                this.reader.readAll();
                this.events.push(this.reader.getInt(10104));
                final int count = this.reader.getInt(10105);
                this.events.peek().allocate(count);
                this.nodes.findById(this.reader.getInt(10106)).effects = this.events.peek();
                for (int j = 0; j < count; ++j) {
                    this.reader.readAll();
                    final Edge element = new Edge();
                    element.init(this.reader.getInt(10107), this.reader.getInt(10108), this.reader.getInts(10109));
                    this.events.peek().add(element);
                }
            }
        }
    }

    /**
     * Each element is a SpawnRequest whose Message is built from keys 10023 to 10027. Both flags
     * are true only when their stored value is exactly 1, so 0 and 2 both give false.
     */
    private void readBindings(final int n) {
        this.bindings.clear();
        if (n != 0) {
            this.bindings.allocate(n);
            for (int i = 0; i < n; ++i) {
                this.reader.readAll();
                this.bindings.push(this.reader.getInt(10035));
                final int count = this.reader.getInt(10036);
                this.bindings.peek().init(count);
                this.nodes.findById(this.reader.getInt(10037)).setAnimator(this.bindings.peek());
                for (int j = 0; j < count; ++j) {
                    this.reader.readAll();
                    final SpawnRequest element = new SpawnRequest();
                    element.set(this.reader.getInts(10021), this.reader.getInt(10018), this.reader.getInt(10022), new Message(this.reader.getInt(10023), this.reader.getInt(10024), this.reader.getInt(10025), this.reader.getInt(10026), this.reader.getInts(10027)), this.reader.getInt(10028) == 1, this.reader.getInt(10029) == 1);
                    this.bindings.peek().add(element);
                }
            }
        }
    }

    /**
     * The owner node id comes from 10055, and the list is attached with setTilemap.
     */
    private void readTiles(final int n) {
        this.tiles.clear();
        if (n != 0) {
            this.tiles.allocate(n);
            for (int i = 0; i < n; ++i) {
                this.reader.readAll();
                this.tiles.push(this.reader.getInt(10053));
                final int count = this.reader.getInt(10054);
                // The element layout mirrors bindings under different keys.
                this.tiles.peek().allocate(count);
                this.nodes.findById(this.reader.getInt(10055)).setTilemap(this.tiles.peek());
                for (int j = 0; j < count; ++j) {
                    this.reader.readAll();
                    final SpawnRequest element = new SpawnRequest();
                    element.set(this.reader.getInts(10039), this.reader.getInt(10038), this.reader.getInt(10042), new Message(this.reader.getInt(10043), this.reader.getInt(10044), this.reader.getInt(10045), this.reader.getInt(10046), this.reader.getInts(10047)), this.reader.getInt(10048) == 1, this.reader.getInt(10049) == 1);
                    this.tiles.peek().add(element);
                }
            }
        }
    }
}
