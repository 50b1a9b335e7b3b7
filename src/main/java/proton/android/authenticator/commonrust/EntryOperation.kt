package proton.android.authenticator.commonrust

/**
 * Pairs an entry with an operation type, plus a remote id and a revision, both nullable.
 */
data class EntryOperation(
    var remoteId: String?,
    var revision: UInt?,
    var entry: AuthenticatorEntryModel,
    var operation: OperationType
) {
    companion object
}
