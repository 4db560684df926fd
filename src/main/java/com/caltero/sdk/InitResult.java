package com.caltero.sdk;

import com.caltero.sdk.bean.UToken;

/**
 * Result of SDK initialisation, reported through BZSDK.onInitResult. Code 1 means success.
 */
public class InitResult {
    private int code;
    private String extension;

    public InitResult() {
    }

    public InitResult(int code, String msg) {
        this.code = code;
        this.extension = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * The game's listener for every SDK event. BZSDK calls each registered listener in turn.
     */
    public interface SdkEventListener {
        void onInitResult(InitResult result);

        void onAuthResult(UToken authResult);

        void onLoginResult(int code, UToken result);

        void onLogout();

        void onSwitchAccount(int code, UToken result);

        void onResult(int code, String msg);

        void onPayResult(PayResult result);

        void onGameExit();
    }
}
