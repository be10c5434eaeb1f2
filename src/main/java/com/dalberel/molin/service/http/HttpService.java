/*
 * Sends form fields as a URL-encoded POST body over HttpURLConnection and reads the whole response
 * into memory, decoding it with the given charset. An IOException or any status other than 200
 * gives an empty string, the same result an empty body gives.
 */
package com.dalberel.molin.service.http;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts form fields to a web service and hands back the body of its answer.
 */
public class HttpService {

    /**
     * Returns the body decoded with charset, or "" when the call fails or the status is not 200.
     */
    public String request(String url, List<? extends NameValuePair> params, String charset) {
        HttpURLConnection con = null;
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair p : params) {
                // Names and values are encoded with the same charset and joined by "&": with
                // UTF-8, the pairs a = "x y" and b = "1" give "a=x+y&b=1".
                form.append(form.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(p.getName(), charset)).append('=')
                        .append(URLEncoder.encode(p.getValue(), charset));
            }
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            // The charset is also declared in the Content-Type so the server decodes the body the
            // same way.
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.toString().getBytes(charset));
            }
            if (con.getResponseCode() != 200) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 at the end of the stream; with a 4096-byte buffer it does not
                // return 0 before then.
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString(charset);
        } catch (IOException e) {
            Log.d("HttpService", e.toString());
            return "";
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
