/*
 * Builds, at construction, the reactive pipeline that turns app events into in-app message
 * triggers, and lets callers inject a trigger by name. The constructor merges the StreamManager's
 * foreground, analytics and trigger streams and moves the merged events onto the io scheduler. It
 * then maps each event through TriggerMapper in order and delivers the results on the main
 * scheduler to a RefreshListener bound to this controller. The subscription is made inside the
 * constructor, so the pipeline is live as soon as the object exists. triggerProgrammatically
 * pushes a name into the emitter behind the TriggerSource's listener.
 */
package app.inappmessaging;

import app.AppContainer;

import callables.ValueCallable;

import callbacks.RefreshListener;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;

import connectable.ConnectableStream;

import functions.FunctionDefaults;
import functions.Validation;

import installations.InstallationIds;

import io.reactivex.internal.operators.flowable.FlowableConcatMap;
import io.reactivex.internal.operators.flowable.FlowableFlatMap;
import io.reactivex.internal.operators.flowable.FlowableFromArray;
import io.reactivex.internal.operators.flowable.FlowablePublish;
import io.reactivex.internal.subscribers.LambdaSubscriber;

import java.util.Objects;

import javax.inject.Inject;

import listeners.DefaultListeners;

import messaging.AnalyticsTracker;
import messaging.EventTrigger;
import messaging.Logging;
import messaging.MessagingConfig;
import messaging.StreamManager;
import messaging.TriggerMapper;
import messaging.TriggerSource;

import operators.EmptyStream;
import operators.LifecycleStream;
import operators.ScalarStreams;

import publishers.StreamSource;

import reactive.Emitter;
import reactive.EventStream;

public final class InAppMessagingController {
   public final TriggerSource triggerSource;
   public final InstallationIds installations;
   public final MessagingConfig config;
   public final EventTrigger eventTrigger;
   public FirebaseInAppMessagingDisplay display;

   @Inject
   public InAppMessagingController(StreamManager streamManager, TriggerSource triggerSource, AnalyticsTracker tracker, InstallationIds installations, MessagingConfig config, EventTrigger eventTrigger) {
      this.triggerSource = triggerSource;
      this.installations = installations;
      this.config = config;
      this.eventTrigger = eventTrigger;
      // Registers the default listener on the installation id result as a side effect of
      // construction.
      installations.getId().addListener(DefaultListeners.idListener);

      ConnectableStream<String> foregroundEvents = streamManager.foregroundEvents;
      FlowablePublish analyticsEvents = streamManager.analyticsEvents.flowable;
      ConnectableStream<String> triggerEvents = streamManager.triggerEvents;
      int bufferSize = EventStream.bufferSize;
      int defaultSize = Validation.defaultSize;
      // Fails fast with a NullPointerException naming the missing source before any stream is
      // built.
      Objects.requireNonNull(foregroundEvents, "source1 is null");
      Objects.requireNonNull(analyticsEvents, "source2 is null");
      Objects.requireNonNull(triggerEvents, "source3 is null");
      StreamSource[] sources = {foregroundEvents, analyticsEvents, triggerEvents};
      FlowableFromArray array = new FlowableFromArray<>(sources);

      // merge the three event sources
      FunctionDefaults.IdentityMapper identity = FunctionDefaults.identity;
      int mergeBufferSize = EventStream.bufferSize;
      Objects.requireNonNull(identity, "mapper is null");
      Validation.verifyPositive(3, "maxConcurrency");
      Validation.verifyPositive(mergeBufferSize, "bufferSize");
      EventStream merged;
      // Shortcut for a source that hands over a single value directly: null gives the empty
      // stream, otherwise the identity mapping is applied to that one value without the flat-map.
      if ((Object) array instanceof ValueCallable) {
         Object value = ((ValueCallable) (Object) array).call();
         if (value == null) {
            merged = EmptyStream.INSTANCE;
         } else {
            merged = new ScalarStreams.Mapped<>(value, identity);
         }
      } else {
         // Subscribes to all three sources and passes their items on unchanged as they arrive, so
         // events of different kinds can interleave.
         merged = new FlowableFlatMap<>(array, identity, mergeBufferSize);
      }

      FunctionDefaults.NoOpConsumer noOpConsumer = FunctionDefaults.noOpConsumer;
      FunctionDefaults.NoOpAction noOpAction = FunctionDefaults.noOpAction;
      Objects.requireNonNull(noOpConsumer, "onError is null");
      Objects.requireNonNull(noOpAction, "onComplete is null");
      // The lifecycle wrapper gets no-op error and completion handlers, and events move onto the
      // io scheduler before mapping.
      EventStream observed = new LifecycleStream<>(merged, noOpConsumer, noOpAction, noOpAction).runOn(streamManager.schedulers.ioScheduler);

      // map every trigger event in order
      TriggerMapper mapper = new TriggerMapper(streamManager, 0);
      Validation.verifyPositive(2, "prefetch");
      EventStream mapped;
      if (observed instanceof ValueCallable) {
         Object value = ((ValueCallable) observed).call();
         mapped = value == null ? EmptyStream.INSTANCE : new ScalarStreams.Mapped<>(value, mapper);
      } else {
         // concatMap maps one event at a time and keeps the input order, unlike the merge above.
         mapped = new FlowableConcatMap<>(observed, mapper);
      }

      // Results reach the listener on the main scheduler; errors go to the shared error handler,
      // and completion does nothing.
      EventStream delivered = mapped.runOn(streamManager.schedulers.mainScheduler);
      RefreshListener listener = new RefreshListener(this, 0);
      FunctionDefaults.ErrorHandler errorHandler = FunctionDefaults.errorHandler;
      Objects.requireNonNull(errorHandler, "onError is null");
      delivered.subscribe(new LambdaSubscriber<>(listener, errorHandler, noOpAction));
   }

   public final void triggerProgrammatically(String eventName) {
      TriggerSource source = this.triggerSource;
      // Relies on the TriggerSource's listener being a RefreshListener whose target is an Emitter;
      // any other setup throws ClassCastException after the log line.
      Logging.log("Programmatically trigger: " + eventName);
      ((Emitter) ((RefreshListener) source.listener).target).emit(eventName);
   }

   public static InAppMessagingController getInstance() {
      // Looks the controller up through the AppContainer singleton.
      return AppContainer.getInstance().get(InAppMessagingController.class);
   }
}
