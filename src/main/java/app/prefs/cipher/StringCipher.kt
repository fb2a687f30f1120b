package app.prefs.cipher

/**
 * Stores read values back only if decrypt undoes encrypt.
 */
interface StringCipher {
    fun encrypt(cleartext: String): String

    fun decrypt(ciphertext: String): String
}
