package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.telbeza.Lonestar.stedman.R;

/**
 * The second rate-the-app prompt: rate, later, or do not ask again. Each button closes the
 * dialog and calls its hook.
 */
public abstract class RatePromptDialog extends Dialog {

    public RatePromptDialog(Context context) {
        super(context);
    }

    /**
     * The layout must hold the three button ids, or setting a listener throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shortName);
        setContentView(R.layout.dialog_rate_again);
        // Each button dismisses first, so a hook that shows another dialog does not find this one
        // still open.
        findViewById(R.id.prompt_rate).setOnClickListener(v -> { dismiss(); onRateClicked(); });
        findViewById(R.id.prompt_dismiss).setOnClickListener(v -> { dismiss(); onDismissClicked(); });
        findViewById(R.id.prompt_do_not_ask).setOnClickListener(v -> { dismiss(); onDoNotAskClicked(); });
    }

    protected abstract void onDismissClicked();

    protected abstract void onDoNotAskClicked();

    protected abstract void onRateClicked();
}
