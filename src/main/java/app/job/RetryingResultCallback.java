/*
 * Wraps a result consumer to cap retries: a RETRY result on attempt 5 or later becomes FAILURE
 * after the job info is handed to the dispatcher. Any other result passes through unchanged.
 */
package app.job;

import com.urbanairship.job.JobResult;

import common.Logger;

import consumers.ResultConsumer;

public final class RetryingResultCallback implements ResultConsumer {
   public final ResultConsumer callback;
   public final long attempt;
   public final com.urbanairship.job.a_2 jobDispatcher;
   public final JobInfo jobInfo;

   @Override
   public final void accept(Object resultObject) {
      com.urbanairship.job.a_2 dispatcher = this.jobDispatcher;
      JobInfo info = this.jobInfo;
      long currentAttempt = this.attempt;
      ResultConsumer target = this.callback;
      JobResult result = (JobResult) resultObject;
      Logger.log("Job finished. Job info: %s, result: %s", info, result);
      // Example: RETRY at attempt 4 reaches the callback as RETRY, but at attempt 5 the callback
      // gets FAILURE; FAILURE and SUCCESS are forwarded whatever the attempt.
      if (result == JobResult.RETRY && currentAttempt >= 5L) {
         Logger.log("Job retry limit reached. Rescheduling for a later time. Job info: %s, work Id: %s", info);
         dispatcher.b(info, com.urbanairship.job.a_2.g);
         target.accept(JobResult.FAILURE);
      } else {
         target.accept(result);
      }
   }

   public RetryingResultCallback(com.urbanairship.job.a_2 jobDispatcher, JobInfo jobInfo, long attempt, ResultConsumer callback) {
      this.jobDispatcher = jobDispatcher;
      this.jobInfo = jobInfo;
      this.attempt = attempt;
      this.callback = callback;
   }
}
