/*
 * Backs UniffiCleaner with one java.lang.ref.Cleaner and wraps each registration's Cleanable.
 */
package proton.android.authenticator.commonrust

/**
 * Implements the [UniffiCleaner] interface using [java.lang.ref.Cleaner].
 */
internal class JavaLangRefCleaner : UniffiCleaner {
    /**
     * Created once per instance; Cleaner.create starts its own cleanup thread.
     */
    val cleaner = java.lang.ref.Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}
