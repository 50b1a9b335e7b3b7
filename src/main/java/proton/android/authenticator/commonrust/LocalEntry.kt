/*
 * An entry with its sync state, a modify time and an optional local modify time.
 */
package proton.android.authenticator.commonrust

data class LocalEntry(
    var entry: AuthenticatorEntryModel,
    var state: LocalEntryState,
    var modifyTime: Long,
    var localModifyTime: Long?
) {
    companion object
}
