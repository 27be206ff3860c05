/*
 * Hashes text with MD5 and turns the 16 digest bytes into text with ByteEncoder.encode;
 * AppUtils.getMuid uses it on the device tag.
 */
package com.evralix.fvc.util;

import com.evralix.fvc.sign.ByteEncoder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * MD5 of the UTF-8 text as 32 lowercase hex digits; used for file names.
     */
    public static String hash(String text) {
        try {
            return ByteEncoder.encode(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps a checked exception that is
            // not expected.
            throw new IllegalStateException(e);
        }
    }
}
