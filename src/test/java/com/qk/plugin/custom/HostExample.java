/*
 * Drives the whole plug-in as a host would. It sets the config keys and logged-in user that the
 * handlers read, registers the plug-in through Manager, and fires AFTER_INIT, ON_START and extend
 * function 109 with role values. It then builds the started ChatActivity from the recorded Intent
 * and prints its title and page URL. Last, it fires ON_DESTROY to show the open chat screen being
 * finished. It asserts nothing; the printed lines are its output.
 */
package com.qk.plugin.custom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.qk.plugin.customservice.ChatActivity;
import com.qk.plugin.customservice.R;
import com.quicksdk.User;
import com.quicksdk.UserInfo;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: plays the host's part under Robolectric and prints what the plug-in shows.
 * Run it with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() {
        AppConfig.getInstance().setConfigValue("custom_code", "P100");
        AppConfig.getInstance().setConfigValue("channel_name_say", "channel1");
        AppConfig.getInstance().setConfigValue("custom_url", "http://127.0.0.1:8080/chat");
        User.getInstance().setUserInfo(new UserInfo("10001", "player one"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        PluginManager pluginManager = new PluginManager();
        new Manager().registerPlugins(pluginManager);
        pluginManager.callPlugin(PluginNode.AFTER_INIT, game);
        pluginManager.callPlugin(PluginNode.ON_START, game);
        // The array holds roleId, roleName, roleNote and vipLevel, in the order PluginTest checks
        // against the bean.
        pluginManager.callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, game, 109,
                new Object[]{"role42", "Knight", "Red Guild", "5"});

        // Robolectric records a started activity instead of launching it, so the screen is built
        // by hand from that Intent.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        System.out.println("chat title: " + ((TextView) chat.findViewById(R.id.qk_cs_title)).getText());
        System.out.println("chat page: " + shadowOf((WebView) chat.findViewById(R.id.qk_cs_web)).getLastLoadedUrl());

        pluginManager.callPlugin(PluginNode.ON_DESTROY, game);
        System.out.println("chat closed on ON_DESTROY: " + chat.isFinishing());
    }
}
