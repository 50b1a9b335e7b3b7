package proton.android.authenticator.commonrust

/**
 * Gives the generator the current time, in Unix seconds.
 */
public interface MobileCurrentTimeProvider {
    /**
     * The result is unsigned, so it can never give a time before 1970.
     */
    fun now(): ULong

    companion object
}
