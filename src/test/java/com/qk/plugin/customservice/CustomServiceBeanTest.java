/*
 * Tests the three ways CustomServiceBean carries values: a Parcel round trip, a save and load
 * through SharedPreferences, and the static held bean. It also tests how language tags are filed.
 * setUp sets both colour overloads and several fields, so each round trip can show which values
 * survive and which come back as defaults.
 */
package com.qk.plugin.customservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;

import com.qk.plugin.customservice.utils.ColorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomServiceBeanTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CustomServiceBean bean;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        bean = new CustomServiceBean();
        bean.setUid("u1");
        bean.setNickName("Knight");
        bean.setMainColor(ColorUtil.LIGHT_BLUE);
        // The int overload goes to a field separate from the enum set above; the tests expect both
        // values to be kept.
        bean.setMainColor(0xFF112233);
        bean.setTitle("Help");
        bean.setShowUploadPhoto(false);
        bean.setChannelCode("ch1");
    }

    @Test
    public void parcelRoundTripKeepsColorsApartAndSkipsUnparceledFields() {
        bean.setLanguageAppId("ja-JP", "JA1");
        // The role server name and balance are set only to show they are not parceled: the copy
        // gives the defaults default and 0.
        bean.setRoleServerName("s1");
        bean.setRolebalance("9");
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Writing left the position at the end, so reading must restart from 0.
        parcel.setDataPosition(0);
        CustomServiceBean copy = CustomServiceBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("u1", copy.getUid());
        assertEquals("Knight", copy.getNickName());
        assertEquals(ColorUtil.LIGHT_BLUE, copy.getMainColor());
        assertEquals(0xFF112233, copy.getColor());
        assertEquals("Help", copy.getTitle());
        assertFalse(copy.isShowUploadPhoto());
        // The language map is parceled, keyed by the lower-cased tag.
        assertEquals("JA1", copy.getAppID_langMap().get("ja-jp"));
        assertEquals("ch1", copy.getChannelCode());
        assertEquals("default", copy.getRoleServerName());
        assertEquals("0", copy.getRolebalance());
    }

    @Test
    public void preferencesRoundTripAndFallbacks() {
        // Nothing has been saved yet, so every getter shows its fallback; each load also makes a
        // new session id, hence the inequality check below.
        CustomServiceBean empty = CustomServiceBean.getFromSharedPreferences(context);
        assertEquals("testuid", empty.getUid());
        assertEquals("default", empty.getUsername());
        assertEquals(ColorUtil.DARK_BLUE, empty.getMainColor());
        assertEquals(Color.TRANSPARENT, empty.getColor());
        assertEquals("1", empty.getChannelCode());
        assertEquals("客服中心", empty.getTitle());
        assertEquals("android", empty.getPlatform());
        assertTrue(empty.isShowUploadPhoto());
        assertFalse(empty.getDeviceName().isEmpty());
        assertFalse(empty.getSessionId().equals(CustomServiceBean.getFromSharedPreferences(context).getSessionId()));

        CustomServiceBean.saveToSharedPreferences(context, bean);
        CustomServiceBean saved = CustomServiceBean.getFromSharedPreferences(context);
        assertEquals("u1", saved.getUid());
        assertEquals("Knight", saved.getNickName());
        assertEquals(ColorUtil.LIGHT_BLUE, saved.getMainColor());
        assertEquals(0xFF112233, saved.getColor());
        assertEquals("ch1", saved.getChannelCode());
        assertEquals("Help", saved.getTitle());
        assertFalse(saved.isShowUploadPhoto());
        // After a save, the loaded session id is empty, unlike the fresh one the empty load gave.
        assertEquals("", saved.getSessionId());
    }

    @Test
    public void languageAppIdNormalisesTag() {
        // Expected keys: en-GB is filed under en-us, ja-JP and zh-CN are lower-cased, and EN-GB,
        // which is not matched as en-GB, becomes a fourth key en-gb.
        bean.setLanguageAppId("en-GB", "EN");
        bean.setLanguageAppId("ja-JP", "JA");
        bean.setLanguageAppId("zh-CN", "ZH");
        bean.setLanguageAppId("EN-GB", "UP");
        assertEquals("EN", bean.getAppID_langMap().get("en-us"));
        assertEquals("JA", bean.getAppID_langMap().get("ja-jp"));
        assertEquals("ZH", bean.getAppID_langMap().get("zh-cn"));
        assertEquals("UP", bean.getAppID_langMap().get("en-gb"));
        assertEquals(4, bean.getAppID_langMap().size());
    }

    @Test
    public void getBeanGivesHeldBeanElseFreshDefault() {
        // With nothing held, each call gives a new default bean, never the same object twice.
        assertNotSame(CustomServiceBean.getBean(null), CustomServiceBean.getBean(null));
        QKCustomService.getInstance().setCustomServiceBean(bean);
        assertSame(bean, CustomServiceBean.getBean(null));
    }
}
