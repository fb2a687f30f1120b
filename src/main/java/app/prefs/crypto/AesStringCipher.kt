/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * unwrapped Base64. The constructor hashes the second element of the auth pair with SHA-256 into
 * the key and initialises the ciphers once. After that, encrypt and decrypt reuse the same Cipher
 * objects on every call, since doFinal returns a cipher to its initialised state. Library failures
 * are rethrown as CryptoException, with the file name or the input in the message.
 */
package app.prefs.crypto

import android.util.Base64
import app.prefs.cipher.StringCipher
import app.prefs.error.CryptoException
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesStringCipher(auth: Pair<String, String>) : StringCipher {
    private val encryptCipher: Cipher
    private val decryptCipher: Cipher
    private val keyOnlyCipher: Cipher

    @Throws(NoSuchAlgorithmException::class)
    private fun deriveKey(password: String): SecretKeySpec {
        val sha = MessageDigest.getInstance("SHA-256")
        sha.reset()
        val secret = sha.digest(password.toByteArray(charset("UTF-8")))
        return SecretKeySpec(secret, "AES/CBC/PKCS5Padding")
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
    private fun initCiphers(password: String) {
        // Both directional ciphers get the same key and IV, which is what lets decrypt reverse
        // encrypt. A different IV on decrypt would garble the first plaintext block.
        val iv = createIv()
        val key = deriveKey(password)
        encryptCipher.init(Cipher.ENCRYPT_MODE, key, iv)
        decryptCipher.init(Cipher.DECRYPT_MODE, key, iv)
        keyOnlyCipher.init(Cipher.ENCRYPT_MODE, key)
    }

    /**
     * Turns the library's runtime and padding exceptions into CryptoException, with the input
     * rendered as text.
     */
    private fun runCipher(cipher: Cipher, input: ByteArray): ByteArray {
        try {
            return cipher.doFinal(input)
        } catch (e: IllegalStateException) {
            throw CryptoException(e, "Cipher not initialized (IllegalStateException). input -> [${String(input)}], cipher = $cipher")
        } catch (e: IllegalArgumentException) {
            throw CryptoException(e, "Null input buffer (IllegalArgumentException). input -> [${String(input)}], cipher = $cipher")
        } catch (e: IllegalBlockSizeException) {
            // On decrypt this happens when the decoded bytes are not a whole number of 16-byte AES
            // blocks.
            throw CryptoException(e, "Cipher is without padding (IllegalBlockSizeException), you are probably attempting to read a file that is in plain/text format. input = [${String(input)}]")
        } catch (e: BadPaddingException) {
            throw CryptoException(e, "Cipher decryption data is with a wrong padding (BadPaddingException). input = [${String(input)}]")
        }
    }

    // Fixed IV taken from a constant string, one cipher block long
    private fun createIv(): IvParameterSpec {
        // The block size is read from encryptCipher, so that cipher must already be assigned; for
        // AES it is 16.
        val iv = ByteArray(encryptCipher.blockSize)
        val data = "abcdefghijklmnopqrstuvwxyz123456789".toByteArray(Charsets.UTF_8)
        System.arraycopy(data, 0, iv, 0, encryptCipher.blockSize)
        return IvParameterSpec(iv)
    }

    override fun decrypt(ciphertext: String): String {
        if (ciphertext.isEmpty()) return ""
        // Malformed Base64 throws IllegalArgumentException here, outside runCipher, so it is not
        // wrapped.
        val raw = Base64.decode(ciphertext, Base64.NO_WRAP)
        val plainText = runCipher(decryptCipher, raw)
        try {
            return String(plainText)
        } catch (e: UnsupportedEncodingException) {
            throw CryptoException(e, "Error while initializing the decryption ciphers, unsupported charset. [value = $ciphertext]")
        }
    }

    override fun encrypt(cleartext: String): String {
        // Empty input maps to an empty result without touching the cipher, matching the empty case
        // in decrypt.
        if (cleartext.isEmpty()) return ""
        val result: ByteArray
        try {
            result = runCipher(encryptCipher, cleartext.toByteArray(charset("UTF-8")))
        } catch (e: UnsupportedEncodingException) {
            throw CryptoException(e, "Error while initializing the encryption ciphers, unsupported charset. [value = $cleartext]")
        }
        return Base64.encodeToString(result, Base64.NO_WRAP)
    }

    init {
        try {
            // A failed check throws IllegalStateException, which neither catch below handles, so
            // an empty key escapes unwrapped.
            check(auth.second.isNotEmpty()) { "Encryption key length is 0 [key = ${auth.second}]" }

            // Get an instance of the Cipher for AES encryption/decryption
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            keyOnlyCipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

            // This must follow all three assignments, because createIv reads
            // encryptCipher.blockSize.
            initCiphers(auth.second)
        } catch (e: GeneralSecurityException) {
            throw CryptoException(e, "Error while initializing the preferences ciphers keys [file = ${auth.first}]")
        } catch (e: UnsupportedEncodingException) {
            throw CryptoException(e, "Error while initializing the preferences ciphers, unsupported charset [file = ${auth.first}].")
        }
    }
}
