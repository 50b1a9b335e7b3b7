/*
 * Carries one entry's fields across the native boundary; only note may be null.
 */
package proton.android.authenticator.commonrust

data class AuthenticatorEntryModel(
    var id: String,
    var name: String,
    var uri: String,
    var period: UShort,
    var issuer: String,
    var secret: String,
    var note: String?,
    var entryType: AuthenticatorEntryType
) {
    companion object
}
