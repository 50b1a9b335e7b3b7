package proton.android.authenticator.commonrust

/**
 * Wraps an entry with its modification time and position, the form that sort takes.
 */
data class AuthenticatorEntryWithOrder(
    var entry: AuthenticatorEntryModel,
    var modifyTime: Long,
    var order: Int
) {
    companion object
}
