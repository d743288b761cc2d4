/*
 * Stand-in for ARCore's Config (com.google.ar.core), which no registry serves: the default
 * session configuration handed to Session.isSupported.
 */
package com.google.ar.core;

public class Config {

    public static Config createDefaultConfig() {
        return new Config();
    }
}
