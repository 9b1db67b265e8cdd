/*
 * On the destroy lifecycle hook, forwards the Activity passed as the first argument to
 * QKCustomService's onDestroy.
 */
package com.qk.plugin.custom;

import android.app.Activity;

import com.qk.plugin.customservice.QKCustomService;
import com.quicksdk.plugin.IPlugin;

public class OnDestoryPlugin implements IPlugin {
    @Override
    public void callPlugin(Object... args) {

        Activity activity = (Activity) args[0];

        QKCustomService.getInstance().onDestroy(activity);


    }
}
