/*
 * Runnable that POSTs an XML body built from a ResponseData to one URL and parses the XML reply
 * with VastParser into a new VastAd. On success it tags the ad with the given index and passes it
 * to the owner's notifyAdLoaded. A parse status other than 100000 becomes error 100005. A non-200
 * HTTP status becomes 100000 plus the status, timeouts and I/O failures 100002, and any other
 * exception 100007.
 */
package com.rallerel.imgo.vast;

import com.rallerel.imgo.vast.model.ResponseData;
import com.rallerel.imgo.vast.model.VastAd;
import com.rallerel.imgo.vast.parser.VastParser;
import com.rallerel.imgo.vast.util.VastLogger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

class VastRequestTask implements Runnable {

    final AdManager owner;
    final String url;
    final ResponseData request;
    /**
     * Copied onto the VastAd just before it is delivered.
     */
    final int index;

    VastRequestTask(AdManager owner, String uri, ResponseData data, int index) {
        this.owner = owner;
        this.url = uri;
        this.request = data;
        this.index = index;
    }

    @Override
    public void run() {
        HttpURLConnection httpURLConnection;

        InputStream in = null;
        BufferedReader bufferedReader = null;
        OutputStream out = null;

        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(5 * 1000);
            httpURLConnection.setReadTimeout(5 * 1000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestProperty("Accept", "text/xml");
            httpURLConnection.setRequestProperty("Content-Type", "text/xml");
            httpURLConnection.setRequestProperty("m", "1");
            // A null request sends an empty body.
            String requestBody = request == null ? "" : request.toRequestXml();
            VastLogger.i("VAST", "arg : " + requestBody);
            DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
            // writeBytes writes only the low byte of each char, so characters outside Latin-1 in
            // the request XML are not sent intact.
            dos.writeBytes(requestBody);
            dos.flush();
            // Closing the stream here ends the request body before the response code is read.
            dos.close();

            final int code = httpURLConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                in = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line).append(System.getProperty("line.separator"));
                }
                VastLogger.i("VAST", sb.toString());
                VastAd vastAd = new VastAd();
                VastParser vastParser = new VastParser();
                // parse fills the passed VastAd in place and returns a status, where 100000 means
                // success.
                int errorCode = vastParser.parse(sb.toString(), vastAd);
                if (errorCode == 100000) {
                    vastAd.index = index;
                    owner.notifyAdLoaded(vastAd);
                } else {
                    // The description appends the ResponseData object's string form after "?", not
                    // the XML that was actually sent; the raw reply goes along as the response
                    // text.
                    owner.notifyError(100005, "no ads return", null, url + "?" + request, sb.toString());
                }
            } else {
                VastLogger.w("VAST", "ad request response code " + code);
                // Every error path after this point passes null as the request URL, so failures
                // here carry no request description.
                owner.notifyError(100000 + code, "invalid responseCode:" + code, null, null, httpURLConnection.getResponseMessage());
            }
        } catch (SocketTimeoutException e) {
            owner.notifyError(100002, e.getMessage(), e, null, "");
            VastLogger.e("VAST", e.getMessage(), e);
        } catch (IOException e) {
            owner.notifyError(100002, e.getMessage(), e, null, "");
            VastLogger.e("VAST", e.getMessage(), e);
        } catch (Exception e) {
            owner.notifyError(100007, e.getMessage(), e, null, "");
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
