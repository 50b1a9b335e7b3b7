package proton.android.authenticator.commonrust

/**
 * Implemented in Kotlin and handed to registerAuthenticatorLogger; the library calls log for each
 * message it emits.
 */
public interface AuthenticatorLogger {
    /**
     * log returns nothing, so callers get no result back.
     */
    fun log(`level`: AuthenticatorLogLevel, `message`: String)

    companion object
}
