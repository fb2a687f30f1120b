package app.prefs

import android.content.Context
import app.prefs.cipher.StringCipher
import app.prefs.crypto.AesStringCipher

/**
 * Keeps values in the SharedPreferences file auth.first, names and values both encrypted with
 * auth.second. Without immediateCommit, writes wait for apply().
 */
internal class PreferencesStore(context: Context, auth: Pair<String, String>, private val immediateCommit: Boolean) {
    private val preferences = context.getSharedPreferences(auth.first, Context.MODE_PRIVATE)
    private val cipher: StringCipher = AesStringCipher(auth)
    /**
     * One editor serves every put, so held writes collect in it until apply() or the next
     * immediate commit writes them all together.
     */
    private val editor = preferences.edit()

    fun put(key: String, value: Any) {
        editor.putString(cipher.encrypt(key), cipher.encrypt(value.toString()))
        if (immediateCommit) editor.commit()
    }

    fun get(key: String, default: Any): String {
        // Lookups use the encrypted key, so a stored value is found only when encrypting the same
        // key gives the same text again.
        val stored = preferences.getString(cipher.encrypt(key), null) ?: return default.toString()
        return cipher.decrypt(stored)
    }

    /**
     * Despite the name this commits, so it blocks and returns whether the write reached the file.
     */
    fun apply(): Boolean {
        return editor.commit()
    }
}
