/*
 * JS calls encrypt or decrypt with a key and a string and gets a promise back; each call builds a
 * fresh AesStringCipher from the module name and that key, so no cipher is kept between calls.
 */
package com.zensavo.encryption;

import app.prefs.crypto.AesStringCipher;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import kotlin.Pair;

/**
 * React Native module named "Encryption": encrypts and decrypts strings with a key through
 * AesStringCipher. A cipher error rejects the promise.
 */
public class EncryptionModule extends ReactContextBaseJavaModule {

    public EncryptionModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Encryption";
    }

    @ReactMethod
    public void encrypt(String key, String text, Promise promise) {
        try {
            promise.resolve(cipher(key).encrypt(text));
        } catch (RuntimeException e) {
            // Any RuntimeException, from building the cipher or running it, rejects the promise.
            promise.reject(e);
        }
    }

    @ReactMethod
    public void decrypt(String key, String text, Promise promise) {
        try {
            promise.resolve(cipher(key).decrypt(text));
        } catch (RuntimeException e) {
            promise.reject(e);
        }
    }

    private AesStringCipher cipher(String key) {
        // This is the same pair shape that PreferencesStore passes as auth, with the module name
        // first.
        return new AesStringCipher(new Pair<>(getName(), key));
    }
}
