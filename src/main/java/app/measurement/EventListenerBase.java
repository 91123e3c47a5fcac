package app.measurement;

/**
 * Binder endpoint of an event listener handed to the service.
 */
abstract class EventListenerBase extends RemoteStub implements EventListener {
    EventListenerBase() {
        // The interface descriptor the service expects on an event listener's binder.
        super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }
}
