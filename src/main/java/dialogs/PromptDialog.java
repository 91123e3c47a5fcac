package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.telbeza.Lonestar.stedman.R;

/**
 * The first rate-the-app prompt: rate, send feedback, no (the caller then asks again more
 * plainly) or later. Each button closes the dialog and calls its hook.
 */
public abstract class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context);
    }

    /**
     * The layout must hold all four button ids, or findViewById returns null and setting the
     * listener throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shortName);
        setContentView(R.layout.dialog_rate_prompt);
        // Dismissing before the hook closes this dialog before the hook can open another, such as
        // the plainer second prompt.
        findViewById(R.id.prompt_rate).setOnClickListener(v -> { dismiss(); onRateClicked(); });
        findViewById(R.id.prompt_feedback).setOnClickListener(v -> { dismiss(); onFeedbackClicked(); });
        findViewById(R.id.prompt_no).setOnClickListener(v -> { dismiss(); onNoClicked(); });
        findViewById(R.id.prompt_dismiss).setOnClickListener(v -> { dismiss(); onDismissClicked(); });
    }

    protected abstract void onNoClicked();

    protected abstract void onDismissClicked();

    protected abstract void onRateClicked();

    protected abstract void onFeedbackClicked();
}
