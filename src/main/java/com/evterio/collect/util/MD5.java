/*
 * Hashes the text's UTF-8 bytes with MessageDigest and writes each of the 16 digest bytes as two
 * hex digits, giving 32 characters.
 */
package com.evterio.collect.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String Md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints a byte as its unsigned value, so -1 becomes ff and 15 becomes 0f.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run. Null text
            // throws NullPointerException earlier.
            throw new IllegalStateException(e);
        }
    }
}
