/*
 * Stand-in for the TakePhoto library's image (com.jph.takephoto.model), which no registry serves:
 * one chosen picture, as a file on this device.
 */
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
