/* Stand-in for Firebase JobDispatcher (not served here): a scheduled job runs at once, in this process. */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.util.Log;

/** Runs the job's service's onStartJob with the job's tag. */
public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public void schedule(Job job) {
        try {
            JobService service = job.getService().getDeclaredConstructor().newInstance();
            Log.d("FirebaseJobDispatcher", "start " + job.getTag() + " on " + job.getService().getSimpleName());
            service.onStartJob(new JobParameters(job.getTag()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + job.getService(), e);
        }
    }
}
