/*
 * Kotlin function object with no arguments that builds a new LonestarApi on each invoke; the lazy
 * holder calls it for the first access.
 */
package app.network;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Initializer of the lazily created LonestarApi singleton
final class LonestarApiFactory extends Lambda<LonestarApi> implements Function0<LonestarApi> {
    public static final LonestarApiFactory INSTANCE = new LonestarApiFactory();

    LonestarApiFactory() {
        // Declares an arity of zero arguments.
        super(0);
    }

    @Override
    public final LonestarApi invoke() {
        return new LonestarApi();
    }
}
