/*
 * Turns a JobInfo into a WorkManager one-time request and enqueues it as unique work.
 * buildWorkRequest copies the job fields into the request's input data and tags the request
 * "airship". It sets exponential backoff from the job's initial backoff, adds a network constraint
 * when required and applies an optional initial delay. schedule then maps the job's conflict
 * strategy to an ExistingWorkPolicy and enqueues the request under the name component:action.
 */
package app.job;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import com.urbanairship.job.AirshipWorker;
import com.urbanairship.job.SchedulerException;
import com.urbanairship.json.JsonValue;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import workconfig.WorkConstraints;
import workconfig.WorkLogger;

import workimpl.WorkService;

import workmodel.WorkSpecification;

public final class AirshipJobScheduler implements JobScheduler {
   public static OneTimeWorkRequest buildWorkRequest(final JobInfo jobInfo, long delay) {
      Data.Builder dataBuilder = new Data.Builder();
      dataBuilder.putString("action", jobInfo.action);
      // Extras and rate limit ids go in as strings, since Data holds only primitive values and
      // strings.
      dataBuilder.putString("extras", jobInfo.extras.toString());
      dataBuilder.putString("component", jobInfo.component);
      boolean networkRequired = jobInfo.networkRequired;
      dataBuilder.a.put("network_required", networkRequired);
      long minDelay = jobInfo.minDelay;
      // min_delay is only recorded in the data; the delay argument alone sets the initial delay
      // below.
      dataBuilder.a.put("min_delay", minDelay);
      long initialBackoff = jobInfo.initialBackoff;
      dataBuilder.a.put("initial_backoff", initialBackoff);
      int conflictStrategy = jobInfo.conflictStrategy;
      dataBuilder.a.put("conflict_strategy", conflictStrategy);
      dataBuilder.putString("rate_limit_ids", JsonValue.E(jobInfo.rateLimitIds).toString());
      Data data = dataBuilder.a();

      WorkRequest.Builder oneTimeRequestBuilder = new OneTimeWorkRequest.Builder(AirshipWorker.class);
      oneTimeRequestBuilder.d.add("airship");
      WorkSpecification spec = oneTimeRequestBuilder.c;
      spec.input = data;
      BackoffPolicy backoffPolicy = BackoffPolicy.EXPONENTIAL;
      long backoff = jobInfo.initialBackoff;
      TimeUnit unit = TimeUnit.MILLISECONDS;
      oneTimeRequestBuilder.a = true;
      spec.backoffPolicy = backoffPolicy;
      // keep the backoff delay between 10 seconds and 5 hours
      long backoffMillis = unit.toMillis(backoff);
      // Example: an initial backoff of 500 ms becomes 10000 ms and 20000000 ms becomes 18000000
      // ms, each with a warning; values in range pass unchanged.
      if (backoffMillis > 18000000L) {
         WorkLogger.get().warning(WorkSpecification.TAG, "Backoff delay duration exceeds maximum value");
         backoffMillis = 18000000L;
      }
      if (backoffMillis < 10000L) {
         WorkLogger.get().warning(WorkSpecification.TAG, "Backoff delay duration less than minimum value");
         backoffMillis = 10000L;
      }
      spec.backoffDelayMillis = backoffMillis;

      WorkConstraints.Builder constraintsBuilder = new WorkConstraints.Builder();
      constraintsBuilder.networkType = jobInfo.networkRequired ? NetworkType.CONNECTED : NetworkType.NOT_REQUIRED;
      WorkConstraints constraints = new WorkConstraints(constraintsBuilder);
      oneTimeRequestBuilder.c.constraints = constraints;
      // A zero or negative delay adds no initial delay, so the work may start as soon as its
      // constraints hold.
      if (delay > 0L) {
         oneTimeRequestBuilder.setInitialDelay(delay, unit);
      }

      return (OneTimeWorkRequest) oneTimeRequestBuilder.a();
   }

   public final void schedule(Context context, JobInfo jobInfo, long delay) throws SchedulerException {
      try {
         OneTimeWorkRequest request = buildWorkRequest(jobInfo, delay);
         int strategy = jobInfo.conflictStrategy;
         ExistingWorkPolicy policy;
         // 0 cancels and replaces pending work of the same name, 1 chains after it, and any other
         // value, e.g. 2 or -1, keeps the existing work and ignores this request.
         if (strategy == 0) {
            policy = ExistingWorkPolicy.REPLACE;
         } else if (strategy == 1) {
            policy = ExistingWorkPolicy.APPEND_OR_REPLACE;
         } else {
            policy = ExistingWorkPolicy.KEEP;
         }

         // Jobs that share component and action share one unique name, so the policy above decides
         // between them.
         String uniqueName = jobInfo.component + ":" + jobInfo.action;

         WorkService.getInstance(context).enqueueUniqueWork(uniqueName, policy, Collections.singletonList(request));
      } catch (Exception e) {
         // Any failure, including one while building the request, is rethrown wrapped in
         // SchedulerException.
         throw new SchedulerException(e);
      }
   }
}
