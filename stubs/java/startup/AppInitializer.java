package startup;

import android.app.Application;

/**
 * Plain stand-in for the third-party SDK that the home screen started at launch: which SDK it was
 * is not known, and no job of the app depends on it, so starting it does nothing.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Application application) {
    }
}
