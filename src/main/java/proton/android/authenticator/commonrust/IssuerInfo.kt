/*
 * Holds an issuer's domain and icon URL as two mutable strings.
 */
package proton.android.authenticator.commonrust

data class IssuerInfo(
    var domain: String,
    var iconUrl: String
) {
    companion object
}
