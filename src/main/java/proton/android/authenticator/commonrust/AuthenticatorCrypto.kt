/*
 * Wraps a native crypto object behind a pointer and offers entry encryption, decryption and key
 * generation. Each method runs inside callWithPointer, which counts the call in callCounter and
 * hands the block a cloned handle. The arguments are lowered through FfiConverter objects, and the
 * returned buffer is lifted back into Kotlin. destroy or close drops the object's own count, and
 * the native free runs through cleanable once no call is left running.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Encrypts entries with AES-256-GCM under a 32-byte key.
 */
open class AuthenticatorCrypto: Disposable, AutoCloseable, AuthenticatorCryptoInterface {
    /**
     * Null only for the NoPointer constructor; any method call then fails at pointer!! in
     * uniffiClonePointer.
     */
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable
    /**
     * Set by the first destroy only, so repeated destroy or close calls never decrement
     * callCounter a second time.
     */
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the object's own reference; each running callWithPointer adds 1, and
     * reaching 0 triggers the clean.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // pointer already reads null here, so the registered clean action has nothing to free.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    constructor() :
        this(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_constructor_authenticatorcrypto_new(_status)
})

    override fun destroy() {
        // Example: with no call running, the count goes from 1 to 0 and the clean runs at once;
        // with one call running, it goes from 2 to 1 and that call's finally block cleans.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
            this.cleanable.clean()
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // The compare-and-set retries if another thread changed the count after it was read, so
        // the checks and the increment act as one step.
        do {
            val c = this.callCounter.get()
            // Zero is only reached after the clean has been triggered, so the handle must not be
            // used.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            // The block receives the handle returned by uniffiClonePointer, not the stored
            // pointer.
            return block(this.uniffiClonePointer())
        } finally {
            // Runs even if the block throws, so a destroy made during the call still ends in the
            // clean.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_free_authenticatorcrypto(ptr, status)
                }
            }
        }
    }

    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_clone_authenticatorcrypto(pointer!!, status)
        }
    }

    /**
     * Lowers ciphertext and key into buffers; a failure reported in the call status is lifted by
     * AuthenticatorException's ErrorHandler, and the returned buffer is lifted into an
     * AuthenticatorEntryModel.
     */
    @Throws(AuthenticatorException::class)
    override fun decryptEntry(`ciphertext`: ByteArray, `key`: ByteArray): AuthenticatorEntryModel =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorcrypto_decrypt_entry(
        it,
        FfiConverterByteArray.lower(`ciphertext`),
        FfiConverterByteArray.lower(`key`),
        _status,
)
}
}.let {
    FfiConverterTypeAuthenticatorEntryModel.lift(it)
}

    /**
     * The list form of decryptEntry: the ciphertexts cross as one serialized sequence, and the
     * models return the same way.
     */
    @Throws(AuthenticatorException::class)
    override fun decryptManyEntries(`ciphertexts`: List<ByteArray>, `key`: ByteArray): List<AuthenticatorEntryModel> =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorcrypto_decrypt_many_entries(
        it,
        FfiConverterSequenceByteArray.lower(`ciphertexts`),
        FfiConverterByteArray.lower(`key`),
        _status,
)
}
}.let {
    FfiConverterSequenceTypeAuthenticatorEntryModel.lift(it)
}

    @Throws(AuthenticatorException::class)
    override fun encryptEntry(`model`: AuthenticatorEntryModel, `key`: ByteArray): ByteArray =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorcrypto_encrypt_entry(
        it,
        FfiConverterTypeAuthenticatorEntryModel.lower(`model`),
        FfiConverterByteArray.lower(`key`),
        _status,
)
}
}.let {
    FfiConverterByteArray.lift(it)
}

    @Throws(AuthenticatorException::class)
    override fun encryptManyEntries(`models`: List<AuthenticatorEntryModel>, `key`: ByteArray): List<ByteArray> =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorcrypto_encrypt_many_entries(
        it,
        FfiConverterSequenceTypeAuthenticatorEntryModel.lower(`models`),
        FfiConverterByteArray.lower(`key`),
        _status,
)
}
}.let {
    FfiConverterSequenceByteArray.lift(it)
}

    /**
     * Uses uniffiRustCall without an error handler, so unlike the other methods it declares no
     * AuthenticatorException.
     */
    override fun generateKey(): ByteArray =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorcrypto_generate_key(
        it,
        _status,
)
}
}.let {
    FfiConverterByteArray.lift(it)
}

    companion object
}
