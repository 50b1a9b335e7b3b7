/*
 * Bundles a TOTP secret and issuer with a required period, digit count and algorithm.
 */
package proton.android.authenticator.commonrust

data class AuthenticatorEntryTotpParameters(
    var secret: String,
    var issuer: String,
    var period: UShort,
    var digits: UByte,
    var algorithm: AuthenticatorTotpAlgorithm
) {
    companion object
}
