/* Stand-in for Firebase JobDispatcher (not served here): a scheduled job runs at once, in this process. */
package com.firebase.jobdispatcher;

public interface Driver {
    void schedule(Job job);
}
