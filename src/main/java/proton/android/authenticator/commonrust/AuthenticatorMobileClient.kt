/*
 * Wraps a Rust-side authenticator client behind a JNA pointer, exposing entry parsing,
 * serialization, export and code generation as Kotlin methods. Every method lowers its Kotlin
 * arguments with FfiConverter objects, runs the native function inside callWithPointer and
 * uniffiRustCallWithError, and then lifts the returned buffer back into Kotlin types. The native
 * object's lifetime rests on callCounter, which starts at 1 for the object itself and rises by one
 * for each call in flight. The native free runs through the registered clean action once that
 * count reaches zero. After destroy or close, any further method call throws
 * IllegalStateException.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("NAME_SHADOWING")
open class AuthenticatorMobileClient: Disposable, AutoCloseable, AuthenticatorMobileClientInterface
{

    /**
     * @suppress
     */
    constructor(pointer: Pointer) {
        // The clean action gets the raw pointer rather than this object, so it can free the native
        // client without keeping the Kotlin wrapper reachable.
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        // pointer is null here, so the clean action frees nothing, and any method call fails at
        // the pointer!! in uniffiClonePointer with NullPointerException.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    // Calls the Rust constructor through uniffiRustCall and hands the returned pointer to the
    // Pointer constructor, which registers the cleanup.
    constructor() :
        this(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_constructor_authenticatormobileclient_new(
        
        _status)
}
        )

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    // Ensures that destroy subtracts the object's own reference at most once, even if destroy and
    // close are both called or called from several threads.
    private val wasDestroyed:AtomicBoolean = AtomicBoolean(false)
    // Holds 1 for the object's own reference plus one for each running call. For example, with one
    // call running the count is 2, destroy brings it to 1, and the call's finally block brings it
    // to 0 and frees the native object.
    private val callCounter:AtomicLong = AtomicLong(1)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // This runs only if no call is in flight. Otherwise the call that finishes last
                // reaches zero in callWithPointer and runs clean there instead.
                this.cleanable.clean()
            }
        }
    }

    // Lets the wrapper be used with use {} blocks. The repeat guard lives in destroy, so calling
    // close twice is harmless.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Increments the counter before touching the pointer and decrements it afterwards, so destroy
    // cannot free the native object while block is still using it.
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // A count of zero means the native object has already been released, so incrementing
            // from here would hand out a freed pointer.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops the increment below from wrapping to a negative count, which would break the
            // zero test that triggers the free.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block receives a fresh clone from the Rust clone function, not the stored
            // pointer itself.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Declared as a nested class rather than an inner one, so it holds only the pointer and never
    // a reference back to the client.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // Fake objects created with `NoPointer` have no pointer to free.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_free_authenticatormobileclient(ptr, status)
                }
            }
        }
    }

    // Asks Rust to clone the handle, so the native side gets its own reference for the duration of
    // one call.
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_clone_authenticatormobileclient(pointer!!, status)
        }
    }

    // Lifting happens after callWithPointer returns, so the counter has already been decremented.
    // Native errors reported through _status are raised as AuthenticatorException by
    // uniffiRustCallWithError.
    @Throws(AuthenticatorException::class)
    override fun deserializeEntries(`serialized`: List<ByteArray>): List<AuthenticatorEntryModel> {
            return FfiConverterSequenceTypeAuthenticatorEntryModel.lift(
    callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_deserialize_entries(
        it,
        FfiConverterSequenceByteArray.lower(`serialized`),
        _status)
}
    }
    )
    }
    
    // Single-entry counterpart of deserializeEntries, taking one byte array instead of a list.
    @Throws(AuthenticatorException::class)
    override fun deserializeEntry(`serialized`: ByteArray): AuthenticatorEntryModel {
            return FfiConverterTypeAuthenticatorEntryModel.lift(
    callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_deserialize_entry(
        it,
        FfiConverterByteArray.lower(`serialized`),
        _status)
}
    }
    )
    }
    
    // The uri string is lowered with FfiConverterString and parsed on the Rust side. A string that
    // cannot be parsed surfaces as AuthenticatorException.
    @Throws(AuthenticatorException::class)
    override fun entryFromUri(`uri`: kotlin.String): AuthenticatorEntryModel {
            return FfiConverterTypeAuthenticatorEntryModel.lift(
    callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_entry_from_uri(
        it,
        FfiConverterString.lower(`uri`),
        _status)
}
    }
    )
    }
    
    // Returns the exported entries as a single string produced by Rust.
    @Throws(AuthenticatorException::class)
    override fun exportEntries(`entries`: List<AuthenticatorEntryModel>): kotlin.String {
            return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_export_entries(
        it,
        FfiConverterSequenceTypeAuthenticatorEntryModel.lower(`entries`),
        _status)
}
    }
    )
    }
    
    // The password crosses the boundary as a lowered string together with the lowered entry list.
    @Throws(AuthenticatorException::class)
    override fun exportEntriesWithPassword(`entries`: List<AuthenticatorEntryModel>, `password`: kotlin.String): kotlin.String {
            return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_export_entries_with_password(
        it,
        FfiConverterSequenceTypeAuthenticatorEntryModel.lower(`entries`),
        FfiConverterString.lower(`password`),
        _status)
}
    }
    )
    }
    
    // time is passed as an unsigned 64-bit value through FfiConverterULong. The returned list is
    // built entirely from what Rust sends back.
    @Throws(AuthenticatorException::class)
    override fun generateCodes(`entries`: List<AuthenticatorEntryModel>, `time`: kotlin.ULong): List<AuthenticatorCodeResponse> {
            return FfiConverterSequenceTypeAuthenticatorCodeResponse.lift(
    callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_generate_codes(
        it,
        FfiConverterSequenceTypeAuthenticatorEntryModel.lower(`entries`),
        FfiConverterULong.lower(`time`),
        _status)
}
    }
    )
    }
    
    // Reads the TOTP parameters of one entry. Failures from the native side surface as
    // AuthenticatorException.
    @Throws(AuthenticatorException::class)
    override fun getTotpParams(`entry`: AuthenticatorEntryModel): AuthenticatorEntryTotpParameters {
            return FfiConverterTypeAuthenticatorEntryTotpParameters.lift(
    callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_get_totp_params(
        it,
        FfiConverterTypeAuthenticatorEntryModel.lower(`entry`),
        _status)
}
    }
    )
    }
    
    // Builds a new entry from Steam creation parameters, which are lowered with their own
    // converter.
    @Throws(AuthenticatorException::class)
    override fun newSteamEntryFromParams(`params`: AuthenticatorEntrySteamCreateParameters): AuthenticatorEntryModel {
            return FfiConverterTypeAuthenticatorEntryModel.lift(
    callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_new_steam_entry_from_params(
        it,
        FfiConverterTypeAuthenticatorEntrySteamCreateParameters.lower(`params`),
        _status)
}
    }
    )
    }
    
    // Builds a new entry from TOTP creation parameters, following the same pattern as the Steam
    // variant.
    @Throws(AuthenticatorException::class)
    override fun newTotpEntryFromParams(`params`: AuthenticatorEntryTotpCreateParameters): AuthenticatorEntryModel {
            return FfiConverterTypeAuthenticatorEntryModel.lift(
    callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_new_totp_entry_from_params(
        it,
        FfiConverterTypeAuthenticatorEntryTotpCreateParameters.lower(`params`),
        _status)
}
    }
    )
    }
    
    // Inverse direction of deserializeEntries: each model becomes one byte array in the returned
    // list.
    @Throws(AuthenticatorException::class)
    override fun serializeEntries(`entries`: List<AuthenticatorEntryModel>): List<ByteArray> {
            return FfiConverterSequenceByteArray.lift(
    callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_serialize_entries(
        it,
        FfiConverterSequenceTypeAuthenticatorEntryModel.lower(`entries`),
        _status)
}
    }
    )
    }
    
    // Single-entry form of serializeEntries.
    @Throws(AuthenticatorException::class)
    override fun serializeEntry(`entry`: AuthenticatorEntryModel): ByteArray {
            return FfiConverterByteArray.lift(
    callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_serialize_entry(
        it,
        FfiConverterTypeAuthenticatorEntryModel.lower(`entry`),
        _status)
}
    }
    )
    }
    
    // Both the entry and the update contents are lowered and sent to Rust. The result is a
    // separate model lifted from the native reply.
    @Throws(AuthenticatorException::class)
    override fun updateEntry(`entry`: AuthenticatorEntryModel, `update`: AuthenticatorEntryUpdateContents): AuthenticatorEntryModel {
            return FfiConverterTypeAuthenticatorEntryModel.lift(
    callWithPointer {
    uniffiRustCallWithError(AuthenticatorException) { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_update_entry(
        it,
        FfiConverterTypeAuthenticatorEntryModel.lower(`entry`),
        FfiConverterTypeAuthenticatorEntryUpdateContents.lower(`update`),
        _status)
}
    }
    )
    }
    

    companion object {
        
    }
}
