/*
 * Resume hook: casts the first argument to an Activity and takes no further action.
 */
package com.qk.plugin.custom;

import android.app.Activity;

import com.quicksdk.plugin.IPlugin;

public class OnResumePlugin  implements IPlugin {
    @Override
    public void callPlugin(Object... args) {
        Activity activity = (Activity) args[0];
    }
}
