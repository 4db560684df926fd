/*
 * Records each SDK callback for tests: every method appends a label to calls, with the code or
 * status where one is given, while inits keeps each init result and token and pay hold the latest
 * login or switch token and pay result.
 */
package testsupport;

import com.caltero.sdk.InitResult;
import com.caltero.sdk.PayResult;
import com.caltero.sdk.bean.UToken;

import java.util.ArrayList;
import java.util.List;

/** Records what the SDK reports to the game. */
public class GameListener implements InitResult.SdkEventListener {
    public final List<String> calls = new ArrayList<>();
    public final List<InitResult> inits = new ArrayList<>();
    public UToken token;
    public PayResult pay;

    @Override public void onInitResult(InitResult r) { inits.add(r); calls.add("init " + r.getCode()); }
    /**
     * Unlike login and switch, an auth result leaves token unchanged.
     */
    @Override public void onAuthResult(UToken t) { calls.add("auth"); }
    @Override public void onLoginResult(int code, UToken t) { token = t; calls.add("login " + code); }
    @Override public void onLogout() { calls.add("logout"); }
    @Override public void onSwitchAccount(int code, UToken t) { token = t; calls.add("switch " + code); }
    @Override public void onResult(int code, String msg) { calls.add("result " + code); }
    @Override public void onPayResult(PayResult r) { pay = r; calls.add("pay " + r.getStatus()); }
    @Override public void onGameExit() { calls.add("exit"); }
}
