/*
 * Describes one server's display, server and service URLs, each starting from a built-in default.
 * The JSON constructor replaces a default only when its key is present. Any value without "http"
 * is decrypted with JsonListParser.appCacheKey after each '_' is turned into '/'. getServerList
 * reads server.json from the app assets and passes the text to JsonListParser together with an
 * empty ServerEntity. Only getDisplayURL falls back to its default when the field is null.
 */
package com.dalberel.molin.entity;

import android.content.Context;

import androidx.annotation.Keep;

import app.security.cipher.StringCipher;

import com.dalberel.molin.core.AppUtils;
import com.dalberel.molin.core.JsonListParser;

import java.util.List;

import org.json.JSONObject;

@Keep
public class ServerEntity {

    private String DisplayURL = "http://www.media-portal.example";
    private String ServerURL = "http://www.media-portal.example/";
    private String ServiceURL = "http://www.media-service.example/";

    public ServerEntity() {

    }

    /**
     * Exceptions are swallowed. Fields handled before a failure keep their new values, and later
     * ones keep their defaults. A failing decrypt leaves its own field holding the '/'-substituted
     * text.
     */
    public ServerEntity(JSONObject obj) {
        try {
            if (obj.has("DisplayURL")) {
                DisplayURL = obj.getString("DisplayURL");
                // Values without a scheme are stored encrypted
                if (!DisplayURL.contains("http")) {
                    DisplayURL = DisplayURL.replace("_", "/");
                    DisplayURL = StringCipher.decrypt(DisplayURL, JsonListParser.appCacheKey);
                }
            }
            if (obj.has("ServerURL")) {
                ServerURL = obj.getString("ServerURL");
                if (!ServerURL.contains("http")) {
                    ServerURL = ServerURL.replace("_", "/");
                    ServerURL = StringCipher.decrypt(ServerURL, JsonListParser.appCacheKey);
                }
            }
            if (obj.has("ServiceURL")) {
                ServiceURL = obj.getString("ServiceURL");
                if (!ServiceURL.contains("http")) {
                    ServiceURL = ServiceURL.replace("_", "/");
                    ServiceURL = StringCipher.decrypt(ServiceURL, JsonListParser.appCacheKey);
                }
            }
        } catch (Exception e) {

        }

    }

    public static List<ServerEntity> getServerList(Context context) {

        String inputStr = AppUtils.readAssetFile(context, "server.json");
        return new JsonListParser<ServerEntity>().parseList(inputStr, new ServerEntity());

    }

    public String getDisplayURL() {
        // This is the only getter that repairs a null field, for example after
        // setDisplayURL(null), and it writes the default back so later calls see it.
        if (DisplayURL == null)
            DisplayURL = "http://www.media-portal.example";
        return DisplayURL;
    }

    public String getServerURL() {
        return ServerURL;
    }

    public String getServiceURL() {
        return ServiceURL;
    }

    public void setDisplayURL(String displayURL) {
        DisplayURL = displayURL;
    }

    public void setServerURL(String serverURL) {
        ServerURL = serverURL;
    }

    public void setServiceURL(String serviceURL) {
        ServiceURL = serviceURL;
    }


}
