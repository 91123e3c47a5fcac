package stubs;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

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
        Class<? extends Service> serviceClass;
        try {
            serviceClass = Class.forName(job.getService().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ServiceController<? extends Service> controller = Robolectric.buildService(serviceClass);
        // created as the system does, without running the main thread's queue from inside the caller
        controller.get().onCreate();
        Intent intent = work.getIntent();
        new Thread(() -> {
            try {
                ReflectionHelpers.callInstanceMethod(controller.get(), "onHandleWork",
                        ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            } finally {
                cancel(job.getId());
            }
        }, "job-" + job.getId()).start();
        return result;
    }
}
