/*
 * Registers this package's hooks with the SDK plugin manager. It creates one new handler each for
 * after-init, the start, resume, stop and destroy lifecycle nodes, and the extended-function call
 * node. TAG is the log tag the handlers here log under.
 */
package com.qk.plugin.custom;

import android.util.Log;

import com.quicksdk.plugin.IPluginInit;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;

public class Manager implements IPluginInit {


    public static final String TAG = "com.qk.plugin.custom";


    public Manager() {
    }

    @Override
    public void registerPlugins(PluginManager pluginManager) {

        Log.d(TAG, "registerPlugins");
        pluginManager.registerPlugin(PluginNode.AFTER_INIT, new AfterInitPlugin());
        pluginManager.registerPlugin(PluginNode.ON_DESTROY, new OnDestoryPlugin());
        pluginManager.registerPlugin(PluginNode.ON_STOP, new OnStopPlugin());
        pluginManager.registerPlugin(PluginNode.ON_RESUME, new OnResumePlugin());
        pluginManager.registerPlugin(PluginNode.ON_START, new OnStartPlugin());
        pluginManager.registerPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, new CallFunctionPlugin());
    }
}
