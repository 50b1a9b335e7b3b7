/*
 * Wraps a native time provider behind a pointer and counts its uses, so that freeing the native
 * object waits for any running calls. callCounter starts at 1 for the wrapper itself. Each call
 * adds one while it runs, and destroy removes the wrapper's own one. Whichever of destroy or the
 * last running call brings the count to 0 runs the cleanable, which frees the pointer. The cleaner
 * also runs it if the wrapper becomes unreachable first.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A time provider that lives on the native side, reached through its pointer.
 */
open class MobileCurrentTimeProviderImpl: Disposable, AutoCloseable, MobileCurrentTimeProvider {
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
        // With the NoPointer constructor this field is null, so the clean action registered here
        // does nothing.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    override fun destroy() {
        // compareAndSet lets only the first destroy or close remove the wrapper's count; later
        // calls do nothing. Example: with one call running the counter is 2. Destroy makes it 1,
        // and the call's finally block then takes it to 0 and cleans.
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

    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_free_mobilecurrenttimeprovider(ptr, status)
                }
            }
        }
    }

    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_clone_mobilecurrenttimeprovider(pointer!!, status)
        }
    }

    override fun now(): ULong =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_mobilecurrenttimeprovider_now(
        it,
        _status,
)
}
}.let {
    FfiConverterULong.lift(it)
}

    companion object
}
