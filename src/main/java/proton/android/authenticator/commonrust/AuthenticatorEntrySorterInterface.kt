package proton.android.authenticator.commonrust

/**
 * Declares the merge of a local and a remote ordered entry list.
 */
public interface AuthenticatorEntrySorterInterface {
    fun sort(`local`: List<AuthenticatorEntryWithOrder>, `remote`: List<AuthenticatorEntryWithOrder>): List<AuthenticatorEntryWithOrder>

    companion object
}
