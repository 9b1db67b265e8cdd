/*
 * A process-wide singleton that the plug-in handlers call. setCustomServiceBean stores the bean,
 * and goChatActivity later reads it and starts ChatActivity with it. onStart warms DeviceInfo, and
 * onDestroy finishes any open chat screen through ChatActivity.current. If no bean was set before
 * goChatActivity, getBean(null) sends a fresh default bean, as CustomServiceBeanTest expects.
 */
package com.qk.plugin.customservice;

import android.app.Activity;
import android.content.Intent;

import com.qk.plugin.customservice.utils.DeviceInfo;

/**
 * Entry point of the customer service module; the plug-in's handlers call it from the host's
 * nodes.
 */
public class QKCustomService {

    private static final QKCustomService instance = new QKCustomService();

    public static QKCustomService getInstance() {
        return instance;
    }

    /**
     * Holds the bean in CustomServiceBean's own static slot, which goChatActivity reads.
     */
    public void setCustomServiceBean(CustomServiceBean customServiceBean) {
        CustomServiceBean.setBean(customServiceBean);
    }

    /**
     * Opens the chat screen with the held bean, sent as a Parcel in the Intent.
     */
    public void goChatActivity(Activity activity) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_BEAN, CustomServiceBean.getBean(null));
        activity.startActivity(intent);
    }

    /**
     * Gathers the device info; the first call makes and keeps the device ID.
     */
    public void onStart(Activity activity) {
        DeviceInfo.getInstance(activity);
    }

    /**
     * Closes the chat screen when it is open.
     */
    public void onDestroy(Activity activity) {
        if (ChatActivity.current != null) {
            // This only asks the screen to finish; ChatActivity.onDestroy clears current once the
            // screen is actually destroyed.
            ChatActivity.current.finish();
        }
    }
}
