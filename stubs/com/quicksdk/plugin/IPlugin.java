// Stand-in for the host SDK's plug-in handler type; the real SDK is loaded by the game, not built here.
package com.quicksdk.plugin;

public interface IPlugin {
    void callPlugin(Object... args);
}
