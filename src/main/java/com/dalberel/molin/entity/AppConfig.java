/*
 * Holds app settings read from one JSON object: the constructor copies chosen keys into fields,
 * and the getters hand them back. Where a value looks encrypted, each '_' is turned into '/' and
 * the result is decrypted with JsonListParser.appCacheKey. Only admobAppId and nativeId are read
 * after a has() check, so only they keep their placeholder defaults when their key is missing. The
 * other fields are read with optString and become "" when their key is absent. A no-argument
 * instance keeps every default and a null theme, which getTheme replaces with a fixed list.
 */
package com.dalberel.molin.entity;

import app.security.cipher.StringCipher;

import com.dalberel.molin.core.JsonListParser;

import java.io.Serializable;

import org.json.JSONObject;

public class AppConfig implements Serializable {
    private String app;
    /**
     * Kept only by the no-argument constructor; the JSON constructor always overwrites it, with ""
     * when AdmobID is missing, and the same holds for admobInterId.
     */
    private String admobBannerId = "YOUR_ADMOB_BANNER_ID";
    private String admobInterId = "YOUR_ADMOB_INTERSTITIAL_ID";
    /**
     * Survives JSON parsing when Admob_APP_ID is absent, because that key is read only after
     * has(); nativeId behaves the same with NativeID.
     */
    private String admobAppId = "YOUR_ADMOB_APP_ID";
    private String langs;
    private String lrcLangs;
    private String nativeId = "YOUR_ADMOB_NATIVE_ID";
    private String theme;

    public AppConfig() {

    }

    public AppConfig(JSONObject json) {
        this.admobBannerId = json.optString("AdmobID");
        this.admobInterId = json.optString("AdmobInterID");

        // optString yields "" for a missing key, so app is not null here and length() cannot
        // throw. A value of exactly 20 characters counts as plain.
        this.app = json.optString("App");
        // Long values are stored encrypted
        if (this.app.length() > 20) {
            // The cipher receives the text with every '_' replaced by '/', and the same step comes
            // before each decrypt in this file.
            this.app = this.app.replace("_", "/");
            this.app = StringCipher.decrypt(this.app, JsonListParser.appCacheKey);
        }

        json.optString("InAppID");
        this.theme = json.optString("Theme");
        // A plain theme list is separated by '|', otherwise it is encrypted
        if(!this.theme.contains("|")){
            this.theme = this.theme.replace("_", "/");
            this.theme = StringCipher.decrypt(this.theme, JsonListParser.appCacheKey);
        }
        json.optInt("IsMusicOrSong");
        json.optString("Base64EncodedPublicKey");
        this.langs = json.optString("Langs");
        this.lrcLangs = json.optString("LRCLangs");
        json.optString("Admob_Banner_List");
        json.optString("FirebaseInterConfig");
        json.optString("FirebaseInterUser");
        json.optString("FirebaseThemeConfig");
        json.optString("FirebaseThemeUser");

        if (json.has("Admob_APP_ID")) {
            this.admobAppId = json.optString("Admob_APP_ID");
        }
        if (json.has("TwoDays")) {
            json.optBoolean("TwoDays");
        }
        if (json.has("HideInterstitial")) {
            json.optBoolean("HideInterstitial");
        }
        if (json.has("Admob_Reward")) {
            json.optString("Admob_Reward");
        }
        if (json.has("FBBannerID")) {
            json.optString("FBBannerID");
        }
        if (json.has("FBInterID")) {
            json.optString("FBInterID");
        }
        if (json.has("InmobiBanner")) {
            json.optLong("InmobiBanner");
        }
        if (json.has("InmobiInter")) {
            json.optLong("InmobiInter");
        }
        if (json.has("DefaultShowLrcWin")) {
            json.optBoolean("DefaultShowLrcWin");
        }
        if (json.has("NativeID")) {
            nativeId = json.optString("NativeID");
        }
        if (json.has("NativeIDNoVideo")) {
            json.optString("NativeIDNoVideo");
        }
    }

    public String getAdmobBannerId() {
        return admobBannerId;
    }

    public String getAdmobInterId() {
        return admobInterId;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public String getApp() {
        return app;
    }

    public String getLrcLangs() {
        return lrcLangs;
    }

    public String getLangs() {
        return langs;
    }

    public String getNativeId() {
        return nativeId;
    }

    /**
     * A null theme, as after the no-argument constructor, is replaced with a fixed '|'-separated
     * list of forty entries. The list is stored in the field, so later calls return the same
     * string.
     */
    public String getTheme() {
        if(theme == null){
            theme = "L_FGXZ_01|L_FGXZ_02|L_FGXZ_03|L_FGXZ_04|L_FGXZ_05|L_FGXZ_06|L_FGXZ_07|L_FGXZ_08|L_FGXZ_09|L_FGXZ_10|L_FGXZ_11|L_FGXZ_12|L_FGXZ_13|L_FGXZ_14|L_FGXZ_15|L_FGXZ_16|L_FGXZ_17|L_FGXZ_18|L_FGXZ_19|L_FGXZ_20|L_FGXZ_21|L_FGXZ_22|L_FGXZ_23|L_FGXZ_24|L_FGXZ_25|L_FGXZ_26|L_FGXZ_27|L_FGXZ_28|L_FGXZ_29|L_FGXZ_30|L_FGXZ_31|L_FGXZ_32|L_FGXZ_33|L_FGXZ_34|L_FGXZ_35|L_FGXZ_36|L_FGXZ_37|L_FGXZ_38|L_FGXZ_39|L_FGXZ_40";
        }
        return theme;
    }
}
