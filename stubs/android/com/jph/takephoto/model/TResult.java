/*
 * Stand-in for the TakePhoto library's result (com.jph.takephoto.model), which no registry serves:
 * what one pick hands back.
 */
package com.jph.takephoto.model;

public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
