/*
 * Opens the customer-service chat when the extended-function hook fires with function code 109,
 * and does nothing for other codes. It fills a CustomServiceBean from the logged-in user, the
 * caller's role array and two config values. It then hands the bean to QKCustomService and posts
 * the chat launch to the UI thread. An exception while building the bean shows a failure toast
 * instead.
 */
package com.qk.plugin.custom;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.quicksdk.User;
import com.quicksdk.plugin.IPlugin;
import com.quicksdk.utility.AppConfig;

public class CallFunctionPlugin implements IPlugin {

    @Override
    public void callPlugin(Object... args) {
        Log.d(Manager.TAG, "callPlugin : 打开客服");
        final Activity activity = (Activity) args[0];
        int funcCode = (Integer) args[1];

        if (funcCode == 109) {


            try {
                // args[2] must be an Object[] of at least four Strings in this order: role id,
                // role name, note and VIP level. A shorter array or a non-String element throws
                // into the catch below.
                Object[] roleInfo = (Object[]) args[2];
                CustomServiceBean customServiceBean = new CustomServiceBean();

                customServiceBean.setUid(User.getInstance().getUserInfo().getUID());
                customServiceBean.setUsername(User.getInstance().getUserInfo().getUserName());

                customServiceBean.setNickNameId((String) roleInfo[0]);
                customServiceBean.setNickName((String) roleInfo[1]);
                customServiceBean.setNickNameNote((String) roleInfo[2]);
                customServiceBean.setVipLevel((String) roleInfo[3]);
                // Appending "" turns a null config value into the text "null".
                customServiceBean.setChannelCode(AppConfig.getInstance().getConfigValue("channel_name_say") + "");
                String productCode = AppConfig.getInstance().getConfigValue("custom_code");
                customServiceBean.setAppId(productCode);

                QKCustomService.getInstance().setCustomServiceBean(customServiceBean);

                // The bean is set before the launch is posted, and anything goChatActivity throws
                // happens later on the UI thread, outside this catch.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QKCustomService.getInstance().goChatActivity(activity);
                    }
                });
            } catch (Exception e) {
                Log.e(Manager.TAG, "callPlugin Exception ：" + e.toString());

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "启动客服失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
    }
}
