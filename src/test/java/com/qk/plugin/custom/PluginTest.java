/*
 * Tests the handlers only through a PluginManager filled by Manager.registerPlugins, the way the
 * host reaches them. setUp resets shared state first, then sets the three config keys and a user,
 * because the handlers read these from the host singletons. Each test fires nodes and checks the
 * effects: the held bean, the started Intent and its bean, toasts, stored preferences and the chat
 * screen finishing.
 */
package com.qk.plugin.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.qk.plugin.customservice.ChatActivity;
import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.TestState;
import com.quicksdk.User;
import com.quicksdk.UserInfo;
import com.quicksdk.plugin.IPlugin;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.utility.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.EnumMap;
import java.util.Map;

/** The handlers as the host reaches them: through Manager and its plug-in manager. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private final PluginManager host = new PluginManager();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        AppConfig.getInstance().setConfigValue("custom_code", "P100");
        AppConfig.getInstance().setConfigValue("channel_name_say", "ch1");
        AppConfig.getInstance().setConfigValue("custom_url", "http://127.0.0.1:8080/chat");
        User.getInstance().setUserInfo(new UserInfo("u1", "alice"));
        new Manager().registerPlugins(host);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void registersOneHandlerAtEachNode() {
        // The override records into a map keyed by node instead of the stub's lists, so each node
        // maps to the handler registered there.
        final Map<PluginNode, IPlugin> registered = new EnumMap<>(PluginNode.class);
        new Manager().registerPlugins(new PluginManager() {
            @Override
            public void registerPlugin(PluginNode node, IPlugin plugin) {
                registered.put(node, plugin);
            }
        });
        assertEquals(6, registered.size());
        assertTrue(registered.get(PluginNode.AFTER_INIT) instanceof AfterInitPlugin);
        assertTrue(registered.get(PluginNode.ON_START) instanceof OnStartPlugin);
        assertTrue(registered.get(PluginNode.ON_RESUME) instanceof OnResumePlugin);
        assertTrue(registered.get(PluginNode.ON_STOP) instanceof OnStopPlugin);
        assertTrue(registered.get(PluginNode.ON_DESTROY) instanceof OnDestoryPlugin);
        assertTrue(registered.get(PluginNode.AT_CALL_EXTEND_FUNCTION) instanceof CallFunctionPlugin);
    }

    @Test
    public void afterInitHoldsBeanWithProductCode() {
        host.callPlugin(PluginNode.AFTER_INIT, game);
        // AFTER_INIT is expected to hold a bean whose product code comes from the custom_code
        // config.
        assertEquals("P100", CustomServiceBean.getBean(null).getProductCode());
    }

    @Test
    public void function109OpensChatWithUserAndRole() {
        // Code 109 opens chat. The four strings become roleId, roleName, roleNote and vipLevel,
        // uid and username come from the logged-in user, and the channel code comes from
        // channel_name_say.
        host.callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, game, 109, new Object[]{"r7", "Knight", "guild", "3"});
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        CustomServiceBean bean = started.getParcelableExtra(ChatActivity.EXTRA_BEAN);
        assertEquals("u1", bean.getUid());
        assertEquals("alice", bean.getUsername());
        assertEquals("r7", bean.getNickNameId());
        assertEquals("Knight", bean.getNickName());
        assertEquals("guild", bean.getNickNameNote());
        assertEquals("3", bean.getVipLevel());
        assertEquals("ch1", bean.getChannelCode());
        assertEquals("P100", bean.getProductCode());
    }

    @Test
    public void function109FailuresToastAndOtherCodesDoNothing() {
        // Any other extend-function code is ignored: no toast and no started activity.
        host.callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, game, 108, new Object[]{"r7", "Knight", "guild", "3"});
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        // Three role values, one short of the four needed, give the failure toast and start
        // nothing.
        host.callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, game, 109, new Object[]{"r7", "Knight", "guild"});
        assertEquals("启动客服失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        // Clears the earlier toast so the next assertion can only see one raised by the following
        // call.
        ShadowToast.reset();
        // With no logged-in user the call fails the same way.
        User.getInstance().setUserInfo(null);
        host.callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, game, 109, new Object[]{"r7", "Knight", "guild", "3"});
        assertEquals("启动客服失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void onStartKeepsDeviceId() {
        host.callPlugin(PluginNode.ON_START, game);
        SharedPreferences prefs = game.getSharedPreferences("qk_cs_sdk", 0);
        // The device ID is expected as 32 upper-case hex characters under this preferences file
        // and key.
        assertTrue(prefs.getString("qk_cs_sdk_device_id", "").matches("[0-9A-F]{32}"));
    }

    @Test
    public void onDestroyClosesOpenChat() {
        host.callPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, game, 109, new Object[]{"r7", "Knight", "guild", "3"});
        Intent started = shadowOf(game).getNextStartedActivity();
        // ON_DESTROY reaches the screen through ChatActivity.current, which onCreate set during
        // setup().
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        host.callPlugin(PluginNode.ON_DESTROY, game);
        assertTrue(chat.isFinishing());
    }

    @Test(expected = ClassCastException.class)
    public void onResumeAndOnStopOnlyCastTheActivity() {
        host.callPlugin(PluginNode.ON_RESUME, game);
        host.callPlugin(PluginNode.ON_STOP, game);
        assertNull(shadowOf(game).getNextStartedActivity());
        // This String argument is what must throw the expected ClassCastException. The assertion
        // above has already run by then, so the earlier calls with the real Activity are shown to
        // throw nothing and start nothing.
        host.callPlugin(PluginNode.ON_STOP, "not an activity");
    }
}
