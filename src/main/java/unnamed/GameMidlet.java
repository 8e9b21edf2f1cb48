/*
 * Forwards key presses, releases, ticks and rendering to a SceneManager created in the
 * constructor, and loads localized data that other classes read from static fields. loadLanguages
 * reads /lang for the language codes that have a matching /l18n__ resource, plus flag and URL
 * entries. loadLocalized then opens the resource for langIndex, or /l18n when no list exists, and
 * loadResources reads fonts, strings and menu strings from it in that order.
 */
package unnamed;

/**
 * Main game class: owns the scene manager and loads languages,
 * localized strings and fonts.
 */
public final class GameMidlet {

   /** Scene manager receiving input, render and tick calls. */
   public SceneManager scenes;
   public Graphics2 graphics;
   public long lastFrameTime = 0L;
   public String[] menuItems;
   public static String[] strings;
   public static String portalUrl;
   public static boolean demoMode;
   /**
    * demoMessages and demoUrls are indexed like langCodes after loadLanguages; a slot stays null
    * when /lang has no demoMsg__ or demoURL__ entry for that language.
    */
   public static String[] demoMessages;
   public static String[] demoUrls;
   public static String disneyUrl;
   public static Bitmap[] fonts;
   public static byte[] fontFlags;
   /** Available language codes. */
   public static String[] langCodes;
   /** Number of languages found via the /lang resource; -1 = not yet loaded */
   public static int langCount = -1;
   /** Currently selected language index; -1 = unset. */
   public static int langIndex = -1;

   public GameMidlet() {
      this.scenes = new SceneManager(this);
   }

   public final void onKeyPressed(int key) {
      this.scenes.dispatchPress(key);
   }

   public final void onKeyReleased(int key) {
      this.scenes.dispatchRelease(key);
   }

   /** Fetches the screen graphics and hands them to the scene manager. */
   public final void startGame() {
      this.graphics = Platform.getScreen();
      this.scenes.render(this.graphics);
   }

   /** Per-frame driver: updates the game, requests a repaint and sleeps 34 ms. */
   public final void runFrame() {
      this.lastFrameTime = System.currentTimeMillis();
      this.updateGame();
      Platform.requestInit();

      try {
         // The sleep follows the update, so one frame takes 34 ms plus the update time; an
         // interrupt only prints its stack trace and ends the frame early.
         Thread.sleep(34L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }
   }

   /** Forwards to SceneManager.tick(). */
   public final void updateGame() {
      this.scenes.tick();
   }

   /** Reads the menu strings from the given stream into {@link #menuItems}. */
   public final void loadMenu(DataStream stream) {
      this.menuItems = GameMidlet.readStringArray(this.menuItems, stream);
   }

   /** Forwards to SceneManager.update(). */
   public final void stopGame() {
      this.scenes.update();
   }

   /**
    * Returns true only when langIndex was not already valid and more than one usable language
    * exists, so a choice is needed; returns false when /lang is missing, leaving langCount 0 and
    * langCodes null.
    */
   public final boolean loadLanguages() {
      DataStream localeDS;
      if((localeDS = Platform.openDataStream("/lang")) == null) {
         langCount = 0;
         langCodes = null;
         return false;
      } else {
         langCodes = Collision.readStrings(localeDS);
         langCount = 0;

         // Compacts in place: each code whose /l18n__ resource opens moves to position langCount.
         // Codes {en, xx, fr} with no /l18n__xx give {en, fr, fr} and langCount 2, so only the
         // first langCount entries count.
         for(int i = 0; i < langCodes.length; ++i) {
            DataStream resStream;
            if((resStream = Platform.openDataStream("/l18n__".concat(langCodes[i]))) == null) {
               langCodes[i] = null;
            } else {
               langCodes[langCount] = langCodes[i];
               resStream.close();
               ++langCount;
            }
         }

         demoUrls = new String[langCount];
         demoMessages = new String[langCount];

         // Entries run to end of stream; demo and cheatURL are flags with no value, and every
         // other key is followed by one value string.
         while(!localeDS.eof) {
            String key;
            int keyLen = (key = localeDS.readString()).length();
            if("demo".equals(key)) {
               demoMode = true;
            } else if("cheatURL".equals(key)) {
               GameConfig.enabled = true;
            } else {
               String val = localeDS.readString();

               if("disneyURL".equals(key)) {
                  disneyUrl = resolveUrl(val);
               }

               if("portalURL".equals(key)) {
                  portalUrl = resolveUrl(val);
               }

               if("mrcURL".equals(key)) {
                  resolveUrl(val);
               }

               // Per-language keys are the prefix plus exactly two characters, matched against
               // each usable code: demoURL__fr fills the demoUrls slot at the index of fr, and
               // unknown codes are ignored.
               if(key.startsWith("demoURL__") && keyLen == ("demoURL__".length() + 2)) {
                  for(int j = 0; j < langCount; ++j) {
                     if(key.startsWith(langCodes[j], keyLen - 2)) {
                        demoUrls[j] = resolveUrl(val);
                     }
                  }
               }

               if(key.startsWith("demoMsg__") && keyLen == ("demoMsg__".length() + 2)) {
                  for(int j = 0; j < langCount; ++j) {
                     if(key.startsWith(langCodes[j], keyLen - 2)) {
                        demoMessages[j] = val;
                     }
                  }
               }
            }
         }

         if(localeDS != null) {
            localeDS.close();
         }

         if(langIndex >= 0 && langIndex < langCount) {

            return false;
         } else {
            langIndex = 0;
            return langCount > 1;
         }
      }
   }

   /** Loads the font data from BitmapFont.currentFontPath when BitmapFont asks for it. */
   public final void loadAlternate() {
      if(!BitmapFont.updateFontForLanguage()) {
         return;
      }
      DataStream fontStream;
      BitmapFont.load(fontStream = Platform.openDataStream(BitmapFont.currentFontPath));
      fontStream.close();
   }

   /**
    * langIndex must be a valid index into langCodes when a list exists; if the resource cannot be
    * opened, the fonts and strings already loaded stay as they are.
    */
   public final void loadLocalized() {
      String path = "/l18n";
      if(langCodes != null) {
         path = "/l18n__".concat(langCodes[langIndex]);
      }

      DataStream stream;
      if((stream = Platform.openDataStream(path)) != null) {
         this.loadResources(stream);
         if(stream != null) {
            stream.close();
         }

      }
   }

   /** Loads fonts, strings and menu strings from an opened stream. */
   public final void loadResources(DataStream stream) {
      stream.skipHeader();
      int fontCount = stream.readCount();
      // The stream holds three header-led sections in this order. Arrays are created on the first
      // load only; later loads reuse them and clear the first fontCount slots before
      // Collision.readBitmaps fills them.
      if(fonts == null) {
         fonts = new Bitmap[fontCount];
         fontFlags = new byte[fontCount];
      }

      for(int i = 0; i < fontCount; ++i) {
         fonts[i] = null;
         fontFlags[i] = 0;
      }

      Collision.readBitmaps(stream, fonts, fontFlags, fontCount);
      stream.skipHeader();
      strings = readStringArray(strings, stream);
      stream.skipHeader();
      this.loadMenu(stream);
   }

   /** Reads a string array from the stream.
    * If a current array is given, the read values are copied into it in place.
    */
   public static final String[] readStringArray(String[] current, DataStream stream) {
      // With a current array, read entries overwrite its leading slots and extra slots keep old
      // values, so strings and menuItems stay the same objects across reloads; current must be at
      // least as long as the read array.
      String[] read = Collision.readStrings(stream);
      if(current == null) {
         current = read;
      } else {
         for(int i = 0; i < read.length; ++i) {
            current[i] = read[i];
         }
      }

      return current;
   }

   // Resolves "jad:" values through the application properties.
   private static String resolveUrl(String value) {
      // After jad: the text is split at the last '|' (char 124). With a non-blank part after it,
      // the property named before it is looked up and the result is that part plus "&url=" plus
      // the encoded value, e.g. "jad:Key|pre" gives pre&url= and the encoded Key; a missing
      // property gives null, and a result over 128 characters returns the raw value. Otherwise the
      // part before any bar is looked up directly.
      String result;
      if(!value.startsWith("jad:")) {
         result = value;
      } else {
         String rest;
         int bar;
         if((bar = (rest = value.substring("jad:".length())).lastIndexOf(124)) != -1 && rest.substring(bar + 1).trim().length() != 0) {
            String property = rest.substring(0, bar);
            String prefix = rest.substring(bar + 1);
            if((property = Platform.getAppProperty(property)) == null) {
               return null;
            } else {
               if((rest = new StringBuffer().append(prefix).append("&url=").append(urlEncode(property)).toString()).length() > 128) {
                  return property;
               }

               result = rest;
            }
         } else {
            String property;
            if(bar == -1) {
               property = rest;
            } else {
               property = rest.substring(0, bar);
            }

            result = Platform.getAppProperty(property);
         }
      }

      return result;
   }

   private static String urlEncode(String text) {
      // Spaces become '+'; ASCII letters, digits, '-', '_' and '.' are kept; any other char
      // becomes '%' followed by Collision.toRadix(c, 16).
      StringBuffer buffer = new StringBuffer();

      for(int i = 0; i < text.length(); ++i) {
         char c;
         if((c = text.charAt(i)) == 32) {
            buffer.append("+");
         } else if((c < 48 || c > 57) && (c < 65 || c > 90) && (c < 97 || c > 122)) {
            if(c != 45 && c != 95 && c != 46) {
               buffer.append("%");
               buffer.append(Collision.toRadix(c, 16));
            } else {
               buffer.append(c);
            }
         } else {
            buffer.append(c);
         }
      }

      return buffer.toString();
   }

   // Replaces the "$" in string 39 with " <MIDlet-Version>|".
   public final void appendVersion() {
      int dollar;

      if((dollar = strings[39].indexOf("$")) != -1) {
         strings[39] = new StringBuffer().append(strings[39].substring(0, dollar)).append(" ").append(Platform.getAppProperty("MIDlet-Version")).append("|").append(strings[39].substring(dollar + 1, strings[39].length())).toString();
      }

   }
}
