/*
 * Holds a constant Base64 string and returns its decoded bytes on request. getBytes forwards to
 * the private decoder, which hands the joined literals to CodecUtils on every call, so no decoded
 * array is kept between calls.
 */
package app.crypto;

public final class EncodedBytesF {

    private static final byte[] decodeData() {
        String encoded =
        "I+rp5K2uw7m2vsfeJTA5VRIiM1xYbIGutsjf+RSfla6BqsvtEaerxujOpe9oYaXTAjvT3SFvMWep" +
        "6Q9Jj9P+OxRWEz2AxBDD3ytseJkLX7cadFexA+/hN44DqO1MxPB61zeQ+2RUuR+G7pozkfl52EZy" +
        "Op4chLFOx0O/TZJFZNta2iAmpCW9J0Gr3Nyu7NVLrZrxhEdfSH6iE64Wrep9u8twq0E2ahI+u18T" +
        "gJEgnmbNcm7+yqEqjCqMzx8DmW7u7hY4Ly7kC0kQRvJ2hQEIZxiL6n0umvMUPFkMv6ccc94xitRB" +
        "Ju1C+aFN6o8zppAim69fbmOKfR/zGsWuNbkDd3Y9K+FsRX3P2P+2huY4B70Agf7v4LKvvk2bJzNd" +
        "H4iJmMt2Z8eRoR4KNiVyxUqyjghyd0beyQDaaW0FQf6sYynWDd2elcNJ5h2iC3vAOxBxcsITZQFR" +
        "r/u8qB+b";

        byte[] ret = CodecUtils.decodeBase64(encoded);
        return ret;
    }

    protected static byte[] getBytes() {
        return EncodedBytesF.decodeData();
    }

}
