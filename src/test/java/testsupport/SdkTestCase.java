package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.alnefen.bridge.ChannelManager;
import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.HttpPoster;
import com.caltero.sdk.abcd.RomUtils;
import com.caltero.sdk.abcd.SdkConfigManager;
import com.caltero.sdk.plugin.BZPay;
import com.caltero.sdk.plugin.BZUser;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.bean.BZUserInfo;
import com.fensatia.channellibary.utils.CacheData;
import com.fensatia.channellibary.utils.task.TaskManager;
import com.fensatia.plugins.PluginManager;
import com.quickjoy.adplus.ADP;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * Base of the Robolectric tests: the application comes from the manifest (BZApplication), the
 * server stand-in of stubs/ runs, and the SDK's process-wide singletons are dropped after each
 * test so that the next test's application starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    @Before
    public void startServer() {
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void dropSingletons() throws Exception {
        drain();
        Field timer = TaskManager.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(null)).cancel();
        timer.set(null, new Timer());
        RomUtils.loadingDialog = null;
        RomUtils.activityRef = null;
        SdkConfigManager.configMap = null;
        SdkConfigManager.userTradeMap = null;
        PluginManager.instance = new PluginManager();
        BZSDK.instance = null;
        BZUser.instance = null;
        BZPay.instance = null;
        ChannelManager.instance = null;
        BZSDKImpl.firstLogin = true;
        BZSDKImpl.userInfo = new BZUserInfo();
        CacheData.clear();
        BaiduAction.events.clear();
        AppLog.events.clear();
        ADP.events.clear();
        for (String name : new String[]{"com.caltero.sdk.abcd.ManifestConfigReader",
                "com.caltero.sdk.abcd.SdkConfigManager", "com.caltero.sdk.abcd.DeviceIdProvider",
                "com.fensatia.channellibary.BZSDKHelper"}) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Server data: a player account the stand-in knows (its password as the client sends it, md5). */
    protected static StubServer.Account account(String name, String pwd) {
        StubServer.Account a = new StubServer.Account();
        a.userId = String.valueOf(7001 + StubServer.accounts.size());
        a.username = a.nickName = name;
        a.password = RomUtils.md5(pwd);
        StubServer.accounts.put(name, a);
        return a;
    }

    /** Server data: an order of channel 1001 the stand-in knows, its channel and game numbers alike. */
    protected static StubServer.Order serverOrder(String no, String gameUserId, String amount) {
        StubServer.Order o = new StubServer.Order();
        o.outChannelNo = o.outTradeNo = no;
        o.gameUserId = gameUserId;
        o.channelGameCode = "1001";
        o.amount = new BigDecimal(amount);
        StubServer.orders.put(no, o);
        return o;
    }

    /** The game's servers unreachable: the stand-in answers 503 to every request until StubServer.start(). */
    protected static void serverDown() {
        answerEveryRequest(ex -> { ex.sendResponseHeaders(503, -1); ex.close(); });
    }

    /** The game's servers silent: the stand-in takes each request and answers none (for 60 s) until StubServer.start(). */
    protected static void serverSilent() {
        answerEveryRequest(ex -> { try { Thread.sleep(60000); } catch (InterruptedException e) { } ex.close(); });
    }

    /** The stand-in answers every request with the handler until the next StubServer.start(). */
    private static void answerEveryRequest(HttpHandler handler) {
        HttpsServer server = (HttpsServer) System.getProperties().get("stubserver.https");
        server.removeContext("/");
        server.createContext("/", handler);
        System.clearProperty("stubserver.owner");
    }

    /** Waits until no request of the SDK is under way. */
    public static void drain() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpPoster.executor;
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) Thread.sleep(20);
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 30 s");
    }

    /** Waits until the latest toast says the text. */
    public static void toast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Calls a bridge method the Java code registered on the page, as the page's script would. */
    public static Object js(WebView w, String bridge, String method, Object... args) throws Exception {
        Object o = shadowOf(w).getJavascriptInterface(bridge);
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(o, args);
            }
        }
        throw new AssertionError(bridge + "." + method);
    }
}
