/*
 * Runs after SDK initialization. On the activity's UI thread it builds a fresh CustomServiceBean
 * and passes it to the QKCustomService singleton. The only field it sets is the product code, read
 * from the "custom_code" config value; every other field keeps its default.
 */
package com.qk.plugin.custom;

import android.app.Activity;
import android.util.Log;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.quicksdk.plugin.IPlugin;
import com.quicksdk.utility.AppConfig;

public class AfterInitPlugin implements IPlugin {
    @Override
    public void callPlugin(Object... args) {
        Log.d(Manager.TAG, "call AfterInitPlugin");
        // args[0] is cast to Activity without a check, so the hook must pass the Activity first.
        final Activity activity = (Activity) args[0];
        Log.d(Manager.TAG, "call AfterInitPlugin, activity = " + activity);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomServiceBean customServiceBean = new CustomServiceBean();
                String productCode = AppConfig.getInstance().getConfigValue("custom_code");
                customServiceBean.setAppId(productCode);
                QKCustomService.getInstance().setCustomServiceBean(customServiceBean);

            }
        });


    }

}
