/*
 * Wraps the inflated account link layout, whose root must be a FrameLayout; there are no child
 * views to look up, so binding only casts the root.
 */
package screens;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.telbeza.Lonestar.stedman.R;

/**
 * Holds the account link layout (account_link); it has no child views to look up.
 */
public final class AccountLinkBinding {
  @NonNull
  private final FrameLayout rootView;

  private AccountLinkBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with a null parent and attach false, so the caller must add the root to a container
    // itself; a root of another type fails the cast in bind with ClassCastException.
    return bind(inflater.inflate(R.layout.account_link, null, false));
  }

  @NonNull
  public static AccountLinkBinding bind(@NonNull View rootView) {
    return new AccountLinkBinding((FrameLayout) rootView);
  }
}
