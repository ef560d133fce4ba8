/*
 * Runnable that POSTs a form-encoded body to one URL, reads the whole reply, and parses it with
 * AdResponse. If the parsed code is 200, data type "1" is wrapped in a VastAd for the owner's
 * notifyAdLoaded, and type "2" goes to notifyAdInfo with content, url and extra. Every other
 * outcome goes to the owner's notifyError. A non-200 HTTP status is reported as 100000 plus the
 * status, timeouts and I/O failures as 100002, and any other exception as 100007. The finally
 * block closes each opened stream.
 */
package com.rallerel.imgo.vast;

import com.rallerel.imgo.vast.model.AdResponse;
import com.rallerel.imgo.vast.model.VastAd;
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
 * ad request task
 */
class PostAdRequestTask implements Runnable {

    final AdManager owner;
    final String url;
    final String requestBody;

    PostAdRequestTask(AdManager owner, String uri, String requestBody) {
        this.owner = owner;
        this.url = uri;
        this.requestBody = requestBody;
    }

    @Override
    public void run() {

        // URL and body joined by "?". This string is used only as the request description passed
        // along with errors; a null body shows up as "null" in it.
        final String requestLog = url + "?" + requestBody;
        HttpURLConnection httpURLConnection;

        InputStream in = null;
        OutputStream out = null;
        BufferedReader bufferedReader = null;

        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("POST");
            // Connect and read each time out after 5 seconds; a timeout is caught below and
            // reported as code 100002.
            httpURLConnection.setConnectTimeout(5 * 1000);
            httpURLConnection.setReadTimeout(5 * 1000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.connect();

            out = httpURLConnection.getOutputStream();
            // With a null body the output stream is still opened and flushed, so an empty POST is
            // sent.
            if (requestBody != null) {
                VastLogger.i("VAST", "devlog:" + requestBody);
                out.write(requestBody.getBytes());
            }
            out.flush();

            // Only HTTP 200 reads the body; any other status takes the else branch below without
            // reading it.
            final int code = httpURLConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                in = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Each line gets the platform line separator appended back, so the collected
                    // text always ends with a trailing separator.
                    sb.append(line).append(System.getProperty("line.separator"));
                }
                VastLogger.i("VAST", sb.toString());
                AdResponse response = AdResponse.parse(sb.toString());
                // If the parsed response has null data, this dereference throws, and the generic
                // catch reports it as 100007.
                VastLogger.i("VAST", response.data.content);
                // callback
                if (response.code == 200) {
                    // The type string picks the outcome: "1" copies content and clickUrl into a
                    // new VastAd, and "2" forwards the raw content, url and extra fields.
                    if (response.data.type.equals("1")) {
                        // VAST
                        VastAd vastAd = new VastAd();
                        vastAd.content = response.data.content;
                        vastAd.clickUrl = response.data.clickUrl;
                        owner.notifyAdLoaded(vastAd);
                    } else if (response.data.type.equals("2")) {
                        owner.notifyAdInfo(response.data.content, response.data.url, response.data.extra);
                    } else {
                        owner.notifyError(100007, "invalid ad type:" + response.data.type, null, requestLog, "");
                    }
                } else {
                    // This code is the one inside the parsed body, not the HTTP status, which was
                    // already 200.
                    owner.notifyError(100007, "invalid response code:" + response.code, null, requestLog, "");
                }
            } else {
                VastLogger.w("VAST", "ad request response code " + code);
                // The HTTP status is offset by 100000, so 404 becomes 100404, and the server's
                // status message is passed as the response text.
                owner.notifyError(100000 + code, "invalid responseCode:" + code, null, requestLog, httpURLConnection.getResponseMessage());
            }
        } catch (SocketTimeoutException e) {
            // Timeouts and other I/O failures share code 100002; any other exception, including a
            // parse failure, falls to 100007.
            owner.notifyError(100002, e.getMessage(), e, requestLog, "");
            VastLogger.e("VAST", e.getMessage(), e);
        } catch (IOException e) {
            owner.notifyError(100002, e.getMessage(), e, requestLog, "");
            VastLogger.e("VAST", e.getMessage(), e);
        } catch (Exception e) {
            owner.notifyError(100007, e.getMessage(), e, requestLog, "");
            VastLogger.e("VAST", e.getMessage(), e);
        } finally {
            // Each stream is closed in its own try block, so a failed close does not skip the
            // remaining ones.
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
