/*
 * Static drawing helpers for a canvas-based Android UI: palette colors, rectangles, lines, bevel
 * boxes, scaled bitmaps, density conversion, dialog display and two button styles. Every helper
 * draws with one shared Paint and overwrites its color and style before use, so no caller may rely
 * on the paint's earlier state. Button width and height both derive from getHalfScreenWidth. The
 * nine-patch frames that drawButton needs are loaded only on a tablet.
 */
package app.crypto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public final class UiDrawing {
    private static final LogTag log = Log2.createTag(UiDrawing.class, 1104768552);

    /**
     * Each palette color is fixed at class load from Platform.isEmulator(), so the emulator and a
     * device draw with different values.
     */
    public static final int colorOrange = Platform.isEmulator() ? 0xff93d8f5 : 0xffffaa00;
    public static final int colorGreyLight = Platform.isEmulator() ? 0xffc7c7c7 : 0xfff9bd81;
    public static final int colorGreyMid = Platform.isEmulator() ? 0xff5a5a5a : 0xfff49031;
    public static final int colorGreyDark = Platform.isEmulator() ? 0xff93d8f5 : 0xffe6f3d7;
    public static final int colorGreenDark = Platform.isEmulator() ? 0xff49bbed : 0xffcfdebf;
    public static final int colorGreen = Platform.isEmulator() ? 0xff49bbed : 0xff00cc00;

    /**
     * Shared by every drawing helper; the static block below sets it up once for anti-aliasing,
     * bitmap filtering and dithering.
     */
    private static final Paint paint = new Paint();

    private static final Drawable background;

    /**
     * These stay null unless Platform.isTablet() was true when the class loaded; drawButton draws
     * through them, so it can only be used on a tablet.
     */
    private static NinePatchFrame buttonOrange;
    private static NinePatchFrame buttonOrangePressed;
    private static NinePatchFrame buttonGreen;
    private static NinePatchFrame buttonGreenPressed;

    static {
        paint.setAntiAlias( true );
        paint.setFilterBitmap( true );
        paint.setDither( true );

        background = new BackgroundDrawable();

        if ( Platform.isTablet() ) {
            buttonOrange = new NinePatchFrame( Icons.loadDesignedImage( "button_orange.png" ) );
            buttonOrangePressed = new NinePatchFrame( Icons.loadDesignedImage( "button_orange_pressed.png" ) );
            buttonGreen = new NinePatchFrame( Icons.loadDesignedImage( "button_green.png" ) );
            buttonGreenPressed = new NinePatchFrame( Icons.loadDesignedImage( "button_green_pressed.png") );
        }
    }


    private UiDrawing() {
    }


    /**
     * A subscribed configuration gets a light green header, otherwise white.
     */
    public final static int getHeaderColor() {
        return AppConfigHolder.getInstance().isSubscribed() ? 0xffddffdd : 0xffffffff;
    }


    /**
     * Width and height are converted to right and bottom edges; the stroke style stays set on the
     * shared paint afterwards.
     */
    public static void strokeRect( Canvas canvas, float x, float y, float width, float height, int color ) {
        paint.setColor( color );
        paint.setStyle( Paint.Style.STROKE );
        canvas.drawRect( x, y, x + width, y + height, paint );
    }


    public static void strokeRoundRect( Canvas canvas, int x, int y, int width, int height, int color ) {
        paint.setColor( color);
        paint.setStyle(Paint.Style.STROKE);
        float radius = 6.66f;
        RectF rectF = new RectF(x, y, x + width, y + height);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }


    public static void drawLine( Canvas canvas, float x1, float y1, float x2, float y2, int color ) {
        paint.setColor( color );
        paint.setStyle( Paint.Style.STROKE );
        canvas.drawLine( x1, y1, x2, y2, paint );
    }


    public static void fillRect( Canvas canvas, float x, float y, float width, float height, int color ) {
        paint.setColor( color );
        paint.setStyle( Paint.Style.FILL );
        canvas.drawRect( x, y, x + width, y + height, paint );
        // This is the only helper that resets the paint color to black after drawing.
        paint.setColor( Color.BLACK );
    }


    public static void fillRoundRect( Canvas canvas, float x, float y, float width, float height, int color ) {
        paint.setColor( color );
        paint.setStyle( Paint.Style.FILL );
        float radius = 6.66f;
        RectF rectF = new RectF(x, y, x + width, y + height);
        canvas.drawRoundRect( rectF, radius, radius, paint );
    }


    /**
     * Fills and outlines the box, then adds a one-pixel line along the outer bottom and right
     * edges and one inside the top and left edges. When unfocused, the outer lines are black and
     * the inner lines light gray; focus swaps the two colors, inverting the bevel. The lines use
     * the stroke style that strokeRect left on the paint.
     */
    public static void drawBevelBox( Canvas canvas, float x, float y, float width, float height, int fillColor, int strokeColor, boolean focused ) {
        fillRect( canvas, x, y, width, height, fillColor );
        strokeRect( canvas, x, y, width, height, strokeColor );
        paint.setColor( focused ? Color.LTGRAY : Color.BLACK );
        canvas.drawLine( x, y + height + 1, x + width + 2, y + height + 1, paint );
        canvas.drawLine( x + width + 1, y, x + width + 1, y + height + 1, paint );
        paint.setColor( focused ? Color.BLACK : Color.LTGRAY );
        canvas.drawLine( x + 1, y + 1, x + width, y + 1, paint );
        canvas.drawLine( x + 1, y + 1, x + 1, y + height, paint );
    }


    public static void drawNothing( Canvas canvas ) {
    }


    /**
     * Stretches Icons.background over the whole canvas without keeping its aspect ratio.
     */
    public static void drawBackgroundBitmap( Canvas canvas ) {
        Bitmap background = Icons.background;
        Rect src = new Rect( 0, 0, background.getWidth(), background.getHeight() );
        Rect dst = new Rect( 0, 0, canvas.getWidth(), canvas.getHeight() );
        canvas.drawBitmap( background, src, dst, paint );
    }


    public static Drawable getBackground() {
        return background;
    }


    /**
     * Draws a nine-patch button sized to its content: the green frames when tabMode is set and
     * orange otherwise, each in a pressed variant when focused. Width is the larger of half the
     * screen width and the content width plus 12. For example, with a half width of 200 and
     * content 150 wide, the button is 200 wide and its content starts 25 pixels in.
     */
    public static void drawButton( Canvas canvas, Bitmap icon, int labelIndex, int xPosition, int yPosition, boolean focused, boolean tabMode ) {

        NinePatchFrame ninePatchFrame;
        if ( focused ) {
            ninePatchFrame = tabMode ? buttonGreenPressed : buttonOrangePressed;
        } else {
            ninePatchFrame = tabMode ? buttonGreen : buttonOrange;
        }

        String label = Messages.lookup( labelIndex );
        // A focused button uses the medium text style and an unfocused one the large style.
        TextStyles textStyles = focused ? TextStyles.getMedium() : TextStyles.getLarge();
        int labelWidth = measureContentWidth( icon, textStyles, label );
        int fullButtonWidth = Math.max( getHalfScreenWidth(), labelWidth + 12 );
        int textHeight = measureHeight( textStyles );
        ninePatchFrame.draw( canvas, xPosition, yPosition, fullButtonWidth, textHeight );

        int textXPos = xPosition + (fullButtonWidth - labelWidth) / 2;
        int textYPos = yPosition + 0;
        // Unfocused content sits one pixel left of and one pixel lower than focused content.
        textXPos += focused ? 0 : -1;
        textYPos += focused ? 0 : 1;

        if ( icon != null ) {
            // The icon is centered vertically, one pixel high. The label then starts after the
            // icon width plus the same 6-pixel gap that measureContentWidth counted.
            drawBitmapAt( canvas,  icon, textXPos, textYPos + (textHeight  - icon.getHeight()) / 2 - 1);
            textXPos += icon.getWidth() + 6;
        }
        textStyles.draw( canvas, label, textXPos, textYPos + (textHeight - textStyles.lineHeight) / 2 - 1 );
    }


    /**
     * Row 0 is used when tabMode is off and row 1 when it is on; column 0 is the border color and
     * column 1 the fill color.
     */
    private static final int[][] buttonColors = {
            {0xff929292, 0xffd3d3d3 },
            {0xff49bbed, colorOrange }
    };


    /**
     * Draws a flat rectangle button rather than a nine-patch frame, so it does not use the
     * tablet-only frames. The button is centered in a slot half the screen width wide that starts
     * at xPosition, and it is kept at least 6 pixels inside both ends of the long screen side.
     */
    public static void drawTabButton( Canvas canvas, Bitmap icon, int labelIndex, int xPosition, int yPosition, boolean focused, boolean tabMode ) {

        int cI = (tabMode ? 1 : 0);
        int borderColor = buttonColors[cI][0];
        int fillColor = buttonColors[cI][1];

            TextStyles textStyles = TextStyles.getLarge();

            // Unfocused buttons swap fill and border colors
            int sillyFillColor = focused ? fillColor : borderColor;
            int sillyBorderColor = focused ? borderColor : fillColor;

            String label = Messages.lookup( labelIndex );
            int labelWidth = measureContentWidth( icon, textStyles, label );
            int fullButtonWidth = Math.max( getHalfScreenWidth(), labelWidth + 12 );

            // A button wider than its slot moves left; for example, a slot of 200 and a button of
            // 260 shift xPosition 30 pixels to the left.
            xPosition = xPosition + (getHalfScreenWidth() - fullButtonWidth) / 2;
            // The right-edge clamp runs before the left one, so a button too wide for both margins
            // keeps the 6-pixel left margin.
            if ( xPosition + fullButtonWidth > AppContext.getInstance().getLongSide() - 6 ) {
                xPosition = AppContext.getInstance().getLongSide() - 6 - fullButtonWidth;
            }
            if ( xPosition < 6 ) {
                xPosition = 6;
            }
        
            int buttonHeight = measureHeight( textStyles );
            
            float top = yPosition + (focused ? 0.0f : 0.0f );
            float heightIncr = 0.0f;
        
            fillRect( canvas, xPosition, top, fullButtonWidth, buttonHeight - heightIncr * 2, sillyFillColor );
            strokeRect( canvas, xPosition, top, fullButtonWidth, buttonHeight - heightIncr * 2, sillyBorderColor );
            
            // Focused content is drawn one pixel right of and one pixel lower than unfocused
            // content.
            int labelXPos = xPosition + (fullButtonWidth - labelWidth) / 2 + (focused ? 1 : 0);
            if ( icon != null ) {
                // An icon pulls the content left by a third of its width, but never to less than 6
                // pixels from the button's left edge.
                labelXPos -= icon.getWidth() / 3;
                if ( labelXPos < xPosition + 6 ) {
                    labelXPos = xPosition + 6;
                }
                drawBitmapAt( canvas, icon,(labelXPos), yPosition + (buttonHeight - icon.getHeight()) / 2 + (focused ? 1 : 0));
                labelXPos += (icon.getWidth() + 6);
            } 
            labelXPos = labelXPos < xPosition + 6 ? xPosition + 6 : labelXPos;
            textStyles.draw( canvas, label, labelXPos,  top + (buttonHeight - textStyles.lineHeight) / 2 + (focused ? 1 : 0) );
    }


    /**
     * Content width is the icon width plus a 6-pixel gap plus the text width; without an icon,
     * both extra terms are zero.
     */
    private static int measureContentWidth( Bitmap icon, TextStyles textStyles, final String text ) {
        int textWidth = textStyles.measure( text );
        int iconWidth = icon != null ? icon.getWidth() : 0;
        int spacerWidth = icon != null ? 6 : 0;
        int labelWidth = iconWidth + spacerWidth + textWidth;
        return labelWidth;
    }


    /**
     * For example, a content width of 412 gives 412 / 2 - 6 = 200.
     */
    public static int getHalfScreenWidth() {
        return ListScreen.getContentWidth() / 2 - 6;
    }


    /**
     * Returns 33 percent of the half screen width, truncated; a half width of 200 gives 66.
     */
    public static int getFraction( int distance ) {
        return (int)(getHalfScreenWidth() * 0.33f);
    }


    /**
     * Button height comes from getFraction, for example 66 pixels for a half screen width of 200.
     */
    private static int measureHeight( TextStyles textStyles ) {
        return getFraction( textStyles.lineHeight );
    }


    public static int getDefaultHeight() {
        return measureHeight( TextStyles.getLarge() );
    }


    public static void drawBitmapAt( Canvas canvas, Bitmap bitmap, float x, float y ) {
        canvas.drawBitmap( bitmap, x, y, paint );
    }


    /**
     * Scales the bitmap to desiredWidth, keeping its aspect ratio, centered horizontally on
     * centerX with its top at y. A 100 by 50 bitmap at a desired width of 200 gives a ratio of 0.5
     * and a drawn height of 100.
     */
    public static void drawBitmapCentered( Canvas canvas, Bitmap bitmap, float centerX, float y, float desiredWidth ) {
        float ratio = (bitmap.getWidth() / desiredWidth);
        float newHeight = bitmap.getHeight() / ratio;
        float x = centerX - desiredWidth / 2.0f;
        Rect src = new Rect( 0,0,bitmap.getWidth(),bitmap.getHeight() );
        Rect dest = new Rect( (int)x,(int)y,(int)(x + desiredWidth),(int)(y + newHeight) );
        canvas.drawBitmap( bitmap, src, dest, paint );
    }


    /**
     * Computes the same aspect-preserving height as drawBitmapCentered.
     */
    public static float getScaledHeight( Bitmap avatar, float desiredWidth ) {
        float ratio = (avatar.getWidth() / desiredWidth);
        return avatar.getHeight() / ratio;
    }


    /**
     * Equals h * w / vs; for example, vs 100, h 50 and w 200 give 100.
     */
    public static float proportion( float vs, float h, float w ) {
        return h / (vs / w);
    }


    /**
     * Also centers vertically on centerY and returns the bottom edge of the drawn image. A 100 by
     * 50 bitmap at width 200 with centerY 300 spans 250 to 350 and returns 350.
     */
    public static float drawCenteredBitmap( Canvas canvas, Bitmap bitmap, float centerX, float centerY, float desiredWidth ) {
        float ratio = (bitmap.getWidth() / desiredWidth);
        float newHeight = bitmap.getHeight() / ratio;
        float x = centerX - desiredWidth * 0.5f;
        float y = centerY - newHeight * 0.5f;
        Rect src = new Rect( 0,0,bitmap.getWidth(),bitmap.getHeight() );
        Rect dest = new Rect( (int)x,(int)y,(int)(x + desiredWidth),(int)(y + newHeight) );
        canvas.drawBitmap( bitmap, src, dest, paint );
        return y + newHeight;
    }


    /**
     * Stretches the whole bitmap into the given rectangle; the aspect ratio is not kept.
     */
    public static void drawBitmapInRect( Canvas canvas, Bitmap bitmap, float x, float y, float width, float height ) {
        Rect src = new Rect( 0,0,bitmap.getWidth(),bitmap.getHeight() );
        Rect dest = new Rect( (int)x,(int)y,(int)(x + width),(int)(y + height) );
        canvas.drawBitmap( bitmap, src, dest, paint );
    }


    /**
     * Scales by densityDpi / 160, so 10 dp become 30 px on a 480 dpi screen. Requires AppContext
     * to hold an activity.
     */
    public static float dpToPx(float dp) {
        Resources resources = AppContext.getInstance().getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }


    public static float pxToDp(float px) {
        Resources resources = AppContext.getInstance().getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }


    /**
     * Truncated to an int; for example, a default size of 12 gives 39.
     */
    public static final int getLineHeight() {
        return (int)(TextStyles.defaultSize * 3.33f);
    }


    /**
     * Shows the builder's dialog only when the given context is an Activity. Otherwise, or when
     * show throws, the failure is logged and null is returned, so callers must handle a null
     * dialog.
     */
    public static final Dialog showDialog( AlertDialog.Builder builder, Context activity ) {
        Dialog dialog = null;
        if ( activity instanceof Activity ) {
            try {
                dialog = builder.show();
            } catch ( Exception ex ) {
                Log2.logError( log, "showDialog failed", ex );
            }
        } else {
            Log2.logErrorMessage( log, "showDialog failed: context is not an activit" );
        }
        return dialog;
    }
}
