/*
 * Holds one BaseActivity in a public static field and returns it through the singleton's getter,
 * which throws Kotlin's UninitializedPropertyAccessException instead of returning null when
 * nothing was stored.
 */
package app.common;

import com.telbeza.lonestar.activities.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * This Class is used for holding the BaseActivity context.
 */
public final class BaseActivityHolder {
    public static final BaseActivityHolder instance = new BaseActivityHolder();

    public static BaseActivity baseActivity;

    private BaseActivityHolder() { }

    public final BaseActivity getBaseActivity() {
        BaseActivity activity = baseActivity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("baseActivityContext");
        }

        return activity;
    }
}
