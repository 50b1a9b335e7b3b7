/*
 * Maps each error kind that the native side reports to one subclass of a sealed exception, so
 * callers can match them exhaustively with when.
 */
package proton.android.authenticator.commonrust

/**
 * Each variant carries the message that the native side gave.
 */
sealed class AuthenticatorException(message: String): kotlin.Exception(message) {

    class NoEntries(message: String) : AuthenticatorException(message)

    class UnsupportedUri(message: String) : AuthenticatorException(message)

    class ParseException(message: String) : AuthenticatorException(message)

    class SerializationException(message: String) : AuthenticatorException(message)

    class Unknown(message: String) : AuthenticatorException(message)

    class InvalidName(message: String) : AuthenticatorException(message)

    class InvalidSecret(message: String) : AuthenticatorException(message)

    class CodeGenerationException(message: String) : AuthenticatorException(message)

    /**
     * These Import variants share names with the variants of AuthenticatorImportException but are
     * separate classes, so catching one does not catch the other.
     */
    class ImportBadContent(message: String) : AuthenticatorException(message)

    class ImportBadPassword(message: String) : AuthenticatorException(message)

    class ImportMissingPassword(message: String) : AuthenticatorException(message)

    class ImportDecryptionFailed(message: String) : AuthenticatorException(message)

    /**
     * Passed to uniffiRustCallWithError by AuthenticatorCrypto's methods; lift turns the error
     * buffer of a failed call into the matching subclass through
     * FfiConverterTypeAuthenticatorError.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<AuthenticatorException> {
        override fun lift(error_buf: RustBuffer.ByValue): AuthenticatorException = FfiConverterTypeAuthenticatorError.lift(error_buf)
    }
}
