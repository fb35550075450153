/*
 * Routes a finished result to one of three targets, chosen by mode. Mode 0 passes a JobResult on
 * to the target as a ListenableWorker result. Mode 1 reacts to a Permission result on the push
 * target. Any other mode runs the target as a Runnable.
 */
package app.job;

import androidx.work.ListenableWorker;

import com.urbanairship.job.JobResult;
import com.urbanairship.permission.Permission;

import common.FlagSet;

import consumers.ResultConsumer;

import java.util.concurrent.ExecutorService;

import requests.RequestResult;

public final class ResultCallback implements ResultConsumer {
   public final int mode;
   /**
    * Its type depends on mode and is cast in accept, so a mismatched pair fails with
    * ClassCastException.
    */
   public final Object target;

   @Override
   public final void accept(Object result) {

       switch (this.mode) {

           case 0: {
               androidx.concurrent.futures.a_2 completer = (androidx.concurrent.futures.a_2) this.target;
               // hands the job result on to the worker's future
               int ordinal = ((JobResult) result).ordinal();
               // Ordinal 0 completes the target with Success; ordinals above 2 return without
               // completing it.
               if (ordinal != 0) {
                   if (ordinal != 1) {
                       if (ordinal != 2) {
                           return;
                       }
                   } else {
                       completer.a(new ListenableWorker.Result.Retry());
                   }
                   completer.a(new ListenableWorker.Result.Failure());
               }
               completer.a(new ListenableWorker.Result.Success());
               return;
           }
           case 1: {
               com.urbanairship.push.d_2 push2 = (com.urbanairship.push.d_2) this.target;
               Permission permission = (Permission) result;
               ExecutorService executor = com.urbanairship.push.d_2.A;
               // Only DISPLAY_NOTIFICATIONS has an effect; any other permission leaves the target
               // untouched.
               if (permission == Permission.DISPLAY_NOTIFICATIONS) {
                   FlagSet profileManager = push2.p;
                   int[] enabledFlags = new int[]{4};
                   int currentFlags = profileManager.value;
                   // ORs the combined flag into the current value, so flags already set stay set.
                   profileManager.setValue(FlagSet.combine(enabledFlags) | currentFlags);
                   push2.l.n("com.urbanairship.push.USER_NOTIFICATIONS_ENABLED", true);
                   push2.w.h();
               }

               return;
           }
           default: {
               final Runnable runnable = (Runnable) this.target;
               RequestResult requestResult = (RequestResult) result;
               ExecutorService executor = com.urbanairship.push.d_2.A;
               // The result itself is ignored, and a null target makes the call a no-op.
               if (runnable != null) {
                   runnable.run();
               }
               return;
           }
       }
   }

   public ResultCallback(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }
}
