/*
 * Checks the player-facing jobs of the SDK under Robolectric against StubServer: the real-name
 * dialog, minors' play-time reporting and the exit dialog it triggers, role data upload, the exit
 * confirmation, the floating ball window and lifecycle forwarding to an activity callback. Each
 * test starts the game through startGame and most log a player in by dialog, then drive the SDK
 * singleton BZSDK and read its UToken, timeRecord and floating window. Server-side results come
 * from StubServer's static maps and events, and many checks first drain pending requests and idle
 * the main looper so posted callbacks have run.
 */
package com.caltero.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.caltero.sdk.abcd.*;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.plugin.BZUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

import stubserver.StubServer;

/** Jobs 11-16: real-name check, anti-addiction, role data, exit, floating ball, lifecycle forwarding. */
public class SdkPlayerJobsTest extends SdkJobCase {

    /**
     * The token of the logged-in player, read again on each call so updates made by the SDK are
     * seen.
     */
    private static UToken token() {
        return BZSDK.getInstance().getUToken();
    }

    /**
     * Lets pending requests finish, then runs every task posted to the main looper, so UI results
     * of those replies are in place.
     */
    private static void quiet() throws Exception {
        drain();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job11_realNameCheckVerifiesThePlayerAndCloses() throws Exception {
        startGame(null);
        StubServer.Account a = account("hal", "0", false);
        loginByDialog(a);
        RealNameDialog d = showing(RealNameDialog.class);

        d.nameInput.setText("Hal Wu");
        // An 18-character id: a 6-digit prefix, a birth date ten years back as yyyyMMdd, and a
        // 4-digit suffix; the test expects such a player to become userType 16.
        d.idCardInput.setText("110101" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "0013");
        d.submitButton.performClick();
        waitUntil(() -> "02".equals(token().getPiStatus()));
        assertNotNull(a.pi);
        assertEquals(a.pi, token().getPi());
        // The token takes the pi and userType the server set for the account.
        assertEquals("16", token().getUserType());
        assertFalse(d.isShowing());
    }

    @Test
    public void realNameRefusesShortOrEmptyIdAndStaysOpenWhenTheCheckFails() throws Exception {
        startGame(null);
        StubServer.Account a = account("ida", "0", false);
        loginByDialog(a);
        RealNameDialog d = showing(RealNameDialog.class);
        // Rows are name, id and expected toast: empty, 17-character and 16-character ids all get
        // the id message, and an empty name with a full id gets the name message.
        String[][] refused = {{"Ida Ma", "", "请输入正确的身份证号码"}, {"Ida Ma", "11010119900307001", "请输入正确的身份证号码"},
                {"Ida Ma", "1101011990030700", "请输入正确的身份证号码"}, {"", "110101199003070012", "请输入真实姓名"}};
        for (String[] r : refused) {
            d.nameInput.setText(r[0]);
            d.idCardInput.setText(r[1]);
            d.submitButton.performClick();
            assertEquals(r[1], r[2], ShadowToast.getTextOfLatestToast());
        }
        quiet();
        // None of the refused entries reached the server: status stays 01 and the account gets no
        // pi.
        assertEquals("01", token().getPiStatus());
        assertNull(a.pi);

        d.nameInput.setText("Ida Ma");
        // Passes the local checks but the server check fails, setting status 04, toasting the
        // failure and leaving the dialog open.
        d.idCardInput.setText("110101199013070012");
        d.submitButton.performClick();
        waitUntil(() -> "04".equals(token().getPiStatus()));
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        // The failed check asks again, and this time the back key cannot close it.
        RomUtils.handleRealNameStatus(token());
        // Asking again for a 04 status posts a new dialog, which only appears after the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        RealNameDialog again = showing(RealNameDialog.class);
        assertNotSame(d, again);
        again.onBackPressed();
        assertTrue(again.isShowing());
    }

    /**
     * True once StubServer recorded an fcm request with ct 0 for this pi.
     */
    private boolean fcmUpload(String pi) {
        for (JSONObject e : StubServer.events)
            if (e.getString("path").contains("/napp/fcm/") && "0".equals(e.getString("ct")) && pi.equals(e.getString("pi"))) return true;
        return false;
    }

    /** The player leaves and comes back once, plays a second or more, and leaves again. */
    private void playAndLeaveTwice() throws Exception {
        // Leaving and returning once, then spinning until at least one whole second has passed
        // since timeRecord.startTime, which is in seconds.
        gameCtl.pause().stop();
        gameCtl.restart().start().resume();
        long since = BZSDK.getInstance().timeRecord.startTime;
        while (System.currentTimeMillis() / 1000 - since < 1) Thread.sleep(20);
        gameCtl.pause().stop();
    }

    /** Another screen of the game, such as a shop. */
    public static class ShopActivity extends Activity { }

    /** Waits into the next second after the count's start, so that a count not restarted would show it. */
    private static void nextSecond() throws Exception {
        while (System.currentTimeMillis() / 1000 <= BZSDK.getInstance().timeRecord.startTime) Thread.sleep(20);
    }

    /**
     * Another activity taking over briefly while the game is paused must not end the count; only
     * the game's final stop adds one report.
     */
    @Test
    public void playTimeCountsEndInTheBackgroundAndRestartOnReturn() throws Exception {
        startGame(null);
        List<String> counts = new ArrayList<>();
        BZSDK.getInstance().timeRecord.reporter = new LineTimeReporter() {
            @Override public void report(String msg) { counts.add(msg); }
        };
        gameCtl.pause();
        ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class).setup();
        gameCtl.stop();
        shop.pause();
        gameCtl.restart().start().resume();
        shop.stop().destroy();
        gameCtl.pause().stop();
        assertEquals(1, counts.size());

        // After each wait into a new second, resuming restarts the count, so an immediate stop
        // reports 0; a count kept from before would report at least 1.
        nextSecond();
        gameCtl.restart().start().resume();
        gameCtl.pause().stop();
        nextSecond();
        // The shop's own resume restarts the count too, so its stop also reports 0.
        Robolectric.buildActivity(ShopActivity.class).setup().pause().stop();
        assertEquals(Arrays.asList("0", "0"), counts.subList(1, counts.size()));
    }

    @Test
    public void job12_minorOverPlayTimeGetsExitDialogOnEachResume() throws Exception {
        // The stub server allows minors one second of play.
        StubServer.minorSecondsAllowed = 1;
        startGame(null);
        StubServer.Account a = account("jo", "16", true);
        loginByDialog(a);
        waitUntil(() -> fcmUpload(a.pi));
        String device = BZSDK.getInstance().getDeviceNo();
        // The device has an entry in lineSeconds once the server has received play time for it.
        waitUntil(() -> StubServer.lineSeconds.containsKey(device));

        playAndLeaveTwice();
        waitUntil(() -> "06".equals(token().getPiStatus()));
        assertTrue(StubServer.lineSeconds.get(device) > 1);
        // Going over the limit sets status 06, but no exit dialog appears while the game is in the
        // background.
        assertTrue(shown(ExitDialog.class).isEmpty());

        gameCtl.restart().start().resume();
        BZSDK.getInstance().onResume(game);
        shadowOf(Looper.getMainLooper()).idle();
        ExitDialog exit = showing(ExitDialog.class);
        // Each further onResume shows one more exit dialog, two in all here.
        BZSDK.getInstance().onResume(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shown(ExitDialog.class).size());
        // The exit button finishes the game activity.
        exit.exitButton.performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void minorOverLimitAtLoginGetsExitDialogAtOnce() throws Exception {
        // With zero seconds allowed, a minor is already over the limit at login and gets the exit
        // dialog without playing.
        StubServer.minorSecondsAllowed = 0;
        startGame(null);
        loginByDialog(account("kim", "8", true));
        waitUntil(() -> "06".equals(token().getPiStatus()) && !shown(ExitDialog.class).isEmpty());
    }

    @Test
    public void adultPlayTimeIsNotReported() throws Exception {
        StubServer.minorSecondsAllowed = 0;
        startGame(null);
        StubServer.Account a = account("lea", "0", true);
        loginByDialog(a);
        waitUntil(() -> fcmUpload(a.pi));
        playAndLeaveTwice();
        quiet();
        // An adult's play time never reaches lineSeconds, so the status stays 02 and no exit
        // dialog shows on return.
        assertTrue(StubServer.lineSeconds.isEmpty());
        gameCtl.restart().start().resume();
        BZSDK.getInstance().onResume(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02", token().getPiStatus());
        assertTrue(shown(ExitDialog.class).isEmpty());
    }

    @Test
    public void job13_roleDataIsUploadedWithItsFieldsAndShown() throws Exception {
        startGame(null);
        StubServer.Account a = account("max", "0", true);
        loginByDialog(a);
        UserExtraData d = new UserExtraData();
        d.setDataType(UserExtraData.TYPE_ENTER_GAME);
        d.setRoleId("r1"); d.setRoleName("Hero"); d.setRoleLevel("12"); d.setRolePower("900");
        d.setServerId("s1"); d.setServerName("Server 1"); d.setRoleGender("f");
        d.setPartyId("p9"); d.setPartyName("Guild"); d.setPartyRoleId("leader-1"); d.setPartyRoleName("Leader");
        d.setProfessionId("3"); d.setProfessionName("Mage"); d.setOnlineTime(42);

        BZUser.getInstance().submitExtraData(game, d);
        // submitExtraData sets a missing amount to zero.
        assertEquals(BigDecimal.ZERO, d.getAmount());
        // The toast is that fixed text followed by the data's toString.
        assertEquals("上传角色信息" + d, ShadowToast.getTextOfLatestToast());
        // StubServer keys roles as channel 1001, user id, server id and role id joined by bars.
        String key = "1001|" + a.userId + "|s1|r1";
        waitUntil(() -> StubServer.roles.containsKey(key));
        JSONObject r = StubServer.roles.get(key);
        String[][] expect = {{"partyRoleId", "leader-1"}, {"partyRoleName", "Leader"}, {"partyId", "p9"}, {"partyName", "Guild"},
                {"roleName", "Hero"}, {"roleLevel", "12"}, {"rolePower", "900"}, {"roleGender", "f"}, {"serverName", "Server 1"},
                {"professionId", "3"}, {"professionName", "Mage"}, {"onlineTime", "42"}, {"amount", "0"}, {"infoType", "1"},
                {"eventType", "appSubmitRole"}, {"appId", "10001"}, {"gameUserId", a.userId}};
        // Each field is compared as a string, so onlineTime 42 and amount zero are checked as 42
        // and 0.
        for (String[] e : expect) assertEquals(e[0], e[1], r.getString(e[0]));
    }

    @Test
    public void job14_exitAsksAndOnlyConfirmTellsTheGame() throws Exception {
        startGame(null);
        BZUser.getInstance().exit(game);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗", shadowOf(ask).getMessage().toString());
        // Cancelling closes the dialog and tells the game nothing.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(player.calls.contains("exit"));

        BZUser.getInstance().exit(game);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only confirming reports exit to the game listener.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.calls.contains("exit"));
    }

    /**
     * The views the floating window has added through its WindowManager, as kept by the
     * Robolectric shadow.
     */
    private static List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(BZSDK.getInstance().mFloatingViewWindow.windowManager)).getViews();
    }

    /**
     * A down and an up at the same point 50 ms apart, then the looper runs so a posted click
     * fires.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job15_floatingBallShowsMenuRowsAndOpensTheRowsPage() throws Exception {
        startGame(null);
        BZSDK sdk = BZSDK.getInstance();
        sdk.setBzhdFloat(true);
        FloatingButtonView ball = sdk.mFloatingViewWindow.floatView;
        // The ball is added to the window exactly once.
        assertEquals(1, windowViews().stream().filter(v -> v == ball).count());
        assertEquals(MenuItems.menuItems.size(), ball.menuRow.getChildCount());
        // Rows follow MenuItems in order, each tagged with its item's title.
        for (int i = 0; i < MenuItems.menuItems.size(); i++)
            assertEquals(MenuItems.menuItems.get(i).title, ball.menuRow.getChildAt(i).getTag());

        sdk.onPause(game);
        // Pausing removes the ball; two resumes in a row still add it only once.
        assertFalse(windowViews().contains(ball));
        sdk.onResume(game);
        sdk.onResume(game);
        assertEquals(1, windowViews().stream().filter(v -> v == ball).count());

        tap(ball);
        assertTrue(ball.menuPopup.isShowing());
        // Choosing a row closes the menu and starts WebViewActivity2 for that row.
        ball.menuRow.getChildAt(1).performClick();
        assertFalse(ball.menuPopup.isShowing());
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), open.getComponent().getClassName());
        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class, open).setup().get();
        WebDialog panel = showing(WebDialog.class);
        // The page's WebView is shown inside a WebDialog and loads the row's url.
        assertSame(page.webView, panel.webPage);
        assertEquals(MenuItems.menuItems.get(1).url, shadowOf(page.webView).getLastLoadedUrl());

        // A link to an app that is not installed leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The client still takes the url and the page stays open.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "weixin://dl/chat"));
        assertFalse(page.isFinishing());
    }

    /** A touch at a point of the screen that lies at (x, y) inside the ball. */
    private static void touch(View ball, long t, int action, float rawX, float rawY, float x, float y) {
        // obtain puts both raw and local location at the raw point; offsetLocation then moves only
        // the local one to (x, y).
        MotionEvent e = MotionEvent.obtain(t, t, action, rawX, rawY, 0);
        e.offsetLocation(x - rawX, y - rawY);
        ball.dispatchTouchEvent(e);
    }

    @Test
    public void floatingBallDraggedRightSlidesFromWhereItIsAndOpensItsMenuLeftward() throws Exception {
        startGame(null);
        BZSDK.getInstance().setBzhdFloat(true);
        FloatingButtonView ball = BZSDK.getInstance().mFloatingViewWindow.floatView;
        long t = SystemClock.uptimeMillis();
        // Pressing at raw 30 with local 20 leaves an offset of 10; moving to raw 280 puts the ball
        // at 280 minus 20, which is 260.
        touch(ball, t, MotionEvent.ACTION_DOWN, 30, 100, 20, 20);
        touch(ball, t + 100, MotionEvent.ACTION_MOVE, 150, 100, 140, 20);
        touch(ball, t + 200, MotionEvent.ACTION_MOVE, 280, 100, 270, 20);
        assertEquals(260, ball.layoutParams.x);
        touch(ball, t + 300, MotionEvent.ACTION_UP, 280, 100, 270, 20);
        // Lifting the finger leaves the ball where it was dragged; only after the looper runs for
        // a second has it slid to x equal to the screen width.
        assertEquals(260, ball.layoutParams.x);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(DisplayUtil.screenWidth, ball.layoutParams.x);

        touch(ball, t + 2000, MotionEvent.ACTION_DOWN, 300, 100, 20, 20);
        touch(ball, t + 2050, MotionEvent.ACTION_UP, 300, 100, 20, 20);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ball.menuPopup.isShowing());
        View menu = ball.menuPopup.getContentView();
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) menu.getRootView().getLayoutParams();
        // Opened at the right edge, the menu lies at or left of the ball: its x plus its width is
        // no more than the ball's size.
        assertTrue(at.x + ", " + menu.getWidth(), at.x + menu.getWidth() <= ball.size);
    }

    @Test
    public void floatingBallWithoutOverlayPermissionOnlyToasts() throws Exception {
        startGame(null);
        AppOpsManager ops = game.getSystemService(AppOpsManager.class);
        Object service = ReflectionHelpers.getField(ops, "mService");
        Class<?> type = Class.forName("com.android.internal.app.IAppOpsService");
        // Swaps the AppOpsManager's service for a proxy that answers MODE_IGNORED to
        // checkOperation calls for op code 24 and forwards every other call to the real service.
        ReflectionHelpers.setField(ops, "mService", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, args) -> m.getName().startsWith("checkOperation") && (int) args[0] == 24
                        ? AppOpsManager.MODE_IGNORED : m.invoke(service, args)));
        BZSDK.getInstance().setBzhdFloat(true);
        assertEquals("需要开启悬浮球权限", ShadowToast.getTextOfLatestToast());
        BZSDK.getInstance().onPause(game);
        BZSDK.getInstance().onResume(game);
        // Without the permission only a toast is shown, and later pause and resume never create
        // the floating window.
        assertNull(BZSDK.getInstance().mFloatingViewWindow);
    }

    @Test
    public void job16_lifecycleEventsReachEachCallbackOnce() {
        List<String> seen = new ArrayList<>();
        IActivityCallback cb = (IActivityCallback) Proxy.newProxyInstance(IActivityCallback.class.getClassLoader(),
                new Class<?>[]{IActivityCallback.class}, (p, m, args) -> {
                    // Proxy equality is identity, so the SDK can recognise the same callback
                    // registered twice.
                    if (m.getName().equals("equals")) return p == args[0];
                    if (m.getName().equals("hashCode")) return 0;
                    seen.add(m.getName());
                    return null;
                });
        BZSDK sdk = BZSDK.getInstance();
        sdk.setActivityCallback(cb);
        // Registering the same callback twice and then null must still leave exactly one
        // registration.
        sdk.setActivityCallback(cb);
        sdk.setActivityCallback(null);
        startGame(null);
        // The controller's own start and resume in startGame add nothing, so every entry after
        // onCreate comes from these direct calls.
        sdk.onStart(game); sdk.onRestart(game); sdk.onResume(game); sdk.onPause(game); sdk.onStop(game);
        sdk.onNewIntent(new Intent()); sdk.onActivityResult(game, 1, 2, null);
        sdk.onRequestPermissionsResult(3, new String[0], new int[0]); sdk.onBackPressed(game); sdk.onDestroy(game);
        // Each lifecycle call reaches the callback once, in call order, beginning with onCreate
        // from init.
        assertEquals(Arrays.asList("onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop", "onNewIntent",
                "onActivityResult", "onRequestPermissionsResult", "onBackPressed", "onDestroy"), seen);
    }
}
