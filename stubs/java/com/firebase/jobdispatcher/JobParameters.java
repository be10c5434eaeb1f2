/* Stand-in for Firebase JobDispatcher (not served here): a scheduled job runs at once, in this process. */
package com.firebase.jobdispatcher;

public class JobParameters {
    private final String tag;

    public JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
