/*
 * Handles the WebView's JavaScript dialogs and file chooser. alert and confirm become
 * non-cancelable native dialogs that answer the page's JsResult. prompt is confirmed at once.
 * Image selection starts a system chooser and keeps the WebView's callback. onActivityResult must
 * then be called with the activity's result to answer it.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** @noinspection deprecation*/public class WebChromeClientImpl extends WebChromeClient {
    public Context context;
    /**
     * uploadMessage is answered only under request code 53001. filePathCallback holds the pending
     * chooser callback for request code 53002.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> filePathCallback;

    public WebChromeClientImpl(Context context) {
        this.context = context;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks every console message as handled, so the default logging does not
        // run.
        return true;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
    }

    /**
     * Returning true means the page waits until the only button confirms the result. Cancelable
     * false keeps the dialog from closing without an answer.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
                .setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
        alertBuilder.setCancelable(false);
        alertBuilder.create();
        alertBuilder.show();
        return true;
    }


    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setMessage(message);
        b.setPositiveButton("确定 ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });
        b.setCancelable(false);
        b.create();
        b.show();
        return true;
    }

    //js prompt 弹框 直接确认
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        // No dialog is shown; the prompt is answered at once, with no text passed to confirm.
        result.confirm();
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returns true whenever this version check passes, whether or not a chooser was started.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            boolean allowMultiple = fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
            if (null != context && context instanceof Activity) {
                if (null != uploadMessage) {
                    throw new NullPointerException();
                }
                this.uploadMessage = null;
                // A callback still pending from an earlier chooser is answered with null before
                // being replaced, so it is not left open.
                if (null != this.filePathCallback) {
                    this.filePathCallback.onReceiveValue(null);
                }

                this.filePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // MODE_OPEN_MULTIPLE becomes EXTRA_ALLOW_MULTIPLE, so the picker may return
                // several items through ClipData.
                if (allowMultiple && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                //指定图片类型
                intent.setType("image/*");
                ((Activity) context).startActivityForResult(Intent.createChooser(intent, "选择图片"), 53002);
            }
            return true;
        }
        return false;
    }

    /**
     * 处理 打开文件 的回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 53001) {
            if (null != uploadMessage) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                        : data.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }

        }
        // Every 53002 result clears filePathCallback after answering, whether the pick succeeded,
        // failed or was cancelled.
        if (requestCode == 53002 && null != this.filePathCallback) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri[] results = null;
                try {
                    // A single pick arrives as the data string. Otherwise, for example three
                    // selected images, ClipData gives count 3 and an array of three Uris.
                    if (!TextUtils.isEmpty(data.getDataString())) {//单个文件选择
                        results = new Uri[]{Uri.parse(data.getDataString())};
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && data.getClipData() != null) {
                        //多个文件选择
                        int count = data.getClipData().getItemCount();
                        results = new Uri[count];
                        for (int i = 0; i < count; i++) {
                            Uri item = data.getClipData().getItemAt(i).getUri();
                            results[i] = item;
                        }
                    }
                } catch (Exception e) {
                }
                // If parsing throws, the exception is swallowed and results stays null, which the
                // WebView treats as no selection.
                this.filePathCallback.onReceiveValue(results);
                this.filePathCallback = null;
            } else {//手动清空
                this.filePathCallback.onReceiveValue(null);
                this.filePathCallback = null;
            }
        }
    }
}
