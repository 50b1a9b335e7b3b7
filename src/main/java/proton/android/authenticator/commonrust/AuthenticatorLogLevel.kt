package proton.android.authenticator.commonrust

/**
 * Severity passed to AuthenticatorLogger.log, from TRACE up to ERROR.
 */
enum class AuthenticatorLogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR;

    companion object
}
