package app.crypto;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * QR codes. This program has no QR scanner: getResultClass() gives null and hasQrCode() false, so
 * the screens hide their scan entries and MainController reports that QR reading is not
 * supported. Drawing a QR code (decodeBitmap) uses the ZXing library.
 */
public final class QrReader {

  /**
   * Request code of the scanner activity.
   */
  public static final int REQUEST_CODE_SCAN = 0xc0de;

  private static final LogTag LOG = Log2.createTag(QrReader.class, -1520370577);

  private static final QrReader INSTANCE = new QrReader();

  private QrReader() {
  }

  public static QrReader getInstance() {
    return INSTANCE;
  }

  /**
   * The scanner activity, or null: there is none.
   */
  public Class<?> getResultClass() {
    return null;
  }

  /**
   * Whether QR codes can be read: no.
   */
  public boolean hasQrCode() {
    return false;
  }

  /**
   * Handles a scan result: with no scanner there is none, so the fallback screen is shown.
   */
  public void process(Callback callback, Screen fallback) {
    // The callback is never called; only the fallback is shown, and only when one is given.
    Log2.logInfo(LOG, "QR reading is NOT supported");
    if (fallback != null) {
      ScreenManager.getInstance().show(fallback);
    }
  }

  /**
   * The text of a scan result.
   */
  public String getRawText(Object result) {
    // Any result that is not a String, null included, gives null.
    return result instanceof String ? (String) result : null;
  }

  /**
   * The card fields of a scanned code; null, as no scanned card format is known here.
   */
  public String[] parseFields(Object result) {
    return null;
  }

  /**
   * The text as a black-on-white QR code of the given size.
   */
  public Bitmap decodeBitmap(String text, int width, int height) throws WriterException {
    // Throws WriterException when the text cannot be encoded.
    BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
    // One int per pixel, row by row at index y * width + x. At width 100, x 3 of row 2 is index
    // 203.
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
      }
    }
    // ARGB_8888 keeps the opaque Color.BLACK and Color.WHITE values as given.
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
  }
}
