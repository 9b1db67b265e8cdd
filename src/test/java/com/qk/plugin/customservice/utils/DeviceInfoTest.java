/*
 * Tests DeviceInfo's gathered values and how its device ID is kept. The first getInstance makes a
 * 32-character upper-case hex ID and stores it in the qk_cs_sdk preferences, and later calls
 * return the same object. After the singleton is cleared, a stored ID is read back instead of
 * being made anew.
 */
package com.qk.plugin.customservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.qk.plugin.customservice.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void gathersInfoAndKeepsDeviceId() throws Exception {
        DeviceInfo info = DeviceInfo.getInstance(context);
        assertTrue(info.getDeviceID().matches("[0-9A-F]{32}"));
        assertEquals(info.getDeviceID(), context.getSharedPreferences("qk_cs_sdk", 0).getString("qk_cs_sdk_device_id", ""));
        assertEquals("Android", info.getOSName());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getOSVersion());
        assertEquals(Build.MODEL, info.getDeviceName());
        assertSame(info, DeviceInfo.getInstance(context));

        // TestState.reset clears the singleton but not the preferences, so the next getInstance
        // must read STORED.
        context.getSharedPreferences("qk_cs_sdk", 0).edit().putString("qk_cs_sdk_device_id", "STORED").commit();
        TestState.reset();
        assertEquals("STORED", DeviceInfo.getInstance(context).getDeviceID());
    }

    @Test
    public void nonAsciiBuildFieldKeepsWholeIdInHash() throws Exception {
        // A non-ASCII manufacturer must still give two different IDs when only the Android ID
        // changes between two runs. Preferences and singleton are cleared in between, so the
        // second ID is made fresh.
        ShadowBuild.setManufacturer("小米通讯技术有限公司");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        String first = DeviceInfo.getInstance(context).getDeviceID();
        context.getSharedPreferences("qk_cs_sdk", 0).edit().clear().commit();
        TestState.reset();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a2");
        assertNotEquals(first, DeviceInfo.getInstance(context).getDeviceID());
    }
}
