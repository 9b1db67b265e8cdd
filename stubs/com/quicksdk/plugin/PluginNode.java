// Stand-in for the host SDK's plug-in nodes; the real SDK is loaded by the game, not built here.
package com.quicksdk.plugin;

public enum PluginNode {
    AFTER_INIT, ON_START, ON_RESUME, ON_STOP, ON_DESTROY, AT_CALL_EXTEND_FUNCTION
}
