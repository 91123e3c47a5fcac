/*
 * Shows HTML passed in the arguments inside a WebView in a dialog with no title that back press
 * and outside touches cannot cancel. Close dismisses it; "do not show again" stores a preference
 * and then dismisses it. A non-zero delay argument, in seconds, dismisses it automatically, and
 * any pause recreates the host activity and dismisses it.
 */
package app.notification;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.common.AppPreferences;
import app.screens.SplashDialogBinding;

public class SplashDialogFragment extends DialogFragment {

    private SplashDialogBinding binding;
    Context appContext;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog can only be left through its buttons, the auto-hide delay or a pause.
        setCancelable(false);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = SplashDialogBinding.inflate(inflater, container, false);
        appContext = getActivity().getApplicationContext();

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        binding.doNotShowAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before dismissing, so the choice is kept even though
                // the dialog closes right after.
                AppPreferences.setDoNotShowCustomVoucherSplash(true);
                dismiss();
            }
        });

        Bundle args = getArguments();
        if (args != null)
        {
            String splashData = args.getString("SplashData");
            // getInt returns 0 when the key is missing, and 0 turns auto-hide off.
            int hideDelay = args.getInt("web_view_auto_hide_duration");
            // A null base URL makes the WebView use about:blank as the page origin for the HTML
            // string.
            binding.webView.loadDataWithBaseURL(null, splashData, "text/html", "UTF-8", null);
            if(hideDelay != 0)
            {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                };

                // A Handler made without arguments posts to the current thread's looper, here the
                // main thread, so dismiss runs on the UI thread.
                Handler handler = new Handler();
                // The delay is in seconds; for example 5 becomes 5000 ms.
                handler.postDelayed(runnable, (hideDelay*1000));
            }

        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding together with the view hierarchy so no view is reached through it
        // afterwards.
        binding = null;
    }

    @Override
    public void onPause() {
        // Recreating the host activity and then calling dismiss() means the splash never outlives a
        // pause.
        getActivity().recreate();
        dismiss();
        super.onPause();
    }
}
