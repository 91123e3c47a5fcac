package app.measurement;

/**
 * Marker parameter of SingleThreadExecutorFactory's constructor; it carries nothing.
 */
final class SyntheticMarker {
}
