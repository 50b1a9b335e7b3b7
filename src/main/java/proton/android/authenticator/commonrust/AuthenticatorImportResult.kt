package proton.android.authenticator.commonrust

/**
 * Returned by each importer call: the entries read and the errors collected.
 */
data class AuthenticatorImportResult(
    var entries: List<AuthenticatorEntryModel>,
    var errors: List<AuthenticatorImportError>
) {
    companion object
}
