package app.prefs.error

/**
 * Takes the cause before the message, the reverse of RuntimeException's order.
 */
class CryptoException(cause: Throwable, message: String) : RuntimeException(message, cause)
