/*
 * Binds Kotlin to a native library loaded through JNA, following UniFFI's calling conventions. A
 * public wrapper lowers its arguments with FfiConverter objects and calls the matching
 * UniffiLib.INSTANCE function inside uniffiRustCall. That helper hands the native function a fresh
 * UniffiRustCallStatus, then turns the status the native side filled in into a return or an
 * exception, and lifts the result back to Kotlin. For calls from native into Kotlin objects, the
 * uniffiTraitInterfaceCall helpers work the other way: they catch Kotlin exceptions and write them
 * into the status instead of letting them propagate. Library loading resolves the name through an
 * optional system property, and the contract-version and checksum checks reject a native library
 * that does not match these bindings.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Library
import com.sun.jna.Native
import kotlin.contracts.contract

/**
 * Status codes stored in UniffiRustCallStatus.code; the callback-side helpers below write
 * UNIFFI_CALL_ERROR and UNIFFI_CALL_UNEXPECTED_ERROR when Kotlin code fails.
 */
internal const val UNIFFI_CALL_SUCCESS = 0.toByte()

internal const val UNIFFI_CALL_ERROR = 1.toByte()

internal const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()



internal const val IDX_CALLBACK_FREE = 0

internal const val UNIFFI_CALLBACK_SUCCESS = 0

internal const val UNIFFI_CALLBACK_ERROR = 1

internal const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

/**
 * Turns a filled-in status into control flow: it returns normally on success, throws the typed
 * exception built by errorHandler for an expected error, and throws InternalException for a panic
 * or any code it does not recognise.
 */
private fun <E : kotlin.Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatus,
) {
    when {
        status.isSuccess() -> return

        // Only this branch consults errorHandler, so the caller's choice of handler decides which
        // exception type an expected error becomes; error_buf carries the serialized error for it
        // to decode.
        status.isError() -> throw errorHandler.lift(status.error_buf)

        status.isPanic() -> {
            // The buffer carries the panic message when one could be produced
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            } else {
                // A non-positive buffer length means no message was produced, so a fixed text is
                // used rather than decoding an empty buffer.
                throw InternalException("Rust panic")
            }
        }

        else -> throw InternalException("Unknown rust call status: ${status.code}")
    }

}

/**
 * Runs a native call and enforces its status. The callback must pass the given status object to
 * the native function, which writes the outcome into it. The status is checked only after the
 * callback returns, so on any failure returnValue is dropped and never reaches the caller. Being
 * inline, the lambda is expanded at each call site.
 */
internal inline fun <U, E : kotlin.Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U,
): U {
    var status = UniffiRustCallStatus()
    val returnValue = callback(status)
    // Must run after the callback, because the native function sets the status during the call;
    // checking earlier would always see the initial state.
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

/**
 * Variant for native functions without a declared error type: any expected-error status goes to
 * UniffiNullRustCallStatusErrorHandler, and panics and unknown codes are handled as in
 * uniffiCheckCallStatus.
 */
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

/**
 * Used when native code invokes a Kotlin implementation: the result of makeCall is passed to
 * writeReturn, and any kotlin.Exception is caught and recorded as UNIFFI_CALL_UNEXPECTED_ERROR so
 * that it never unwinds into native frames. Throwables that are not Exceptions, such as Errors,
 * are not caught.
 */
internal inline fun < T > uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) { try { writeReturn(makeCall()) } catch(e: kotlin.Exception) { callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
    // The message is Throwable.toString(), the class name plus message, e.g.
    // "java.lang.IllegalStateException: boom", lowered into a string buffer.
    callStatus.error_buf = FfiConverterString.lower(e.toString()) } }

/**
 * Like uniffiTraitInterfaceCall, but exceptions of the declared type E become UNIFFI_CALL_ERROR
 * with a typed buffer from lowerError, so the native side can rebuild the declared error. For
 * example, with E as a custom error class, an IllegalArgumentException still falls to the
 * unexpected-error branch.
 */
internal inline fun < T, reified E : Throwable > uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue,
) { try { writeReturn(makeCall()) } catch(e: kotlin.Exception) {
    // E is reified so this runtime type test is possible; it also matches subclasses of E.
    if (e is E) {
        callStatus.code = UNIFFI_CALL_ERROR
        callStatus.error_buf = lowerError(e)
    } else {
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
} }

/**
 * Runs block on the receiver, then destroys the receiver in a finally, so destroy runs whether
 * block returns or throws. A null receiver skips destroy through the safe call. The contract tells
 * the compiler that block runs exactly once, which allows, for example, assigning a val inside it.
 */
@OptIn(kotlin.contracts.ExperimentalContracts::class)
inline fun < T : Disposable ?, R > T.use(block: (T) -> R): R {
    contract {
        callsInPlace(block, kotlin.contracts.InvocationKind.EXACTLY_ONCE)
    }
    try {
        return block(this)
    } finally {
        // Any Throwable from destroy is swallowed, so the block's own result or exception is what
        // the caller sees.
        try {
            this?.destroy()
        } catch(e: Throwable) {
        }
    }
}

// Prefer java.lang.ref.Cleaner where the runtime has it, otherwise fall back to JNA's cleaner.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Used only as a presence probe: Class.forName throws ClassNotFoundException when the
        // runtime lacks the class, and only that exception selects the JNA fallback.
        Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        UniffiJnaCleaner()
    }

/**
 * Returns the native library name to load. componentName only shapes the property key: with
 * -Duniffi.component.foo.libraryOverride=bar and componentName "foo", the result is "bar". Without
 * the property, the fixed name below is returned whatever the component.
 */
@Synchronized
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "proton_authenticator_common_mobile"
}





/**
 * Reified Lib supplies the interface class to JNA, which binds its methods to native symbols of
 * the same names; Native.load throws UnsatisfiedLinkError if the library cannot be found.
 */
private inline fun < reified Lib : Library > loadIndirect(componentName: String): Lib {
    return Native.load(findLibraryName(componentName), Lib::class.java)
}

/**
 * Compares the contract version these bindings were written against with the one the loaded
 * library reports, so that a library built against a different calling convention is rejected
 * before any other call.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version
    val bindingsContractVersion = 29
    // Get the scaffolding contract version by calling into the dylib
    val scaffoldingContractVersion = lib.ffi_proton_authenticator_common_mobile_uniffi_contract_version()
    // A mismatch means argument or buffer layouts may differ, so it fails fast with a rebuild hint
    // instead of risking corrupted calls.
    if (bindingsContractVersion != scaffoldingContractVersion) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}


/**
 * Asks the library for a checksum of each exported function, method and constructor, in that group
 * order, and compares each with the value these bindings expect. The first mismatch throws, and
 * the remaining checks are skipped.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // One variable is reused for every lookup; each value is compared right after it is read.
    var checksum: Short
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_func_emit_log()
    // The expected constants are written as Ints and narrowed, so values above 32767 wrap; for
    // example, 58925.toShort() is 58925 - 65536 = -6611, which matches the signed Short the
    // library returns.
    if (checksum != 58925.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_func_library_version()
    if (checksum != 16647.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_func_register_authenticator_logger()
    if (checksum != 41226.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Method checksums follow, one for each exported method of each object type, grouped by type
    // name.
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorcrypto_decrypt_entry()
    if (checksum != 21438.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorcrypto_decrypt_many_entries()
    if (checksum != 41489.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorcrypto_encrypt_entry()
    if (checksum != 64217.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorcrypto_encrypt_many_entries()
    if (checksum != 45111.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorcrypto_generate_key()
    if (checksum != 11780.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorentrysorter_sort()
    if (checksum != 29466.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // One checksum for each importer entry point, so a library missing or changing any single
    // import format fails here rather than at the first import.
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorimporter_import_from_2fas()
    if (checksum != 43563.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorimporter_import_from_aegis_json()
    if (checksum != 6942.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorimporter_import_from_aegis_txt()
    if (checksum != 38459.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorimporter_import_from_bitwarden_csv()
    if (checksum != 44378.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorimporter_import_from_bitwarden_json()
    if (checksum != 53330.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorimporter_import_from_ente_txt()
    if (checksum != 62264.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorimporter_import_from_google_qr()
    if (checksum != 19900.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorimporter_import_from_lastpass_json()
    if (checksum != 59647.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorimporter_import_from_pass_zip()
    if (checksum != 20149.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorimporter_import_from_proton_authenticator()
    if (checksum != 43905.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorimporter_import_from_proton_authenticator_with_password()
    if (checksum != 44489.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorissuermapper_lookup()
    if (checksum != 22468.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatorlogger_log()
    if (checksum != 40368.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // The mobile-client methods each carry their own checksum, so a change to one signature is
    // caught even when the others still match.
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatormobileclient_deserialize_entries()
    if (checksum != 41569.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatormobileclient_deserialize_entry()
    if (checksum != 55895.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatormobileclient_entry_from_uri()
    if (checksum != 37909.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatormobileclient_export_entries()
    if (checksum != 48363.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatormobileclient_export_entries_with_password()
    if (checksum != 15441.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatormobileclient_generate_codes()
    if (checksum != 11025.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatormobileclient_get_totp_params()
    if (checksum != 16699.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatormobileclient_new_steam_entry_from_params()
    if (checksum != 22202.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatormobileclient_new_totp_entry_from_params()
    if (checksum != 39404.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatormobileclient_serialize_entries()
    if (checksum != 36157.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatormobileclient_serialize_entry()
    if (checksum != 31006.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_authenticatormobileclient_update_entry()
    if (checksum != 39852.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_mobilecurrenttimeprovider_now()
    if (checksum != 37135.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_mobiletotpbenchmark_run()
    if (checksum != 7118.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_mobiletotpgenerationhandle_cancel()
    if (checksum != 11684.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_mobiletotpgenerator_start()
    if (checksum != 56541.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_mobiletotpgeneratorcallback_on_codes()
    if (checksum != 2437.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_method_syncoperationchecker_calculate_operations()
    if (checksum != 21469.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Constructor checksums come last; they protect the functions that create each native object,
    // separately from that object's methods.
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_constructor_authenticatorcrypto_new()
    if (checksum != 57379.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_constructor_authenticatorentrysorter_new()
    if (checksum != 52853.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_constructor_authenticatorimporter_new()
    if (checksum != 37417.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_constructor_authenticatorissuermapper_new()
    if (checksum != 15182.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_constructor_authenticatormobileclient_new()
    if (checksum != 45355.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_constructor_mobiletotpbenchmark_new()
    if (checksum != 9814.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_constructor_mobiletotpgenerator_new()
    if (checksum != 27245.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    checksum = lib.uniffi_proton_authenticator_common_mobile_checksum_constructor_syncoperationchecker_new()
    if (checksum != 3473.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }

}

/**
 * Reading UniffiLib.INSTANCE is the whole effect; the value is discarded, so calling this early
 * moves whatever its initialization does to a chosen point instead of the first real call.
 */
fun uniffiEnsureInitialized() {
    // Make sure everything is initialized before calling anything.
    UniffiLib.INSTANCE
}

/**
 * Lowers both arguments into native form and passes them with the status; the native result is
 * discarded, and failures surface as exceptions from uniffiRustCall.
 */
fun emitLog(`level`: AuthenticatorLogLevel, `message`: String) = 
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_func_emit_log(FfiConverterTypeAuthenticatorLogLevel.lower(level), FfiConverterString.lower(message), _status)
}
/**
 * The native function returns a buffer, which is lifted to a String only after uniffiRustCall has
 * checked the status, so a failed call never decodes its buffer.
 */
fun libraryVersion(): String {
    return FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_func_library_version(_status)
})
}
/**
 * The logger object is converted by FfiConverterTypeAuthenticatorLogger into the form the native
 * function accepts; what the library then does with it depends on that converter and the native
 * side.
 */
fun registerAuthenticatorLogger(`logger`: AuthenticatorLogger
) =     uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_proton_authenticator_common_mobile_fn_func_register_authenticator_logger(FfiConverterTypeAuthenticatorLogger.lower(logger), _status)
}
