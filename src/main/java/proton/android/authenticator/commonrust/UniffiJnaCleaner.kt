/*
 * Registers cleanup tasks with JNA's Cleaner and wraps each returned handle, so callers see only
 * UniffiCleaner types.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.internal.Cleaner

/**
 * Implements the [UniffiCleaner] interface using [com.sun.jna.internal.Cleaner]
 */
internal class UniffiJnaCleaner : UniffiCleaner {
    private val cleaner = Cleaner.getCleaner()

    /**
     * The task must not hold a reference to value, or value never becomes unreachable and the task
     * never runs.
     */
    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        UniffiJnaCleanable(cleaner.register(value, cleanUpTask))
}
