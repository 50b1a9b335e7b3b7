/*
 * The four kinds of operation an entry can need.
 */
package proton.android.authenticator.commonrust

enum class OperationType {
    UPSERT,
    DELETE_LOCAL,
    DELETE_LOCAL_AND_REMOTE,
    PUSH;

    companion object
}
