/*
 * Wraps a native benchmark object. The secondary constructor builds it natively from a millisecond
 * budget, and run hands an entry to it and lifts the ULong result. Native access goes through
 * callWithPointer, which counts running calls in callCounter, so destroy or close cannot free the
 * pointer while a call is in flight. The registered cleaner frees the pointer if the wrapper is
 * never destroyed.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Counts how many code generations for one entry finish within the given milliseconds.
 */
open class MobileTotpBenchmark: Disposable, AutoCloseable, MobileTotpBenchmarkInterface {
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    private val callCounter: AtomicLong = AtomicLong(1)

    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * The milliseconds are lowered and passed to the native constructor. Its pointer then goes to
     * the primary constructor, which registers it with the cleaner.
     */
    constructor(`milliseconds`: ULong) :
        this(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_constructor_mobiletotpbenchmark_new(FfiConverterULong.lower(`milliseconds`), _status)
})

    override fun destroy() {
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
            this.cleanable.clean()
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        do {
            // The loop retries the increment until compareAndSet wins. It refuses at 0 because the
            // object has been destroyed, and at Long.MAX_VALUE so the count never wraps.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            return block(this.uniffiClonePointer())
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * This class holds only the pointer, not the wrapper, so the cleaner can still find the
     * wrapper unreachable. A null pointer makes the action a no-op.
     */
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_free_mobiletotpbenchmark(ptr, status)
                }
            }
        }
    }

    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_clone_mobiletotpbenchmark(pointer!!, status)
        }
    }

    @Throws(AuthenticatorException::class)
    override fun run(`model`: AuthenticatorEntryModel): ULong =
        callWithPointer {
    // uniffiRustCallWithError turns a native error status into an AuthenticatorException. That
    // exception is thrown before the lift below is reached.
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_mobiletotpbenchmark_run(
        it,
        FfiConverterTypeAuthenticatorEntryModel.lower(`model`),
        _status,
)
}
}.let {
    FfiConverterULong.lift(it)
}

    companion object
}
