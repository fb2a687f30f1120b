/*
 * Runs EncryptedPreferences on Robolectric and checks it against its SharedPreferences file named
 * learner, which the test reads directly without decryption. Values of six types read back as the
 * type of their default, no name or value appears in clear, and with immediate commit off nothing
 * is stored until apply. A missing key gives the default, and a Character default makes get throw.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferencesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences file = app.getSharedPreferences("learner", Context.MODE_PRIVATE);

    @Test
    public void typedValuesReadBackAndFileHoldsNoPlainText() {
        // Passing true commits each put at once, so the file can be read right after.
        EncryptedPreferences prefs = new EncryptedPreferences(app, "learner", "passphrase", true);
        prefs.put("learnerName", "Ada Lovelace");
        prefs.put("offlineMode", true);
        prefs.put("lessonCount", 4242);
        prefs.put("lastSync", 1765500000000L);
        prefs.put("progressRatio", 0.625f);
        prefs.put("averageScore", 87.125);

        assertEquals("Ada Lovelace", prefs.get("learnerName", ""));
        assertEquals(true, prefs.get("offlineMode", false));
        assertEquals(4242, (int) prefs.get("lessonCount", 0));
        assertEquals(1765500000000L, (long) prefs.get("lastSync", 0L));
        assertEquals(0.625f, prefs.get("progressRatio", 0f), 0f);
        assertEquals(87.125, prefs.get("averageScore", 0.0), 0.0);

        // getAll().toString() joins every stored name and value, so one contains check covers
        // both.
        String stored = file.getAll().toString();
        for (String plain : List.of("learnerName", "Ada", "offlineMode", "true", "lessonCount", "4242",
                "lastSync", "1765500000000", "progressRatio", "0.625", "averageScore", "87.125")) {
            assertFalse(plain, stored.contains(plain));
        }
    }

    @Test
    public void heldWritesDefaultsAndUnsupportedTypes() {
        EncryptedPreferences prefs = new EncryptedPreferences(app, "learner", "passphrase", false);
        prefs.put("lessonCount", 3);
        // The put is held back, so the file is still empty.
        assertTrue(file.getAll().isEmpty());
        assertTrue(prefs.apply());
        assertEquals(1, file.getAll().size());

        assertEquals("none", prefs.get("missing", "none"));
        // The key exists, yet a Character default still throws.
        assertThrows(IllegalStateException.class, () -> prefs.get("lessonCount", 'c'));
    }
}
