/*
 * An entry paired with a remote id, a revision number and a modify time.
 */
package proton.android.authenticator.commonrust

data class RemoteEntry(
    var remoteId: String,
    var revision: UInt,
    var entry: AuthenticatorEntryModel,
    var modifyTime: Long
) {
    companion object
}
