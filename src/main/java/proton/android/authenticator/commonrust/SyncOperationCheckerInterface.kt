/*
 * Declares calculateOperations over remote and local entry lists.
 */
package proton.android.authenticator.commonrust

public interface SyncOperationCheckerInterface {
    fun calculateOperations(`remote`: List<RemoteEntry>, `local`: List<LocalEntry>): List<EntryOperation>

    companion object
}
