/*
 * Runnable that POSTs a form-encoded body to one URL. On HTTP 200 it hands the whole reply text,
 * with a url?body description, to the owning AdManager's handleResponse to interpret. A non-200
 * status goes to notifyError as 100000 plus the status, timeouts and I/O failures as 100002, and
 * any other exception as 100007. The finally block closes each opened stream.
 */
package com.rallerel.imgo.vast;

import com.rallerel.imgo.vast.util.VastLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * form 表单提交
 */
class PostFormRequestTask implements Runnable {

    final AdManager owner;
    final String url;
    final String requestBody;

    PostFormRequestTask(AdManager owner, String uri, String requestBody) {
        this.owner = owner;
        this.url = uri;
        this.requestBody = requestBody;
    }

    @Override
    public void run() {

        // URL and body joined by "?", passed on as the request description for both handleResponse
        // and errors.
        final String requestLog = url + "?" + requestBody;
        HttpURLConnection httpURLConnection;

        InputStream in = null;
        OutputStream out = null;
        BufferedReader bufferedReader = null;

        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("POST");
            // Connect and read each time out after 5 seconds, which leads to the 100002 branch.
            httpURLConnection.setConnectTimeout(5 * 1000);
            httpURLConnection.setReadTimeout(5 * 1000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.connect();

            out = httpURLConnection.getOutputStream();
            // A null body still sends an empty POST, because the stream is flushed regardless.
            if (requestBody != null) {
                out.write(requestBody.getBytes());
            }
            out.flush();

            final int code = httpURLConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                in = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are rejoined with the platform separator, leaving a trailing separator
                    // at the end.
                    sb.append(line).append(System.getProperty("line.separator"));
                }
                // The task does no parsing itself; the owner decides between success and failure
                // from the raw text.
                owner.handleResponse(sb.toString(), requestLog);
            } else {
                VastLogger.w("VAST", "ad request response code " + code);
                // For example, a 500 status is reported as 100500, with the server's status
                // message as the response text.
                owner.notifyError(100000 + code, "invalid responseCode:" + code, null, requestLog, httpURLConnection.getResponseMessage());
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException and gets the same code here; exceptions
            // thrown by handleResponse reach the generic 100007 branch.
            owner.notifyError(100002, e.getMessage(), e, requestLog, "");
            VastLogger.e("VAST", e.getMessage(), e);
        } catch (IOException e) {
            owner.notifyError(100002, e.getMessage(), e, requestLog, "");
            VastLogger.e("VAST", e.getMessage(), e);
        } catch (Exception e) {
            owner.notifyError(100007, e.getMessage(), e, requestLog, "");
            VastLogger.e("VAST", e.getMessage(), e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // ignore closing exception
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore closing exception
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore closing exception
                }
            }
        }
    }
}
