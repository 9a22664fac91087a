/*
 * Fixed platform answers: name, tablet flag and emulator flag are constants, so offset() is always
 * 0, since 169 is returned only for an emulator.
 */
package app.crypto;

public final class Platform {
    private Platform() {
    }

    public static final String name() {
        return "iphone";
    }

    public static final boolean isTablet() {
        return true;
    }

    public static final boolean isEmulator() {
        return false;
    }

    public static final int offset() {
        return isEmulator() ? 169 : 0;
    }
}
