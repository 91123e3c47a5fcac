/*
 * Checks that the preference accessors share storage. Values set through one setter are read back
 * through differently named getters, starting from the defaults of not accepted and "anonymous".
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telbeza.lonestar.StandaloneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void valuesSetUnderOneNameAreReadUnderTheOthers() {
        assertTrue(StandaloneApplication.getContext() instanceof StandaloneApplication);
        assertFalse(AppPreferences.isEulaAccepted());
        assertEquals("anonymous", AppPreferences.getCustomerId());

        // setEulaShown(true) is what makes isEulaAccepted() true below, and the single
        // setCustomerId feeds both getAccountCustomerId and getUserId.
        AppPreferences.setEulaShown(true);
        AppPreferences.setCustomerId("C-42");
        AppPreferences.setAccountLinked(true);

        assertTrue(AppPreferences.isEulaAccepted());
        assertEquals("C-42", AppPreferences.getAccountCustomerId());
        assertEquals("C-42", AppPreferences.getUserId());
        assertTrue(AppPreferences.isAccountLink());
    }
}
