/*
 * Declares run, which takes one entry and returns a ULong.
 */
package proton.android.authenticator.commonrust

public interface MobileTotpBenchmarkInterface {
    fun run(`model`: AuthenticatorEntryModel): ULong

    companion object
}
