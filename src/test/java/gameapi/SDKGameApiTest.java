/*
 * Checks SDKGameApi end to end by reading logs: the XiPuSDK class logs each SDK call under its tag
 * and ConchJNI logs each JS line sent to the game, so each test compares those message lists.
 * Every test starts from a new activity taken through create, start and resume. SDKGameApi's state
 * is static and outlives one activity, so the login flag is reset first. Log indices in the tests
 * skip the entries that setup and login themselves produce.
 */
package gameapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKGameApiTest {
    private static final String CREATE = "\"id\":\"createrole\",\"serverId\":\"s1\",\"serverName\":\"One\","
            + "\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"vipLevel\":\"2\",\"remainder\":\"10\"";
    private static final String ROLE = "RoleModel{serverid=s1, servername=One, roleid=r1, rolename=Ann,"
            + " rolelevel=3, viplevel=2, remainder=10}";
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        // Reset before the activity is built, since a static flag set by an earlier test's login
        // would carry into this one.
        SDKGameApi.mIsLogin = false;
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }

    private static void act(String data) throws JSONException {
        // Wraps the fields as the data object of the message _doAction parses; a message without
        // data throws, as badActionsAreLoggedOrThrown checks.
        SDKGameApi._doAction("{\"type\":\"t\",\"data\":{" + data + "}}");
    }

    private static List<String> logs(String tag) {
        // Only the message text, in logging order, for one tag.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void idle(long millis) {
        // Advances the simulated main-looper clock, running whatever was posted with a delay that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startHandsTheSdkTheActivity() {
        // Setup alone logs welcome, init with mode 7 and three permissions, and onCreate, then the
        // SDK's onStart and onResume, so later tests read XiPuSDK entries from index 5.
        assertEquals(List.of("welcome[7]", "init[7, [android.permission.READ_PHONE_STATE,"
                + " android.permission.READ_EXTERNAL_STORAGE, android.permission.WRITE_EXTERNAL_STORAGE]]",
                "onCreate[Intent { cmp=gameapi.app/gameapi.MainActivity }]"), logs("XiPuSDK").subList(0, 3));
    }

    @Test
    public void loginAnswersTheGameAndOpensItsEvents() throws Exception {
        // Paused before login so that the pause sends nothing to the game, as the empty log shows,
        // while the resume after login does.
        controller.pause();
        assertTrue(logs("ConchJNI").isEmpty());
        act("\"id\":\"login\"");
        String answer = logs("ConchJNI").get(0);
        // The answer joins four fields with backquotes: a guest openid, a timestamp in seconds, a
        // sign of word characters, and a final 0.
        Matcher m = Pattern.compile("SDKManager\\.loginCallback\\(\"guest-[^`]+`(\\d+)`\\w+`0\"\\)").matcher(answer);
        assertTrue(answer, m.matches());
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(m.group(1))) < 60);
        // Logging in also shows the floating menu at position 104.
        assertTrue(logs("XiPuSDK").contains("showBallMenu[104]"));
        controller.resume();
        assertEquals("SDKManager.runTimeEvent(\"onResume\")", logs("ConchJNI").get(1));
    }

    @Test
    public void roleReportsSendTheRoleReplacedOnlyWithAServer() throws Exception {
        act(CREATE);
        // No serverId, so the role stored by createrole is reported unchanged and the new roleName
        // Bob is ignored.
        act("\"id\":\"loginrole\",\"roleName\":\"Bob\"");
        // A serverId builds a fresh role: the absent fields become empty strings, not null and not
        // the old values.
        act("\"id\":\"levelup\",\"serverId\":\"s2\",\"roleLevel\":\"4\"");
        assertEquals(List.of("createRole[" + ROLE + "]", "loginRole[" + ROLE + "]", "upgradeRole[RoleModel{serverid=s2,"
                + " servername=, roleid=, rolename=, rolelevel=4, viplevel=, remainder=}]"), logs("XiPuSDK").subList(5, 8));
    }

    @Test
    public void payHandsTheSdkPriceOrderAndRole() throws Exception {
        act(CREATE);
        act("\"id\":\"pay\",\"price\":600,\"orderId\":\"o1\"");
        // A price given as a numeric string is accepted, and a missing orderId is sent as an empty
        // string.
        act("\"id\":\"pay\",\"price\":\"7\"");
        assertEquals(List.of("pay[" + ROLE + ", 600, o1]", "pay[" + ROLE + ", 7, ]"), logs("XiPuSDK").subList(6, 8));
        // A missing price, or one that is not a number, makes _doAction throw instead of paying.
        assertThrows(JSONException.class, () -> act("\"id\":\"pay\",\"orderId\":\"o2\""));
        assertThrows(JSONException.class, () -> act("\"id\":\"pay\",\"price\":\"ten\""));
    }

    @Test
    public void logoutTellsTheGameToChangeAccount() throws Exception {
        act("\"id\":\"login\"");
        act("\"id\":\"logout\"");
        assertTrue(logs("XiPuSDK").contains("logout[]"));
        // Index 1, because the login answer is entry 0.
        assertEquals("SDKManager.runTimeEvent(\"changeAccount\")", logs("ConchJNI").get(1));
    }

    @Test
    public void clipboardIsWrittenASecondLaterAndReadBack() throws Exception {
        ClipboardManager cm = controller.get().getSystemService(ClipboardManager.class);
        act("\"id\":\"getClipboard\"");
        idle(1000);
        // The JSON decodes to a"b; the quote comes back escaped in each SDKManager call so the JS
        // string literal stays whole.
        act("\"id\":\"setClipboard\",\"value\":\"a\\\"b\"");
        idle(900);
        // 900 ms in, the clipboard is still untouched; the write lands only at the one-second
        // mark.
        assertNull(cm.getPrimaryClip());
        idle(100);
        assertEquals("a\"b", cm.getPrimaryClip().getItemAt(0).getText());
        act("\"id\":\"getClipboard\"");
        idle(1000);
        assertEquals(List.of("SDKManager.getDataCallback(\"\")", "SDKManager.setDataCallback(\"a\\\"b\")", "SDKManager.getDataCallback(\"a\\\"b\")"),
                logs("ConchJNI"));
    }

    @Test
    public void badActionsAreLoggedOrThrown() throws Exception {
        act("\"id\":\"nope\"");
        // An unknown id is logged as an error and does not throw, while a message with no data
        // throws.
        assertTrue(logs("").contains("ERROR: data id=nope"));
        assertThrows(JSONException.class, () -> SDKGameApi._doAction("{\"type\":\"t\"}"));
    }

    @Test
    public void lifecycleReachesTheSdkAndTheGame() throws Exception {
        act("\"id\":\"login\"");
        Intent intent = new Intent("again");
        controller.pause().stop().restart().resume().newIntent(intent);
        controller.get().onActivityResult(5, 1, intent);
        controller.pause().stop().destroy();
        // Each step reaches the game as a runTimeEvent and the SDK as its own call, in the same
        // order; ConchJNI entry 0 is the login answer and XiPuSDK entries up to 6 come from setup
        // and login.
        List<String> events = List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult", "onPause", "onStop", "onDestroy");
        assertEquals(events.stream().map(e -> "SDKManager.runTimeEvent(\"" + e + "\")").collect(Collectors.toList()),
                logs("ConchJNI").subList(1, 11));
        assertEquals(List.of("onPause[]", "onStop[]", "onRestart[]", "onStart[]", "onResume[]",
                "onNewIntent[Intent { act=again }]", "onActivityResult[5, 1, Intent { act=again }]", "onPause[]",
                "onStop[]", "onDestroy[]"), logs("XiPuSDK").subList(7, 17));
    }

    @Test
    public void backConfirmsExitAndFinishes() throws Exception {
        act("\"id\":\"login\"");
        // The exit dialog here confirms at once, so one back press sends onBackPressed and then
        // exit to the game and leaves the activity finishing.
        controller.get().onBackPressed();
        assertEquals(List.of("SDKManager.runTimeEvent(\"onBackPressed\")", "SDKManager.runTimeEvent(\"exit\")"),
                logs("ConchJNI").subList(1, 3));
        assertTrue(controller.get().isFinishing());
    }
}
