package proton.android.authenticator.commonrust

/**
 * Input to newSteamEntryFromParams: name, secret and an optional note.
 */
data class AuthenticatorEntrySteamCreateParameters(
    var name: String,
    var secret: String,
    var note: String?
) {
    companion object
}
