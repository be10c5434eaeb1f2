/*
 * Holds version and promotion settings, either filled with built-in defaults by the no-argument
 * constructor or read from a JSON object. The JSON constructor first assigns defaults, then
 * overwrites each field only when its key is present. The getters and setters just expose the
 * fields. The two constructors differ in three defaults. App is "" in the no-argument constructor
 * and "#" in the JSON one. Version is "100" against null when the key is missing. NewURL is ""
 * against null.
 */
package com.dalberel.molin.entity;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class Version {
    private String Version;
    private String App;
    private String NewURL;
    /**
     * Named in lower case while its JSON key is HideSupport. No constructor assigns it unless that
     * key is present, so it starts false.
     */
    private boolean hideSupport;
    private boolean ShowLaunchAds;
    private boolean ShowRecommand;
    private String RecommandTo;
    private boolean CopyRight;
    private String NotGoodStar;
    private boolean ExitRecommand;
    private String AppID;
    private String RelatedApp;
    private boolean ForeUpdate;

    public Version() {
        this.Version = "100";
        this.App = "";
        this.NewURL = "";
        this.ShowLaunchAds = false;
        this.ShowRecommand = true;
        this.RecommandTo = "pub:Example Studio";
        this.CopyRight = false;
        this.NotGoodStar = "";
        this.ExitRecommand = true;
        this.AppID = "#";
        this.RelatedApp = "pub:Demo Publisher";
        this.ForeUpdate = false;
    }

    public Version(JSONObject obj) {
        // Defaults are assigned before the try, so any key the parse never reaches still holds a
        // defined value.
        this.App = "#";
        this.ShowLaunchAds = false;
        this.ShowRecommand = true;
        this.RecommandTo = "pub:Example Studio";
        this.CopyRight = false;
        this.NotGoodStar = "";
        this.ExitRecommand = true;
        this.AppID = "#";
        this.RelatedApp = "pub:Demo Publisher";
        this.ForeUpdate = false;
        // Keys are read in a fixed order inside one try, and each is read with a throwing getter
        // except RelatedApp. A value that getBoolean cannot turn into a boolean throws
        // JSONException, the stack trace is printed, and every later key is skipped and keeps its
        // default. For example, "ShowLaunchAds":"yes" leaves ShowLaunchAds false and also ignores
        // every key from ShowRecommand through ForeUpdate.
        try {
            if (obj.has("App")) {
                this.App = obj.getString("App");
            }

            if (obj.has("Version")) {
                this.Version = obj.getString("Version");
            }

            if (obj.has("NewURL")) {
                this.NewURL = obj.getString("NewURL");
            }

            if (obj.has("HideSupport")) {
                this.hideSupport = obj.getBoolean("HideSupport");
            }

            if (obj.has("ShowLaunchAds")) {
                this.ShowLaunchAds = obj.getBoolean("ShowLaunchAds");
            }

            if (obj.has("ShowRecommand")) {
                this.ShowRecommand = obj.getBoolean("ShowRecommand");
            }

            if (obj.has("RecommandTo")) {
                this.RecommandTo = obj.getString("RecommandTo");
            }

            if (obj.has("CopyRight")) {
                this.CopyRight = obj.getBoolean("CopyRight");
            }

            if (obj.has("NotGoodStar")) {
                this.NotGoodStar = obj.getString("NotGoodStar");
            }

            if (obj.has("ExitRecommand")) {
                this.ExitRecommand = obj.getBoolean("ExitRecommand");
            }

            if (obj.has("AppID")) {
                this.AppID = obj.getString("AppID");
            }

            if (obj.has("RelatedApp")) {
                // This is the one key read with optString, which returns a fallback instead of
                // throwing.
                this.RelatedApp = obj.optString("RelatedApp");
            }

            if (obj.has("ForeUpdate")) {
                // ForeUpdate is read last, so any earlier failure in the try leaves it false.
                this.ForeUpdate  = obj.getBoolean("ForeUpdate");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getApp() {
        return this.App;
    }

    public String getAppID() {
        return this.AppID;
    }

    public String getNewURL() {
        return this.NewURL;
    }

    public String getNotGoodStar() {
        return this.NotGoodStar;
    }

    public String getRecommandTo() {
        return this.RecommandTo;
    }

    public String getRelatedApp() {
        return this.RelatedApp;
    }

    /**
     * Returns null for an object built from JSON without a Version key. Otherwise it returns a
     * string, such as the default "100", so a numeric comparison needs parsing first.
     */
    public String getVersion() {
        return this.Version;
    }

    public boolean isCopyRight() {
        return this.CopyRight;
    }

    public boolean isExitRecommand() {
        return this.ExitRecommand;
    }

    public boolean isForeUpdate() {
        return this.ForeUpdate;
    }

    public boolean isHideSupport() {
        return this.hideSupport;
    }

    public boolean isShowLaunchAds() {
        return this.ShowLaunchAds;
    }

    public boolean isShowRecommand() {
        return this.ShowRecommand;
    }

    public void setApp(String app) {
        this.App = app;
    }

    public void setAppID(String appID) {
        this.AppID = appID;
    }

    public void setCopyRight(boolean copyRight) {
        this.CopyRight = copyRight;
    }

    public void setExitRecommand(boolean exitRecommand) {
        this.ExitRecommand = exitRecommand;
    }

    public void setForeUpdate(boolean foreUpdate) {
        this.ForeUpdate = foreUpdate;
    }

    public void setHideSupport(boolean hideSupport) {
        this.hideSupport = hideSupport;
    }

    public void setNewURL(String newURL) {
        this.NewURL = newURL;
    }

    public void setNotGoodStar(String notGoodStar) {
        this.NotGoodStar = notGoodStar;
    }

    public void setRecommandTo(String recommandTo) {
        this.RecommandTo = recommandTo;
    }

    public void setRelatedApp(String relatedApp) {
        this.RelatedApp = relatedApp;
    }

    public void setShowLaunchAds(boolean showLaunchAds) {
        this.ShowLaunchAds = showLaunchAds;
    }

    public void setShowRecommand(boolean showRecommand) {
        this.ShowRecommand = showRecommand;
    }

    public void setVersion(String version) {
        this.Version = version;
    }
}
