/*
 * Tests ChatActivity opened the way the plug-in opens it. open() holds the bean through
 * QKCustomService, lets goChatActivity record the Intent on the game activity, and builds the
 * screen from that Intent. setUp fills only some bean fields, so the rest show their defaults in
 * the page URL. The locale is saved and restored because one test changes the process default. The
 * photo tests drive the WebChromeClient by hand and feed results back through the shadow activity.
 */
package com.qk.plugin.customservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.qk.plugin.customservice.utils.DeviceInfo;
import com.quicksdk.utility.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Captured when the test object is built, before any test changes the default, so
     * restoreLocale can put it back.
     */
    private final Locale locale = Locale.getDefault();
    private Activity game;
    private CustomServiceBean bean;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        AppConfig.getInstance().setConfigValue("custom_url", "http://127.0.0.1:8080/chat");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        bean = new CustomServiceBean();
        bean.setAppId("P100");
        bean.setUid("u1");
        // The space and ampersand check that the query value is encoded and decoded intact.
        bean.setUsername("a b&c");
        bean.setNickName("Knight");
        // The title bar background is expected to carry this ARGB value unchanged.
        bean.setMainColor(0xFF112233);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Opens the chat screen the way the plug-in does, from the held bean. */
    private ChatActivity open() {
        QKCustomService.getInstance().setCustomServiceBean(bean);
        QKCustomService.getInstance().goChatActivity(game);
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsDefaultTitleAndLoadsPageWithBeanValues() {
        ChatActivity chat = open();
        TextView title = chat.findViewById(R.id.qk_cs_title);
        assertEquals("客服中心", title.getText().toString());
        assertEquals(0xFF112233, ((ColorDrawable) title.getBackground()).getColor());
        WebView web = chat.findViewById(R.id.qk_cs_web);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // clearQuery strips the parameters so the base can be compared with custom_url.
        assertEquals("http://127.0.0.1:8080/chat", page.buildUpon().clearQuery().build().toString());
        assertEquals("P100", page.getQueryParameter("appId"));
        assertEquals("u1", page.getQueryParameter("uid"));
        assertEquals("a b&c", page.getQueryParameter("username"));
        // Fields the bean never set give these defaults: roleId 1, roleNote default, vipLevel 0
        // and an empty iconUrl.
        assertEquals("1", page.getQueryParameter("roleId"));
        assertEquals("Knight", page.getQueryParameter("roleName"));
        assertEquals("default", page.getQueryParameter("roleNote"));
        assertEquals("0", page.getQueryParameter("vipLevel"));
        assertEquals("", page.getQueryParameter("iconUrl"));
        // This is the same DeviceInfo singleton the screen used, so the two IDs match.
        assertEquals(DeviceInfo.getInstance(chat).getDeviceID(), page.getQueryParameter("deviceId"));
    }

    @Test
    public void takesBeanTitleAndLanguageAppId() {
        // Locale.UK gives the tag en-GB. CustomServiceBeanTest expects en-GB to be filed under
        // en-us, so the id stored for en-US is the one found.
        Locale.setDefault(Locale.UK);
        bean.setTitle("Help");
        bean.setLanguageAppId("en-US", "EN1");
        ChatActivity chat = open();
        assertEquals("Help", ((TextView) chat.findViewById(R.id.qk_cs_title)).getText().toString());
        String page = shadowOf((WebView) chat.findViewById(R.id.qk_cs_web)).getLastLoadedUrl();
        assertEquals("EN1", Uri.parse(page).getQueryParameter("appId"));
    }

    @Test
    public void photoUploadPicksCopiesAndHandsBackTheFile() throws Exception {
        ChatActivity chat = open();
        WebView web = chat.findViewById(R.id.qk_cs_web);
        WebChromeClient client = shadowOf(web).getWebChromeClient();
        // A one-slot array lets the lambda store what the page would receive.
        final Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> received[0] = value;

        // A null FileChooserParams is enough because the chooser code in ChatActivity never reads
        // it.
        assertTrue(client.onShowFileChooser(web, callback, null));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/photo.png");
        // Registers the bytes the content resolver will return, so FileUtil has something to copy.
        shadowOf(chat.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The page gets a file Uri to the copy, named after the content Uri's last segment and
        // holding the same bytes.
        assertEquals("photo.png", received[0][0].getLastPathSegment());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Paths.get(received[0][0].getPath())));

        // A non-null marker, so a null afterwards proves that the cancelled pick still answered.
        received[0] = new Uri[0];
        assertTrue(client.onShowFileChooser(web, callback, null));
        // RESULT_CANCELED with no data must still answer the callback, with null.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }

    @Test
    public void photoUploadOffOpensNoPicker() {
        bean.setShowUploadPhoto(false);
        ChatActivity chat = open();
        WebView web = chat.findViewById(R.id.qk_cs_web);
        // False leaves the request to the WebView, and no pick Intent is started.
        assertFalse(shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> { }, null));
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
