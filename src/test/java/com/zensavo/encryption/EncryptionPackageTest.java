/*
 * Tests the encryption module through its React package on Robolectric. Each call gets a mocked
 * Promise, and the helpers read back how the module settled it. One test sends text through
 * encrypt and then decrypt with the same key. The other checks that a wrong key, a string that is
 * not ciphertext and an empty key each reject without resolving.
 */
package com.zensavo.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptionPackageTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own module. The cast
     * assumes the package's first native module is the EncryptionModule.
     */
    private final EncryptionModule module = (EncryptionModule) new EncryptionPackage()
            .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(0);

    /**
     * Fails unless resolve was called exactly once, then returns its argument; a result that is
     * not a String throws ClassCastException here.
     */
    private String resolved(Promise promise) {
        ArgumentCaptor<Object> value = ArgumentCaptor.forClass(Object.class);
        verify(promise).resolve(value.capture());
        return (String) value.getValue();
    }

    /**
     * Needs exactly one reject with a Throwable and no resolve at all, so a module that rejects
     * and then also resolves still fails.
     */
    private void assertRejected(Promise promise) {
        verify(promise).reject(any(Throwable.class));
        verify(promise, never()).resolve(any());
    }

    @Test
    public void encryptThenDecryptGivesTextBack() {
        Promise encrypted = mock(Promise.class);
        module.encrypt("secret key", "Hello, world", encrypted);
        String ciphertext = resolved(encrypted);
        // Checks only that the output differs from the input, not its format.
        assertNotEquals("Hello, world", ciphertext);

        Promise decrypted = mock(Promise.class);
        module.decrypt("secret key", ciphertext, decrypted);
        assertEquals("Hello, world", resolved(decrypted));
    }

    @Test
    public void wrongKeyPlainTextAndEmptyKeyReject() {
        Promise encrypted = mock(Promise.class);
        module.encrypt("secret key", "Hello, world", encrypted);
        String ciphertext = resolved(encrypted);

        Promise wrongKey = mock(Promise.class);
        module.decrypt("another key", ciphertext, wrongKey);
        assertRejected(wrongKey);

        Promise notCiphertext = mock(Promise.class);
        module.decrypt("secret key", "plain text", notCiphertext);
        assertRejected(notCiphertext);

        Promise emptyKey = mock(Promise.class);
        // Unlike the two cases above, the empty key is tested on the encrypt side.
        module.encrypt("", "Hello, world", emptyKey);
        assertRejected(emptyKey);
    }
}
