package com.zaldavik.f2b.bridge.security;

/**
 * Bridge registered under "com.zaldavik.f2b.SECURITY"; the presenters fetch it but call nothing
 * on it yet.
 */
public class SecurityManager {
}
