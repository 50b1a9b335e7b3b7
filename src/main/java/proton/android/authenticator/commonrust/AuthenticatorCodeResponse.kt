/*
 * Pairs an entry with its current code and the next one.
 */
package proton.android.authenticator.commonrust

data class AuthenticatorCodeResponse(
    var currentCode: String,
    var nextCode: String,
    var entry: AuthenticatorEntryModel
) {
    companion object
}
