package com.fensatia.channellibary.utils;

import android.os.Handler;
import android.os.Looper;

import com.caltero.sdk.abcd.HttpPoster;

/**
 * JSON POST for the channel library: HttpPoster's request and contract, but the callback runs on
 * the main thread, because callers show toasts and dialogs or load URLs in it. As in HttpPoster,
 * an exception thrown by ok() is printed and followed by fail().
 */
public class BZHttpUtils {

    /**
     * Returns at once; the request runs on HttpPoster's pool.
     */
    public static void sendPost(String url, String jsonBody, final Callback callback) {
        HttpPoster.postAsync(url, jsonBody, new HttpPoster.Callback() {
            @Override
            public void ok(final String content) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.ok(content);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.fail();
                        }
                    }
                });
            }

            @Override
            public void fail() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.fail();
                    }
                });
            }
        });
    }

    public interface Callback {
        /**
         * The response body of an HTTP 200 answer.
         */
        void ok(String result);

        /**
         * No answer, or a status other than 200.
         */
        void fail();
    }
}
