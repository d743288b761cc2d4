package com.zaldavik.f2b.capabilities.http;

import java.io.File;

/**
 * One request parameter; numbers are sent as text, a file is sent as a file part of an upload.
 */
public class Param {
    private final String key;
    private final String value;
    private final File file;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
        // A text param carries no file, so an upload sends it as a form field.
        this.file = null;
    }

    public Param(String key, int value) {
        // The number is sent as its decimal text, for example 12 as "12".
        this(key, String.valueOf(value));
    }

    public Param(String key, File file) {
        this.key = key;
        // The value is null, so outside an upload this param would be sent as an empty field.
        this.value = null;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public File getFile() {
        return file;
    }
}
