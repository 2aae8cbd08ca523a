// Stand-in for datatransport-runtime's JobInfoScheduler, the missing piece of the datatransport copy in
// unnamed/ (ComponentProvider): schedules the next upload attempt of a transport context as an Android job
// for the runtime's JobInfoSchedulerService, one job per context, delayed by the context's base delay times
// 3 per earlier attempt and never more than the longest delay allowed. A job already waiting for the same
// or a later attempt is left alone.
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.zip.Adler32;

public final class JobInfoScheduler implements WorkScheduler {
    private static final String SERVICE =
            "com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService";

    public final Context context;
    public final EventStore eventStore;
    public final SchedulerConfig config;

    public JobInfoScheduler(Context context, EventStore eventStore, SchedulerConfig config) {
        this.context = context;
        this.eventStore = eventStore;
        this.config = config;
    }

    @Override
    public void schedule(TransportContext transportContext, int attempt) {
        TransportContextImpl ctx = (TransportContextImpl) transportContext;
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int jobId = jobId(ctx);
        for (JobInfo job : jobScheduler.getAllPendingJobs()) {
            if (job.getId() == jobId && job.getExtras().getInt("attemptNumber") >= attempt) {
                return;
            }
        }
        SchedulerConfigBase.SchedulerJobConfigBuilder value = config.values.get(ctx.priority);
        long delay = value.delta;
        for (int i = 1; i < attempt && delay < value.maxAllowedDelay; i++) {
            delay *= 3;
        }
        delay = Math.min(delay, value.maxAllowedDelay);
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("attemptNumber", attempt);
        extras.putString("backendName", ctx.backendName);
        extras.putInt("priority", PriorityMapping.priorityToValue(ctx.priority));
        if (ctx.extras != null) {
            extras.putString("extras", Base64.encodeToString(ctx.extras, Base64.DEFAULT));
        }
        jobScheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(context.getPackageName(), SERVICE))
                .setMinimumLatency(delay)
                .setExtras(extras)
                .build());
    }

    private int jobId(TransportContextImpl ctx) {
        Adler32 checksum = new Adler32();
        checksum.update(context.getPackageName().getBytes());
        checksum.update(ctx.backendName.getBytes());
        checksum.update(ByteBuffer.allocate(4).putInt(PriorityMapping.priorityToValue(ctx.priority)).array());
        if (ctx.extras != null) {
            checksum.update(ctx.extras);
        }
        return (int) checksum.getValue();
    }
}
