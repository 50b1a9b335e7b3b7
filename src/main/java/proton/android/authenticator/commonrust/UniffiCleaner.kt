package proton.android.authenticator.commonrust

/**
 * Runs a clean-up task once, when clean() is called or when the registered value is unreachable.
 */
interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    /**
     * cleanUpTask must not reference value, or value never becomes unreachable.
     */
    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    companion object
}
