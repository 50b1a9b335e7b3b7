/*
 * Carries every entry field at once, all non-null except note, together with the entry's type.
 */
package proton.android.authenticator.commonrust

data class AuthenticatorEntryUpdateContents(
    var name: String,
    var secret: String,
    var issuer: String,
    var period: UShort,
    var digits: UByte,
    var algorithm: AuthenticatorTotpAlgorithm,
    var note: String?,
    var entryType: AuthenticatorEntryType
) {
    companion object
}
