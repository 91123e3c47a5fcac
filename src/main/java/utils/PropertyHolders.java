/*
 * Wraps PropertyValuesHolder.ofFloat for the view's rotation, X translation and Y translation,
 * each animated from one float to another, so several holders can be combined in one animator.
 */
package utils;

import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Property animations of a view's rotation and translation, for the arc menus' fly-out.
 */
public final class PropertyHolders {

    /**
     * Has only static factories, so it is never instantiated.
     */
    private PropertyHolders() {
    }

    public static PropertyValuesHolder rotation(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.ROTATION, from, to);
    }

    public static PropertyValuesHolder translationX(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_X, from, to);
    }

    public static PropertyValuesHolder translationY(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, from, to);
    }
}
