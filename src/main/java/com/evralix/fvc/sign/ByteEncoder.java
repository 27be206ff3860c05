/*
 * A static hex helper whose output is always twice as long as the byte count.
 */
package com.evralix.fvc.sign;

public class ByteEncoder {

    /** The bytes as lowercase hex, two digits each. */
    public static String encode(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // & 0xff gives 0 to 255, so -1 becomes 255 and prints as ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
