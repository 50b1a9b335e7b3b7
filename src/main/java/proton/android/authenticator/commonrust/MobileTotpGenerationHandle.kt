package proton.android.authenticator.commonrust

/**
 * Returned by MobileTotpGenerator.start; cancel stops the deliveries.
 */
public interface MobileTotpGenerationHandle {
    /**
     * Stops deliveries to the callback that was passed to start.
     */
    fun cancel()

    companion object
}
