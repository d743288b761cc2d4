package com.zaldavik.f2b.bridge.cache.localstorage;

/**
 * Bridge registered under "com.zaldavik.f2b.LOCAL_FILE_STORAGE"; nothing reads or writes files
 * through it yet.
 */
public class LocalFileStorageManager {
}
