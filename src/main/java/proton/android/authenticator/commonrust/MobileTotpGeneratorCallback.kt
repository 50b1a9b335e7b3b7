package proton.android.authenticator.commonrust

/**
 * Receives each round of codes from a running generator, on the generator's own thread.
 */
public interface MobileTotpGeneratorCallback {
    /**
     * Runs on the generator's thread, so hand UI work to another thread.
     */
    fun onCodes(`codes`: List<AuthenticatorCodeResponse>)

    companion object
}
