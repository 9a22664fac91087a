/*
 * Singleton that maps image file names to byte arrays supplied by PayloadRouter and undoes a
 * byte-wise encoding on each read. When an image is missing it falls back from the platform
 * variant to the shared image, then to a bundled placeholder, then to empty.png.
 */
package app.crypto;

/**
 * Az alkalmazás images adatait tároló singleton.
 */
public final class ImageCache {

    private static final LogTag logTag = Log2.createTag(ImageCache.class, -1247745567);

    private static final ImageCache instance = new ImageCache();

    public static final ImageCache getInstance() {
        return instance;
    }

    private ImageCache() {
    }

    /**
     * Dots become underscores and the key's String.hashCode selects the payload, so "ok.png" is
     * requested by the hash of "ok_png". The array is decoded in place before it is returned.
     */
    private byte[] readCache(String key) {
        key = StringUtils.replaceAll(key, ".", "_");
        int h = key.hashCode();
        byte[] bytes = PayloadRouter.selectPayload(h);
        decodeCache(bytes);
        return bytes;
    }

    public byte[] getImage(String img) {
        byte[] bytes = readCache(img);
        return fallbackIfMissing(img, bytes);
    }

    public byte[] getDesignedImage(String ui, String img) {
        byte[] bytes = readCache(ui + '_' + img);
        if (bytes == null) {
            return getImage(img);
        }
        return bytes;
    }

    private byte[] fallbackIfMissing(String img, byte[] bytes) {
        if (bytes == null && img.endsWith(".png")) {
            // no payload holds the image: a plain placeholder shipped beside this class stands in
            bytes = HttpUtil.readAll(ImageCache.class.getResourceAsStream("placeholders/" + img));
        }
        // empty.png is excluded from this step, so a missing empty.png gives null instead of
        // calling itself again and again.
        if (bytes == null && !img.equals("empty.png") && img.endsWith(".png")) {
            return getImage("empty.png");
        }
        return bytes;
    }

    /**
     * Subtracts a running value from each byte in place. That value grows by the current index
     * after each byte and wraps within a byte.
     */
    private void decodeCache(byte[] b) {
        byte d = (byte) 0x9A;
        if (b != null) {
            for (int i = 0; i < b.length; i++) {
                b[i] -= d;
                d += i;
            }
        }
    }
}
