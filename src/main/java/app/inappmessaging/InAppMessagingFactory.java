/*
 * Builds one of two messaging objects from six providers, chosen by switchId. With switchId 0, get
 * returns a new InAppMessagingController from a StreamManager, TriggerSource, AnalyticsTracker,
 * InstallationIds, MessagingConfig and EventTrigger. With any other value, the same provider slots
 * are read as AppContainer, InstanceFactory, MessageConnector, InstallationIds, ClientConfig and
 * EventTrigger to build a MessagingClient. The field names fit only the first layout, so the
 * providers passed in must match the chosen branch or the casts fail.
 */
package app.inappmessaging;

import app.AppContainer;

import callbacks.RefreshListener;

import config.ClientConfig;

import connector.MessageConnector;

import factory.Instance;
import factory.InstanceFactory;

import installations.InstallationIds;

import javax.inject.Provider;

import messaging.AnalyticsTracker;
import messaging.EventTrigger;
import messaging.MessagingClient;
import messaging.MessagingConfig;
import messaging.StreamManager;
import messaging.TriggerSource;

public final class InAppMessagingFactory implements Provider {
  public final Provider contextProvider;
  public final Provider settingsProvider;
  public final Provider analyticsProvider;
  public final Provider installationsProvider;
  public final Provider configProvider;
  public final Provider triggerProvider;
  /**
   * Fixed at construction; it selects the branch of get on every call.
   */
  public final int switchId;

  @Override
  public final Object get() {
    // Each call asks every provider again and constructs a new object; nothing is cached here.
    switch(this.switchId){
      case 0: {
        StreamManager streamManager = (StreamManager) contextProvider.get();
        TriggerSource triggerSource = (TriggerSource) settingsProvider.get();
        AnalyticsTracker tracker = (AnalyticsTracker) analyticsProvider.get();
        InstallationIds installationIds = (InstallationIds) installationsProvider.get();
        MessagingConfig messagingConfig = (MessagingConfig) configProvider.get();
        EventTrigger eventTrigger = (EventTrigger) triggerProvider.get();

        return new InAppMessagingController(streamManager, triggerSource, tracker, installationIds, messagingConfig, eventTrigger);
      }
      default: {
        AppContainer app = (AppContainer) contextProvider.get();
        InstanceFactory instanceFactory = (InstanceFactory) settingsProvider.get();
        MessageConnector connector = (MessageConnector) analyticsProvider.get();
        InstallationIds installationId = (InstallationIds) installationsProvider.get();
        ClientConfig config = (ClientConfig) configProvider.get();
        EventTrigger eventTrigger = (EventTrigger) triggerProvider.get();
        // A new Instance is created on each get and wrapped in a RefreshListener for the client.
        Instance instance = instanceFactory.create();

        return new MessagingClient(new RefreshListener(instance, 19), connector, app, installationId, config, eventTrigger);
      }
    }
  }

  public InAppMessagingFactory(Provider contextProvider, Provider settingsProvider, Provider analyticsProvider, Provider installationsProvider, Provider configProvider, Provider triggerProvider, int switchId) {
    this.switchId = switchId;

    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
    this.installationsProvider = installationsProvider;
    this.configProvider = configProvider;
    this.triggerProvider = triggerProvider;
  }
}
