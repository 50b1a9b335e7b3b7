/*
 * The three sync states a LocalEntry can be in.
 */
package proton.android.authenticator.commonrust

enum class LocalEntryState {
    SYNCED,
    PENDING_SYNC,
    PENDING_TO_DELETE;

    companion object
}
