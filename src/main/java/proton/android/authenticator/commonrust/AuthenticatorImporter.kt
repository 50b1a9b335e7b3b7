/*
 * Wraps a native importer object reached through a JNA pointer and offers one method per import
 * format. Each method converts its Kotlin arguments to native form, calls the matching native
 * function with a cloned pointer, and converts the returned value into an
 * AuthenticatorImportResult. Errors reported through the call status are raised as
 * AuthenticatorImportException. A shared call counter keeps the native object alive while calls
 * are running: callWithPointer raises it for the length of a call, and destroy removes the
 * wrapper's own count once. Whichever decrement brings the counter to zero runs the registered
 * clean action, which frees the native object.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class AuthenticatorImporter: Disposable, AutoCloseable, AuthenticatorImporterInterface {
    /**
     * This is null only when the NoPointer constructor was used; in that case uniffiClonePointer
     * fails on its non-null assertion.
     */
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable
    /**
     * Makes sure destroy takes away the wrapper's own count at most once, even when destroy or
     * close is called many times.
     */
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)

    /**
     * Starts at 1, which stands for the wrapper itself, and each running call adds 1. Example: a
     * call raises it from 1 to 2, destroy during the call drops it to 1, and the end of the call
     * drops it to 0 and cleans.
     */
    private val callCounter: AtomicLong = AtomicLong(1)
    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The clean action holds only the pointer, not this wrapper, and it is registered against
        // this wrapper.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // At this point pointer refers to the field that was just set to null, so the clean action
        // has nothing to free.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Asks the native library to create a new importer and passes the returned pointer to the
     * pointer constructor.
     */
    constructor() :
        this(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_constructor_authenticatorimporter_new(_status)
})

    /**
     * Disconnect the object from the underlying Rust object.
     *
     * It can be called more than once, but once called, interacting with the object
     * causes an `IllegalStateException`.
     */
    override fun destroy() {
        // Only the first destroy decrements. If calls are still running, the counter stays above
        // zero and the last call to finish does the cleaning instead.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
            this.cleanable.clean()
        }
    }

    // Run by the cleanable to call the Rust `free` function for the pointer, if there is one.
    // Kept as a static class so it holds no reference to the wrapper object.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // When the pointer is null, run does nothing and no native free call is made.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_free_authenticatorimporter(
                        ptr,
                        status,
                    )
                }
            }
        }
    }

    @Synchronized
    override fun close() {
        // Because close only delegates, use blocks and explicit destroy calls release the object
        // in exactly the same way.
        this.destroy()
    }


    /**
     * The password is optional and is converted as an optional string, so null can be passed
     * through.
     */
    @Throws(AuthenticatorImportException::class) override fun importFrom2fas(contents: String, password: String?): AuthenticatorImportResult =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorImportException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_2fas(
        it,
        FfiConverterString.lower(contents),
        FfiConverterOptionalString.lower(password),
        _status,
)
}
}.let {
    // Lifting happens after callWithPointer has returned, which means after the counter has
    // already been decremented.
    FfiConverterTypeAuthenticatorImportResult.lift(it)
}


    /**
     * Like the 2FAS import, this takes an optional password that may be null.
     */
    @Throws(AuthenticatorImportException::class) override fun importFromAegisJson(contents: String, password: String?): AuthenticatorImportResult =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorImportException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_aegis_json(
        it,
        FfiConverterString.lower(contents),
        FfiConverterOptionalString.lower(password),
        _status,
)
}
}.let {
    FfiConverterTypeAuthenticatorImportResult.lift(it)
}


    /**
     * Takes plain text contents with no password parameter.
     */
    @Throws(AuthenticatorImportException::class) override fun importFromAegisTxt(contents: String): AuthenticatorImportResult =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorImportException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_aegis_txt(
        it,
        FfiConverterString.lower(contents),
        _status,
)
}
}.let {
    FfiConverterTypeAuthenticatorImportResult.lift(it)
}


    @Throws(AuthenticatorImportException::class) override fun importFromBitwardenCsv(contents: String): AuthenticatorImportResult =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorImportException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_bitwarden_csv(
        it,
        FfiConverterString.lower(contents),
        _status,
)
}
}.let {
    FfiConverterTypeAuthenticatorImportResult.lift(it)
}


    @Throws(AuthenticatorImportException::class) override fun importFromBitwardenJson(contents: String): AuthenticatorImportResult =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorImportException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_bitwarden_json(
        it,
        FfiConverterString.lower(contents),
        _status,
)
}
}.let {
    FfiConverterTypeAuthenticatorImportResult.lift(it)
}


    @Throws(AuthenticatorImportException::class) override fun importFromEnteTxt(contents: String): AuthenticatorImportResult =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorImportException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_ente_txt(
        it,
        FfiConverterString.lower(contents),
        _status,
)
}
}.let {
    FfiConverterTypeAuthenticatorImportResult.lift(it)
}


    @Throws(AuthenticatorImportException::class) override fun importFromGoogleQr(contents: String): AuthenticatorImportResult =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorImportException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_google_qr(
        it,
        FfiConverterString.lower(contents),
        _status,
)
}
}.let {
    FfiConverterTypeAuthenticatorImportResult.lift(it)
}


    @Throws(AuthenticatorImportException::class) override fun importFromLastpassJson(contents: String): AuthenticatorImportResult =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorImportException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_lastpass_json(
        it,
        FfiConverterString.lower(contents),
        _status,
)
}
}.let {
    FfiConverterTypeAuthenticatorImportResult.lift(it)
}


    /**
     * The only import method here that takes raw bytes instead of a string.
     */
    @Throws(AuthenticatorImportException::class) override fun importFromPassZip(contents: kotlin.ByteArray): AuthenticatorImportResult =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorImportException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_pass_zip(
        it,
        FfiConverterByteArray.lower(contents),
        _status,
)
}
}.let {
    FfiConverterTypeAuthenticatorImportResult.lift(it)
}


    @Throws(AuthenticatorImportException::class) override fun importFromProtonAuthenticator(contents: String): AuthenticatorImportResult =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorImportException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_proton_authenticator(
        it,
        FfiConverterString.lower(contents),
        _status,
)
}
}.let {
    FfiConverterTypeAuthenticatorImportResult.lift(it)
}


    /**
     * Unlike the 2FAS and Aegis JSON imports, the password here is required and is converted as a
     * non-null string.
     */
    @Throws(AuthenticatorImportException::class) override fun importFromProtonAuthenticatorWithPassword(contents: String, password: String): AuthenticatorImportResult =
        callWithPointer {
    uniffiRustCallWithError(AuthenticatorImportException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_proton_authenticator_with_password(
        it,
        FfiConverterString.lower(contents),
        FfiConverterString.lower(password),
        _status,
)
}
}.let {
    FfiConverterTypeAuthenticatorImportResult.lift(it)
}


    /**
     * Helper to allow access to the object's Rust pointer, keeping the object alive
     * by counting the call for the duration of the pointer being used.
     */
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Reads the current count, checks it, then tries to store count plus one. If another
            // thread changed the value in between, the loop retries.
            val c = this.callCounter.get()
            if (c == 0L) {
                // A count of zero means destroy has run and no calls remain, so the clean action
                // has already been triggered.
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                // Rejects the increment rather than letting the count wrap around to a negative
                // value.
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block receives a fresh pointer from uniffiClonePointer, not the stored pointer.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy ran during this call, this decrement is the one that reaches zero and
                // triggers the clean action.
                cleanable.clean()
            }
        }
    }

    /**
     * Calling this directly skips the call counter, so the native object could be freed at the
     * same time; callWithPointer calls it only after raising the count.
     */
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_clone_authenticatorimporter(pointer!!, status)
        }
    }

    companion object
}
