/*
 * Wraps a native issuer mapper and offers lookup, which sends the issuer string and lifts an
 * optional IssuerInfo back, so a null result comes from the tag byte in the returned buffer. Every
 * call goes through callWithPointer, which counts it in callCounter and gives the block a cloned
 * handle. Whichever of destroy, close or the end of the last running call brings the count to zero
 * runs cleanable.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Looks up the domain and icon of well-known issuers.
 */
open class AuthenticatorIssuerMapper: Disposable, AutoCloseable, AuthenticatorIssuerMapperInterface {
    /**
     * Null only when built with NoPointer; such an instance throws from uniffiClonePointer on its
     * first call.
     */
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Holds 1 for the object itself plus 1 per running call.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // pointer reads null here, so the clean action skips the free.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    constructor() :
        this(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_constructor_authenticatorissuermapper_new(_status)
})

    override fun destroy() {
        // Example: a destroy during one running lookup moves the count from 2 to 1, and the
        // lookup's finally block then takes it to 0 and cleans.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
            this.cleanable.clean()
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // A count of 0 means the clean has been triggered, and Long.MAX_VALUE would overflow;
        // either case throws before the count is touched.
        do {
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
            // Runs even when the block throws, so a clean that was deferred by destroy is never
            // skipped.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_free_authenticatorissuermapper(ptr, status)
                }
            }
        }
    }

    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_clone_authenticatorissuermapper(pointer!!, status)
        }
    }

    /**
     * FfiConverterOptionalTypeIssuerInfo decodes a 0 tag byte in the returned buffer as null.
     */
    override fun lookup(`issuer`: String): IssuerInfo? =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorissuermapper_lookup(
        it,
        FfiConverterString.lower(`issuer`),
        _status,
)
}
}.let {
    FfiConverterOptionalTypeIssuerInfo.lift(it)
}

    companion object
}
