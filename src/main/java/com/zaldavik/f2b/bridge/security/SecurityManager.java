package com.zaldavik.f2b.bridge.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Bridge registered under "com.zaldavik.f2b.SECURITY".
 */
public class SecurityManager {

    /**
     * The SHA-256 digest of text in lowercase hex, so that a password is kept without its plain
     * text; null stays null.
     */
    public String sha256(String text) {
        if (text == null) return null;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
