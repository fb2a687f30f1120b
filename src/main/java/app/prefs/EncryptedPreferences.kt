/*
 * Wraps a PreferencesStore opened with a file name and key, passing writes straight through and
 * turning each read back into the type of the default the caller supplies. The store hands back a
 * string, and get picks the conversion from the runtime class of that default.
 */
package app.prefs

import android.content.Context

class EncryptedPreferences(context: Context,
                          fileName: String,
                          key: String,
                          immediateCommit: Boolean) {
    /**
     * The file name and key travel together as one Pair, and immediateCommit is passed to the
     * store unchanged.
     */
    private val store: PreferencesStore = PreferencesStore(context, fileName to key, immediateCommit)

    fun apply(): Boolean {
        return store.apply()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(key: String, default: T): T {
        return when {
            default::class == String::class -> store.get(key, default)
            default::class == Boolean::class -> java.lang.Boolean.parseBoolean(store.get(key, default))
            default::class == Int::class -> store.get(key, default).toInt()
            default::class == Float::class -> store.get(key, default).toFloat()
            default::class == Long::class -> store.get(key, default).toLong()
            default::class == Double::class -> store.get(key, default).toDouble()
            default::class == Short::class -> store.get(key, default).toShort()
            default::class == Byte::class -> store.get(key, default).toByte()
            else -> error("Cannot cast value found in key {[$key] -> [${store.get(key, default)}]} to [${default.javaClass.simpleName}]. Create your own extension function to parse it properly")
        } as T
    }

    /**
     * Any value is accepted here, and converting it to its stored form is left to the store.
     */
    fun put(key: String, value: Any) {
        store.put(key, value)
    }
}
