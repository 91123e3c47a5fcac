package stubs;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the system job scheduler under Robolectric (whose own shadow only records jobs):
 * work enqueued for a JobIntentService really runs. The service is created, its onHandleWork runs
 * the work item on a worker thread as the system would, and the job is no longer pending after.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobSchedulerShadow extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        int result = super.enqueue(job, work);
        // On a device the system binds the job's service through the app's main thread, so the work
        // begins only after the caller's current main-thread work (an activity's start through
        // onResume, where it registers the receivers that hear the work's broadcasts).
        new Handler(Looper.getMainLooper()).post(() -> start(job, work));
        return result;
    }

    private void start(JobInfo job, JobWorkItem work) {
        Class<? extends Service> serviceClass;
        try {
            serviceClass = Class.forName(job.getService().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // created without the controller's create(), which would run the main looper's other
        // messages inside this one, as a device never does
        ServiceController<? extends Service> controller = Robolectric.buildService(serviceClass);
        controller.get().onCreate();
        Intent intent = work.getIntent();
        new Thread(() -> {
            try {
                ReflectionHelpers.callInstanceMethod(controller.get(), "onHandleWork",
                        ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            } finally {
                // The service's onDestroy never runs here, unlike on a device, where it is
                // destroyed once its work is done.
                cancel(job.getId());
            }
        }, "job-" + job.getId()).start();
    }
}
