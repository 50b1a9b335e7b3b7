/*
 * Carries a TOTP entry's name, secret and issuer; period, digits, algorithm and note are nullable.
 */
package proton.android.authenticator.commonrust

data class AuthenticatorEntryTotpCreateParameters(
    var name: String,
    var secret: String,
    var issuer: String,
    var period: UShort?,
    var digits: UByte?,
    var algorithm: AuthenticatorTotpAlgorithm?,
    var note: String?
) {
    companion object
}
