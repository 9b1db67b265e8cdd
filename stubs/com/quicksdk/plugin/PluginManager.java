// Stand-in for the host SDK's plug-in manager; the real SDK is loaded by the game, not built here.
package com.quicksdk.plugin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
    private final Map<PluginNode, List<IPlugin>> plugins = new EnumMap<>(PluginNode.class);

    public void registerPlugin(PluginNode node, IPlugin plugin) {
        plugins.computeIfAbsent(node, key -> new ArrayList<>()).add(plugin);
    }

    /** The host's part: calls every plug-in registered at the node with the given args. */
    public void callPlugin(PluginNode node, Object... args) {
        for (IPlugin plugin : plugins.getOrDefault(node, new ArrayList<>())) {
            plugin.callPlugin(args);
        }
    }
}
