/*
 * Declares start, which takes entries and a callback and returns a handle.
 */
package proton.android.authenticator.commonrust

public interface MobileTotpGeneratorInterface {
    fun start(`entries`: List<AuthenticatorEntryModel>, `callback`: MobileTotpGeneratorCallback): MobileTotpGenerationHandle

    companion object
}
