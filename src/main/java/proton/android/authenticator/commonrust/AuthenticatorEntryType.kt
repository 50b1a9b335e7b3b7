/*
 * Names two entry kinds; the empty companion object lets extension members attach to the type.
 */
package proton.android.authenticator.commonrust

enum class AuthenticatorEntryType {
    TOTP,

    STEAM;

    companion object
}
