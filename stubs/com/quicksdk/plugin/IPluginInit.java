// Stand-in for the host SDK's plug-in entry type; the real SDK is loaded by the game, not built here.
package com.quicksdk.plugin;

public interface IPluginInit {
    void registerPlugins(PluginManager pluginManager);
}
