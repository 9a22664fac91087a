/*
 * Shared, cached text styles, each wrapping its own Paint, indexed by color table, size and
 * typeface. The four tables hold black, gray, white and red, each with three sizes and regular and
 * bold faces. The sizes come from the platform's default EditText text size. currentSize, loaded
 * from settings, picks the size for the getBySize family. draw and drawColor treat y as the top of
 * the text rather than the baseline.
 */
package app.crypto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.EditText;

public final class TextStyles {

   private static final LogTag LOG = Log2.createTag(TextStyles.class, 1112586072);

   /**
    * Static fields initialize in source order, so the sizes exist before currentSize, defaultSize
    * and the tables that use them.
    */
   private static final int[] TEXT_SIZES = TextStyles.computeSizes();
   private static int currentSize = clampSize(1);

   /**
    * The largest of the three sizes.
    */
   public static final int defaultSize = TEXT_SIZES[TEXT_SIZES.length - 1];

   private final static TextStyles[][] blackCache = new TextStyles[TEXT_SIZES.length][2];
   private final static TextStyles[][] grayCache = new TextStyles[TEXT_SIZES.length][2];
   private final static TextStyles[][] whiteCache = new TextStyles[TEXT_SIZES.length][2];
   private final static TextStyles[][] redCache = new TextStyles[TEXT_SIZES.length][2];
   /**
    * Table order gives the first index of allCaches: 0 black, 1 gray, 2 white, 3 red.
    */
   private final static TextStyles[][][] allCaches = {
      blackCache,
      grayCache,
      whiteCache,
      redCache
   };

   /**
    * Second index within a row: 0 regular, 1 bold.
    */
   private final static Typeface[] TYPEFACES = {
      Typeface.DEFAULT,
      Typeface.DEFAULT_BOLD
   };

   private final static int[] computeSizes() {
      int defaultFontSize = defaultFontSize();

      // Three sizes five pixels apart, e.g. the fallback 27 gives 22, 27 and 32.
      int[] res = {
         defaultFontSize - 5,
         defaultFontSize,
         defaultFontSize + 5};

      return res;
   }

   private final Paint paint = new Paint();

   /**
    * Builds a throwaway EditText just to read its default text size in pixels. Any failure is
    * logged and 27 is used.
    */
   private static int defaultFontSize() {
      int fallback = 27;

      try {
         Context context = AppContext.getInstance().getContext();

         EditText editText = new EditText(context);
         float defaultSize = editText.getTextSize();
         return (int) defaultSize;

      } catch (Exception e) {
         Log2.logWarning(LOG, "getSystemDefaultFontSize failed", e);
      }

      return fallback;
   }

   public final int lineHeight;
   private final int ascent;
   private final int color;

   static {
      for (int i = 0; i < TEXT_SIZES.length; i++) {
         blackCache[i] = createRow(i, Color.BLACK);
         grayCache[i] = createRow(i, 0xFFAAAAAA);
         whiteCache[i] = createRow(i, Color.WHITE);
         redCache[i] = createRow(i, Color.RED);
      }
   }

   public static void reset() {
      currentSize = clampSize(1);
      setSize(currentSize);
   }

   /**
    * Reads the stored font index, with 1 passed to getFont, and clamps it to 0..2, e.g. 5 becomes
    * 2 and -1 becomes 0.
    */
   private static int clampSize(int defaultSize) {
      int index = AppDatabase.getInstance().getSettings()
            .getFont(defaultSize);
      if (index < 0) {
         index = 0;
      } else if (index >= TEXT_SIZES.length) {
         index = TEXT_SIZES.length - 1;
      }
      return index;
   }

   /**
    * Not clamped; callers must pass 0..maxIndex().
    */
   public static void setSize(int size) {
      currentSize = size;
   }

   public static int getSize() {
      return currentSize;
   }

   /**
    * Only stores the index in settings and flags the database for update; the size in use changes
    * through setSize or reset.
    */
   public static void saveSize(int size) {
      AppDatabase.getInstance().getSettings().setFont(size);
      AppDatabase.getInstance().needsUpdate();
   }

   public static int maxIndex() {
      return TEXT_SIZES.length - 1;
   }

   private TextStyles(int size, int color, Typeface face) {
      ascent = TEXT_SIZES[size];
      if (size == 0 && face == Typeface.DEFAULT) {
         lineHeight = ascent;
      } else {
         // Smallest regular text uses the text size as its line height. Every other style adds
         // 33%, e.g. 27 becomes 27 + 8 = 35 under integer division.
         lineHeight = ascent + 33 * ascent / 100;
      }
      this.color = color;
      paint.setTextSize(TEXT_SIZES[size]);
      paint.setTypeface(face);
      paint.setAntiAlias(true);
   }

   private static TextStyles[] createRow(int size, int color) {
      TextStyles[] row = new TextStyles[TYPEFACES.length];
      for (int i = 0; i < row.length; i++) {
         row[i] = new TextStyles(size, color, TYPEFACES[i]);
      }
      return row;
   }

   /**
    * The parameter selects the color table, so getMedium, getSmall, getLarge and getXLarge return
    * gray, black, white and red, all bold at the current size.
    */
   public static TextStyles getBySize(int typeface) {
      return allCaches[typeface][currentSize][1];
   }

   public static TextStyles get(int typeface, int size) {
      return allCaches[typeface][size][1];
   }

   public static TextStyles getBy(int typeface, int size, int font) {
      return allCaches[typeface][size][font];
   }

   public static TextStyles getMedium() {
      return getBySize(1);
   }

   public static TextStyles getSmall() {
      return getBySize(0);
   }

   public static TextStyles getLarge() {
      return getBySize(2);
   }

   public static TextStyles getXLarge() {
      return getBySize(3);
   }
   /**
    * Uses the ink bounds from getTextBounds, which can be narrower than the full advance width.
    */
   public int measure(String s) {
      Rect bounds = new Rect();
      paint.getTextBounds(s, 0, s.length(), bounds);
      return bounds.width();
   }

   public void draw(Canvas g, String s, float x, float y) {
      paint.setColor(color);
      // Adding the size to y moves the baseline down, so y is roughly the top of the text.
      g.drawText(s, x, y + ascent, paint);
   }

   /**
    * Styles come from shared caches, so the skew stays on for every caller of this style until
    * turned off.
    */
   public void setSkew(boolean skew) {
      if (skew)
         paint.setTextSkewX(-0.25f);
      else
         paint.setTextSkewX(0);
   }

   /**
    * Changes the shared paint's color; the next draw restores the style's own color.
    */
   public void drawColor(Canvas g, String s, float x, float y, int color) {
      paint.setColor(color);
      g.drawText(s, x, y + ascent, paint);
   }

   public static TextStyles getBlack(int size) {
      return blackCache[size][1];
   }

   public static TextStyles getGray(int size) {
      return grayCache[size][1];
   }

   public static TextStyles getWhite(int size) {
      return whiteCache[size][1];
   }

   /**
    * Centers across the screen's short side, then shifts by offset, e.g. short side 720 and 120 px
    * text give x = 300 + offset.
    */
   public void drawCentered(Canvas g, String text, int offset, int y) {
      int measure = measure(text);
      int left = AppContext.getInstance().getShortSide() - measure;
      draw(g, text, left / 2 + offset, y);
   }

   public void drawCenteredAt(Canvas g, String text, int yOffset) {
      int screenLeft = AppContext.getInstance().getShortSide() - measure(text);
      draw(g, text, (screenLeft / 2), yOffset);
   }

   public static float getSizeValue() {
      return TEXT_SIZES[currentSize];
   }

   /**
    * Both current-size helpers here use the regular face, from the white and black tables.
    */
   public static TextStyles getCurrentMedium() {
      return getCell(2, currentSize);
   }

   public static TextStyles getCurrentSmall() {
      return getCell(0, currentSize);
   }

   public static TextStyles getLargeDefault() {
      return getCell(2, 0);
   }

   public static TextStyles getSmallDefault() {
      return getCell(0, 0);
   }

   /**
    * Returns the regular-face style, whereas get returns the bold one.
    */
   public static TextStyles getCell(int typeface, int size) {
      return allCaches[typeface][size][0];
   }

}
