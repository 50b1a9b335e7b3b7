package proton.android.authenticator.commonrust

/**
 * Describes one import failure as a context string and a message.
 */
data class AuthenticatorImportError(
    var context: String,
    var message: String
) {
    companion object
}
