/*
 * A sealed set of import failures, one subclass per kind, each holding the message from the native
 * side.
 */
package proton.android.authenticator.commonrust

/**
 * Each variant carries the message that the native side gave.
 */
sealed class AuthenticatorImportException(message: String): kotlin.Exception(message) {

    class BadContent(message: String) : AuthenticatorImportException(message)

    class BadPassword(message: String) : AuthenticatorImportException(message)

    class MissingPassword(message: String) : AuthenticatorImportException(message)

    class DecryptionFailed(message: String) : AuthenticatorImportException(message)

    /**
     * lift decodes a native error buffer into one of the four subclasses through
     * FfiConverterTypeAuthenticatorImportException.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<AuthenticatorImportException> {
        override fun lift(error_buf: RustBuffer.ByValue): AuthenticatorImportException = FfiConverterTypeAuthenticatorImportException.lift(error_buf)
    }
}
