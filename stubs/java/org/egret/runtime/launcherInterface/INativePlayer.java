package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the Egret native runtime's launcher interface: the handler type the game's
 * JavaScript calls.
 */
public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
