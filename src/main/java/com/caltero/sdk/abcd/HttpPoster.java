/*
 * Sends a string body as a JSON POST and passes the outcome to a Callback. post does the work on
 * the calling thread, while postAsync queues it on a shared fixed pool, so those callbacks run on
 * a pool thread. ok receives the response lines joined together, and only for status 200; any
 * other status or any exception leads to fail.
 */
package com.caltero.sdk.abcd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpPoster {

    /**
     * Read only once, when the pool below is created at class load; changing it later does not
     * resize the pool.
     */
    public static int threadCount = 8;
    public static ExecutorService executor = Executors.newFixedThreadPool(threadCount);

    public static void postAsync(final String url, final String values, final Callback callback) {
        executor.submit(new Runnable() {

            @Override
            public void run() {
                post(url, values, callback);
            }
        });
    }

    public static void post(String url, String values, Callback callback) {
        HttpURLConnection con = null;
        // 定义BufferedReader输入流来读取URL的响应
        BufferedReader in = null;
        PrintWriter out = null;
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            con = (HttpURLConnection) realUrl.openConnection();
            con.setRequestMethod("POST");
            // Connect and read timeouts are 25 000 ms each.
            con.setConnectTimeout(25 * 1000);
            con.setReadTimeout(25 * 1000);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Accept", "application/json");
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");


            // Getting the output stream opens the connection; with a null body an empty POST is
            // still sent.
            out = new PrintWriter(con.getOutputStream());
            // 发送请求参数
            if (values != null)
                out.write(values);

            // flush输出流的缓冲
            out.flush();

            // getResponseCode completes the request; only exactly 200 counts as success, so 201 or
            // 204 go to fail.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //定义BufferedReader输入流来读取URL的响应
                String line;
                StringBuffer datas = new StringBuffer();
                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                while ((line = in.readLine()) != null) {
                    // readLine strips line terminators, so a reply of "{" and "}" on two lines
                    // reaches ok as "{}".
                    datas.append(line);
                }
                callback.ok(datas.toString());
            } else {
                callback.fail();
            }
        } catch (Exception e) {
            // Exceptions from the URL, the network or callback.ok itself all land here and call
            // fail.
            callback.fail();
            e.printStackTrace();
        } finally {
            // Errors during cleanup are swallowed and never reach the caller or the callback.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (con != null) {
                    con.disconnect();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Both methods run on whichever thread runs post.
     */
    public interface Callback {
        void ok(String content);

        void fail();
    }
}
