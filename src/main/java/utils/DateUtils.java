package utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Spaces out the rate-the-app prompt.
 */
public final class DateUtils {

    /** Days that pass after the user was last asked before the prompt may show again. */
    public static final int PROMPT_INTERVAL_DAYS = 7;

    private DateUtils() {
    }

    /** Whether at least PROMPT_INTERVAL_DAYS have passed from lastAsked to now. */
    public static boolean isPromptDue(Date lastAsked, Date now) {
        // Exactly seven days (604800000 ms) counts as due; a lastAsked later than now gives a
        // negative gap and is never due.
        return now.getTime() - lastAsked.getTime() >= TimeUnit.DAYS.toMillis(PROMPT_INTERVAL_DAYS);
    }
}
