/*
 * Resets every static that the plug-in and host singletons keep, so tests sharing one JVM start
 * alike. It must run first in each setUp, before the test sets its own config and user.
 * DeviceInfo's private static deviceInfo is cleared by reflection, so the next getInstance gathers
 * everything again.
 */
package com.qk.plugin.customservice;

import com.qk.plugin.customservice.utils.DeviceInfo;
import com.quicksdk.User;
import com.quicksdk.utility.AppConfig;

import java.lang.reflect.Field;

/**
 * Clears the process-wide state (held bean, open chat screen, device info, host config and
 * user) so that no test sees another's.
 */
public class TestState {
    public static void reset() throws Exception {
        CustomServiceBean.setBean(null);
        ChatActivity.current = null;
        Field deviceInfo = DeviceInfo.class.getDeclaredField("deviceInfo");
        deviceInfo.setAccessible(true);
        deviceInfo.set(null, null);
        User.getInstance().setUserInfo(null);
        for (String key : new String[]{"custom_code", "channel_name_say", "custom_url"}) {
            AppConfig.getInstance().setConfigValue(key, null);
        }
    }
}
