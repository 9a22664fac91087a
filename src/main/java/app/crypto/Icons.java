/*
 * Loads the app's bitmaps once, in static field initializers, from bytes supplied by ImageCache.
 * loadDesignedImage first asks for a variant keyed by Platform.name(), and ImageCache falls back
 * to the shared image; loadImage asks only for the shared image. A field is null when no bytes are
 * found or BitmapFactory cannot decode them, so callers must cope with null icons.
 * loadLanguageImage keeps one cached bitmap for the language requested most recently.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class Icons {

    private static final LogTag logTag = Log2.createTag(Icons.class, 1112650448);

    /**
     * Static initializers run in the order they are written when the class is first used, so the
     * first access to any field here decodes all of them.
     */
    public static final Bitmap background = loadDesignedImage("background.png");

    /**
     * The ok, error and question icons come from loadImage, so no platform-specific variant is
     * looked up for them.
     */
    public static final Bitmap okIcon = loadImage("ok.png");

    public static final Bitmap errorIcon = loadImage("error.png");

    public static final Bitmap questionIcon = loadImage("question.png");

    public static final Bitmap readQrCodeIcon = loadDesignedImage("read_qr_code.png");

    public static final Bitmap readQrCodePressedIcon = loadDesignedImage("read_qr_code_pressed.png");

    public static final Bitmap helpIcon = loadDesignedImage("help.png");

    public static final Bitmap helpPressedIcon = loadDesignedImage("help_pressed.png");

    public static final Bitmap pendingIcon = loadDesignedImage("pending.png");

    public static final Bitmap pendingPressedIcon = loadDesignedImage("pending_pressed.png");

    public static final Bitmap paidIcon = loadDesignedImage("paid.png");

    public static final Bitmap paidPressedIcon = loadDesignedImage("paid_pressed.png");

    public static final Bitmap templatesIcon = loadDesignedImage("templates.png");

    public static final Bitmap templatesPressedIcon = loadDesignedImage("templates_pressed.png");

    public static final Bitmap settingsIcon = loadDesignedImage("settings.png");

    public static final Bitmap settingsPressedIcon = loadDesignedImage("settings_pressed.png");

    public static final Bitmap topupIcon = loadDesignedImage("topup.png");

    public static final Bitmap topupPressedIcon = loadDesignedImage("topup_pressed.png");

    public static final Bitmap parkingIcon = loadImage("parking_icon.png");

    public static final Bitmap checkMenuIcon = loadDesignedImage("csekkolo_fomenu.png");

    public static final Bitmap incomeExpenseIcon = loadDesignedImage("kiadasok_es_bevetelek.png");

    public static final Bitmap budgetIcon = loadDesignedImage("koltsegkeret.png");

    public static final Bitmap manualTransactionIcon = loadDesignedImage("kezi_tranzakcio.png");

    public static final Bitmap previousPaymentsIcon = loadDesignedImage("korabbi_fizeteseim.png");

    public static final Bitmap buttonOkIcon = loadDesignedImage("button_icon_ok.png");

    public static final Bitmap buttonKoIcon = loadDesignedImage("button_icon_ko.png");

    public static final Bitmap buttonBackIcon = loadDesignedImage("button_icon_back.png");

    public static final Bitmap buttonSaveIcon = loadDesignedImage("button_icon_save.png");

    public static final Bitmap buttonQrIcon = loadImage("button_icon_qr.png");

    public static final Bitmap listItemIcon = loadImage("list_item.png");

    public static final Bitmap arrowIcon = loadImage("arrow.png");

    public static final Bitmap menuItemIcon = loadDesignedImage("menu_item.png");

    public static final Bitmap menuItemSelectedIcon = loadDesignedImage("menu_item_selected.png");

    /**
     * The fields below that use loadImage never get a platform variant, even where a field above
     * loads the same file name through loadDesignedImage, as with settings.png and help.png.
     */
    public static final Bitmap editIcon = loadImage("icon_edit.png");
    public static final Bitmap deleteIcon = loadImage("icon_delete.png");
    public static final Bitmap settingsAltIcon = loadImage("settings.png");
    public static final Bitmap envelopeIcon = loadImage("envelop.png");
    public static final Bitmap helpAltIcon = loadImage("help.png");
    public static final Bitmap cameraIcon = loadImage("camera.png");
    public static final Bitmap qrIcon = loadImage("qr.png");
    public static final Bitmap blankIcon = loadDesignedImage("blank.png");
    public static final Bitmap blankPressedIcon = loadDesignedImage("blank_pressed.png");

    private Icons() {
    }

    /**
     * Returns null when ImageCache has no bytes. BitmapFactory.decodeByteArray also returns null
     * for bytes it cannot decode, and that null is passed on.
     */
    public static Bitmap loadImage(String img) {
        byte[] bytes = ImageCache.getInstance().getImage(img);
        if (bytes == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return passThrough(bitmap);
    }

    /**
     * Asks for the variant for the current platform name. Since ImageCache falls back to the
     * shared image and then to placeholders, bytes are null only when every fallback fails. Each
     * failure is logged with the file name before null is returned.
     */
    public static Bitmap loadDesignedImage(String img) {
        String ui = Platform.name();
        byte[] bytes = ImageCache.getInstance().getDesignedImage(ui, img);
        if (bytes == null) {
            Log2.logInfo(logTag, "getDesignedImage(" + img + ") failed (bytes == null)");
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        bitmap = passThrough(bitmap);
        if (bitmap == null) {
            Log2.logInfo(logTag, "getDesignedImage(" + img + ") failed (bitmap == null) bytes.length: " + bytes.length);
            return null;
        }
        return bitmap;
    }

    /**
     * Returns its argument unchanged; both loaders pass every decoded bitmap through it.
     */
    public static Bitmap passThrough(Bitmap badResolution) {
        return badResolution;
    }

    /**
     * The language image loaded most recently; null means there is no usable cached image.
     */
    private static Bitmap cachedLanguageImage = null;

    /**
     * Language of cachedLanguageImage, or -1 when there is none. It is reset whenever the cached
     * image is null, so a failed load is tried again on the next call.
     */
    private static int cachedLanguage = -1;

    /**
     * Loads only when the requested language differs from the cached one: asking for 1 twice
     * decodes the hu file once, and then asking for 2 decodes the en file and replaces the cached
     * image. Any value other than 1 gets the en file.
     */
    public static Bitmap loadLanguageImage(int language) {
        if (cachedLanguageImage == null) {
            cachedLanguage = -1;
        }
        if (cachedLanguage != language) {
            cachedLanguage = language;
            String img = "icsekk_";
            // language 1 selects the Hungarian image
            if (language == 1) {
                img = img + "hu.png";
            } else {
                img = img + "en.png";
            }
            cachedLanguageImage = loadImage(img);
        }
        return cachedLanguageImage;
    }
}
