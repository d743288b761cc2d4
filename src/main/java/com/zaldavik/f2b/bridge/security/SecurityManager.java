package com.zaldavik.f2b.bridge.security;

import okio.ByteString;

/**
 * Bridge registered under "com.zaldavik.f2b.SECURITY".
 */
public class SecurityManager {

    /**
     * The SHA-256 digest of text in lowercase hex, so that a password is kept without its plain
     * text; null stays null.
     */
    public String sha256(String text) {
        // The text is encoded as UTF-8 first. The result is always 64 hex characters.
        return text == null ? null : ByteString.encodeUtf8(text).sha256().hex();
    }
}
