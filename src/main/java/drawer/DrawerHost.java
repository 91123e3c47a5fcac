package drawer;

import android.view.View;

/**
 * A screen with side drawers that its fragments can open.
 */
public interface DrawerHost {

    /**
     * Opens a drawer; the view is whatever the calling fragment passes.
     */
    void openDrawer(View view);
}
