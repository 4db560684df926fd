/*
 * Handles the reply to a request made for a PayDialog and moves both outcomes to the main thread
 * before touching the dialog. A body whose returnCode is "0" has its payUrl loaded into the
 * dialog's WebView. A network failure, any other code or unparsable JSON calls onPayFailed, with a
 * toast in the first two cases.
 */
package com.caltero.sdk.abcd;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequestCallback implements HttpPoster.Callback {
    public final PayDialog dialog;

    public PayRequestCallback(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void fail() {
        // runOnUiThread runs the block immediately when already on the main thread and posts it
        // otherwise.
        dialog.activity.runOnUiThread(() -> {
            dialog.onPayFailed();
            Toast.makeText(dialog.activity,"示例游戏请求失败请稍后再试",Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void ok(String body) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable(){
            @Override
            public void run() {
                try {
                    JSONObject bodyJson = new JSONObject(body);

                    // getString throws JSONException when returnCode or payUrl is missing, which
                    // lands in the catch below and counts as a failure without a toast.
                    if ("0".equals(bodyJson.getString("returnCode"))){
                        String loadUrl = bodyJson.getString("payUrl");
                        dialog.webView.loadUrl(loadUrl);
                    }else {
                        Toast.makeText(dialog.activity,"示例游戏请求失败请稍后再试",Toast.LENGTH_SHORT).show();
                        dialog.onPayFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.onPayFailed();
                }
            }
        });
    }
}
