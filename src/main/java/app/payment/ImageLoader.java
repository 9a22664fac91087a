package app.payment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loader for the app's graphic images. It ensures that
 * the language dependent image is chosen.
 */
public final class ImageLoader
{
    /// Cache for having the current localized icsekk image in memory. 
    private static Bitmap cachedBitmap = null;
    /// Cache for remembering which language is being cached.
    private static int cachedLanguage = -1;
    /// Loaded once when the class is initialized.
    public static final Bitmap semopsBitmap;
    /// No instances.
    private ImageLoader()
    {

    }

    static
    {
        // Loaded once when the class loads; null if the resource is missing.
        semopsBitmap = ImageLoader.loadBitmap( "semops.png" );
    }

    /**
     * Load the localized icsekk image. If it's already loaded
     * return the same.
     *
     * @param lang language index: 0: english, anything else: hungarian
     * @return the image that was loaded
     */
    public static Bitmap getLocalizedBitmap( int lang )
    {
        // A failed earlier load leaves null, so forget the language to force a retry.
        if ( null == cachedBitmap )
        {
            cachedLanguage = -1;
        }
        // Every non-zero lang maps to the "hu" file, but switching between two non-zero values
        // still reloads it.
        if ( cachedLanguage != lang )
        {
            cachedLanguage = lang;
            String fname = "icsekk_" + ( 0 == lang ? "en" : "hu" ) + ".png";
            cachedBitmap = ImageLoader.loadBitmap( fname );
        }
        return cachedBitmap;
    }
    
    /**
     * Load an image from the resource.
     *
     * @param fname file name in the resource container
     * @return the loaded image
     */
    public static Bitmap loadBitmap( String fname )
    {
        // Returns null, with a warning, when the resource cannot be read.
        byte[] data = App.getInstance().loadResource( fname );
        if ( null == data )
        {
            AppLog.warn( "ImageLoader", "Unable to load image: " + fname );
            return null;
        }
        final Bitmap loadedBitmap = BitmapFactory.decodeByteArray( data, 0, data.length );
        return loadedBitmap;
    }
}
