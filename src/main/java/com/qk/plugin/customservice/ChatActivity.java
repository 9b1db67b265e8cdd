/*
 * Shows the customer service web page inside the app. onCreate reads the bean from the Intent,
 * titles and colours the bar, and loads a URL that pageUrl builds from the host's custom_url
 * config, the bean's user and role fields and the device ID. When the page asks for a file and the
 * bean allows photo upload, the chooser callback is kept in filePathCallback and a gallery pick is
 * started; onActivityResult copies the picked image with FileUtil and answers the callback. The
 * static current lets QKCustomService finish the screen from outside, and onDestroy clears it only
 * while it still points here.
 */
package com.qk.plugin.customservice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.qk.plugin.customservice.utils.DeviceInfo;
import com.qk.plugin.customservice.utils.FileUtil;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.util.Locale;

/**
 * The chat screen: a title bar and a WebView showing the customer service page for the bean it
 * gets in its Intent.
 */
public class ChatActivity extends Activity {

    public static final String EXTRA_BEAN = "customServiceBean";
    /**
     * Request code matched in onActivityResult; results for any other code pass through untouched.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * The open chat screen, or null; QKCustomService.onDestroy closes it.
     */
    static ChatActivity current;

    /**
     * Non-null only while a pick is pending; it is cleared after one answer, so a late or repeated
     * result is ignored.
     */
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_cs_chat);
        // A newer chat screen replaces an older one here, and onDestroy clears the field only if
        // it still holds this one.
        current = this;
        final CustomServiceBean bean = getIntent().getParcelableExtra(EXTRA_BEAN);

        TextView title = findViewById(R.id.qk_cs_title);
        // A null or empty bean title falls back to the default title string.
        title.setText(TextUtils.isEmpty(bean.getTitle()) ? getString(R.string.qk_cs_title) : bean.getTitle());
        title.setBackgroundColor(bean.getColor());

        WebView webView = findViewById(R.id.qk_cs_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // Returning false leaves the request to the WebView, and then this callback must
                // never be called, so the page gets no file.
                if (!bean.isShowUploadPhoto()) {
                    return false;
                }
                filePathCallback = callback;
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        REQUEST_PICK_IMAGE);
                return true;
            }
        });
        webView.loadUrl(pageUrl(bean));
    }

    /**
     * custom_url with the bean's values; appId is the id stored for the device's language, else
     * the product code.
     */
    private String pageUrl(CustomServiceBean bean) {
        // Example from ChatActivityTest: with Locale.UK the tag is en-GB, an id stored by
        // setLanguageAppId("en-US", "EN1") is found, and appId becomes EN1. With no match, appId
        // falls back to the product code.
        String appId = bean.getAppID_langMap().get(CustomServiceBean.languageKey(Locale.getDefault().toLanguageTag()));
        // appendQueryParameter encodes each value, so a username such as "a b&c" arrives as one
        // intact parameter.
        return Uri.parse(AppConfig.getInstance().getConfigValue("custom_url")).buildUpon()
                .appendQueryParameter("appId", TextUtils.isEmpty(appId) ? bean.getProductCode() : appId)
                .appendQueryParameter("uid", bean.getUid())
                .appendQueryParameter("username", bean.getUsername())
                .appendQueryParameter("roleId", bean.getNickNameId())
                .appendQueryParameter("roleName", bean.getNickName())
                .appendQueryParameter("roleNote", bean.getNickNameNote())
                .appendQueryParameter("vipLevel", bean.getVipLevel())
                .appendQueryParameter("iconUrl", bean.getIconUrl())
                .appendQueryParameter("deviceId", DeviceInfo.getInstance(this).getDeviceID())
                .build().toString();
    }

    /**
     * Hands the page a copy of the picked image as a file Uri; a cancelled pick hands back null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || filePathCallback == null) {
            return;
        }
        // A cancelled pick or missing data gives null without calling FileUtil; a failed copy also
        // gives null.
        String path = resultCode == RESULT_OK && data != null ? FileUtil.getFilePathFromURI(this, data.getData()) : null;
        // Once onShowFileChooser returned true, the WebView needs exactly one answer, null
        // included, so a cancelled pick still calls onReceiveValue.
        filePathCallback.onReceiveValue(path == null ? null : new Uri[]{Uri.fromFile(new File(path))});
        filePathCallback = null;
    }

    @Override
    protected void onDestroy() {
        // The guard keeps a newer screen's reference when an older screen is destroyed after the
        // newer one opened.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
