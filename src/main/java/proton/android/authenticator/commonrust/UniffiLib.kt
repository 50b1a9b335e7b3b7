/*
 * Declares the JNA binding to the native proton_authenticator_common_mobile library, one Kotlin
 * function per exported C symbol, and owns the single lazily loaded instance that all Kotlin
 * wrappers call through. The first access to INSTANCE loads the library twice: first through the
 * integrity-checking interface, whose contract-version and checksum checks must pass, and then as
 * this interface, after which four callback interfaces are registered. Object functions share one
 * shape: a constructor returns an opaque Pointer, each method takes that Pointer first, clone
 * returns a further Pointer from an existing one, and free releases one. Data crosses the boundary
 * as RustBuffer structs, and failures come back through the trailing UniffiRustCallStatus
 * argument.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * Extending JNA's Library lets Native.load build a proxy that binds each declared function to the
 * exported symbol of the same name. Renaming a function, reordering its parameters or changing a
 * parameter type therefore still compiles, and the mismatch only shows up when that function is
 * called.
 */
internal interface UniffiLib: Library {
    companion object {
        /**
         * by lazy defers both loads and all checks until INSTANCE is first read. Kotlin's default
         * lazy is synchronized, so concurrent first callers wait for a single initialization. If a
         * check or a load throws, no value is cached, and the next access runs the whole block
         * again.
         */
        internal val INSTANCE: UniffiLib by lazy {
            // Both Native.load calls resolve their library from this one component name, so the
            // checking interface and this interface are loaded from the same input.
            val componentName = "proton_authenticator_common_mobile"
            // The checksum methods live in `IntegrityCheckingUniffiLib`, which is loaded
            // first to verify the contract version and API checksums before this
            // interface is loaded and the callback interfaces are registered.
            Native.load<IntegrityCheckingUniffiLib>(
                findLibraryName(componentName),
                IntegrityCheckingUniffiLib::class.java
            ).also { lib: IntegrityCheckingUniffiLib ->
                uniffiCheckContractApiVersion(lib)
                // The result of this first load is discarded: also runs the two checks only for
                // their side effects. A thrown failure ends the initializer before the second
                // Native.load below is reached.
                uniffiCheckApiChecksums(lib)
            }
            // This second load is the value the lazy block returns, so it is what INSTANCE holds.
            Native.load<UniffiLib>(
                findLibraryName(componentName),
                UniffiLib::class.java
            ).also {
                // There is one register call for each of the four callback interfaces that have an
                // init_callback_vtable function below. Each call receives the freshly loaded
                // library. Because these calls run inside the lazy initializer, they complete
                // before any caller can use INSTANCE.
                uniffiCallbackInterfaceAuthenticatorLogger.register(it)
                uniffiCallbackInterfaceMobileCurrentTimeProvider.register(it)
                uniffiCallbackInterfaceMobileTotpGenerationHandle.register(it)
                uniffiCallbackInterfaceMobileTotpGeneratorCallback.register(it)
            }
        }
        
        // The Cleaner for the whole library
        internal val CLEANER: UniffiCleaner by lazy {
            // This is a separate lazy from INSTANCE, so touching CLEANER neither loads the native
            // library nor runs its checks.
            UniffiCleaner.create()
        }
    }

    /**
     * Clone, free and constructor form the lifecycle that every object type here repeats. The
     * constructor hands back an opaque Pointer, clone returns a further Pointer from an existing
     * one, and free releases one Pointer. Each Pointer obtained must be freed once and not used
     * afterwards.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_clone_authenticatorcrypto(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    /**
     * Free has no return value, so a failure during release can only be seen in uniffiOutErr.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_free_authenticatorcrypto(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    /**
     * Constructors without arguments take only the status struct. The Pointer they return is
     * meaningful only when that status reports success.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_constructor_authenticatorcrypto_new(
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    /**
     * Methods take the object Pointer first and then their arguments as RustBuffer.ByValue structs
     * passed by value. Results come back the same way. A returned RustBuffer holds memory on the
     * Rust side and is given back through ffi_proton_authenticator_common_mobile_rustbuffer_free
     * below.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorcrypto_decrypt_entry(`ptr`: Pointer,
    `ciphertext`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * The many-entries variant takes the whole list of ciphertexts as one buffer together with a
     * single key, so one native call covers all entries.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorcrypto_decrypt_many_entries(`ptr`: Pointer,
    `ciphertexts`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorcrypto_encrypt_entry(`ptr`: Pointer,
    `model`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorcrypto_encrypt_many_entries(`ptr`: Pointer,
    `models`: RustBuffer.ByValue,`key`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * generate_key takes nothing besides the object Pointer. The key comes back as a RustBuffer,
     * the same type the key parameters above accept.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorcrypto_generate_key(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_clone_authenticatorentrysorter(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_proton_authenticator_common_mobile_fn_free_authenticatorentrysorter(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_proton_authenticator_common_mobile_fn_constructor_authenticatorentrysorter_new(
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    /**
     * The arguments are local then remote. SyncOperationChecker's calculate_operations takes them
     * in the opposite order, remote then local. Both are RustBuffers, so swapping them still
     * compiles and only changes the result.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorentrysorter_sort(`ptr`: Pointer,
    `local`: RustBuffer.ByValue,`remote`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_clone_authenticatorimporter(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_proton_authenticator_common_mobile_fn_free_authenticatorimporter(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_proton_authenticator_common_mobile_fn_constructor_authenticatorimporter_new(
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    /**
     * Only three importers take a password buffer: 2FAS, Aegis JSON and the password variant for
     * Proton Authenticator. All the other importers receive just the contents.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_2fas(`ptr`: Pointer,
    `contents`: RustBuffer.ByValue,`password`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_aegis_json(`ptr`: Pointer,
    `contents`: RustBuffer.ByValue,`password`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * The contents parameter has the same RustBuffer type for every importer, so the input format
     * is chosen only by which function is called, never by the buffer.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_aegis_txt(`ptr`: Pointer,
    `contents`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_bitwarden_csv(`ptr`: Pointer,
    `contents`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_bitwarden_json(`ptr`: Pointer,
    `contents`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_ente_txt(`ptr`: Pointer,
    `contents`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_google_qr(`ptr`: Pointer,
    `contents`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_lastpass_json(`ptr`: Pointer,
    `contents`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_pass_zip(`ptr`: Pointer,
    `contents`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_proton_authenticator(`ptr`: Pointer,
    `contents`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorimporter_import_from_proton_authenticator_with_password(`ptr`: Pointer,
    `contents`: RustBuffer.ByValue,`password`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_clone_authenticatorissuermapper(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_proton_authenticator_common_mobile_fn_free_authenticatorissuermapper(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_proton_authenticator_common_mobile_fn_constructor_authenticatorissuermapper_new(
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    /**
     * The result is a non-null RustBuffer struct, so a lookup that finds nothing has to be
     * expressed inside the buffer's contents or through the status, never as a null return.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorissuermapper_lookup(`ptr`: Pointer,
    `issuer`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_clone_authenticatorlogger(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_proton_authenticator_common_mobile_fn_free_authenticatorlogger(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    /**
     * Vtable registration functions take no status argument, so they cannot report a failure to
     * Kotlin. Under JNA's rules, the vtable structure and its callbacks must stay strongly
     * reachable on the Kotlin side for as long as Rust may call through them.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_init_callback_vtable_authenticatorlogger(`vtable`: UniffiVTableCallbackInterfaceAuthenticatorLogger,
    ): Unit
    /**
     * This is the Rust-side entry point for calling a logger object through its Pointer. Calls in
     * the other direction, from Rust to a Kotlin logger, go through the vtable registered above.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatorlogger_log(`ptr`: Pointer,
    `level`: RustBuffer.ByValue,`message`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_proton_authenticator_common_mobile_fn_clone_authenticatormobileclient(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_proton_authenticator_common_mobile_fn_free_authenticatormobileclient(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_proton_authenticator_common_mobile_fn_constructor_authenticatormobileclient_new(
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    /**
     * Serialize and deserialize each come as a pair, one for a single entry and one for a list.
     * Each moves entries across the boundary in RustBuffer form.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_deserialize_entries(`ptr`: Pointer,
    `serialized`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_deserialize_entry(`ptr`: Pointer,
    `serialized`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_entry_from_uri(`ptr`: Pointer,
    `uri`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_export_entries(`ptr`: Pointer,
    `entries`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_export_entries_with_password(`ptr`: Pointer,
    `entries`: RustBuffer.ByValue,`password`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * time is a plain Long passed by value alongside the entries buffer. It needs no
     * serialization, and a negative value reaches Rust unchanged. The generated codes come back in
     * one RustBuffer.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_generate_codes(`ptr`: Pointer,
    `entries`: RustBuffer.ByValue,`time`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_get_totp_params(`ptr`: Pointer,
    `entry`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Steam and TOTP entries each have their own method for building an entry from params. Both
     * take a params buffer and return an entry buffer.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_new_steam_entry_from_params(`ptr`: Pointer,
    `params`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_new_totp_entry_from_params(`ptr`: Pointer,
    `params`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_serialize_entries(`ptr`: Pointer,
    `entries`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_serialize_entry(`ptr`: Pointer,
    `entry`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * update_entry takes the existing entry and the update as two by-value buffers and returns a
     * new entry buffer. The caller's own buffers are not the result.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_authenticatormobileclient_update_entry(`ptr`: Pointer,
    `entry`: RustBuffer.ByValue,`update`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_clone_mobilecurrenttimeprovider(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_proton_authenticator_common_mobile_fn_free_mobilecurrenttimeprovider(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_proton_authenticator_common_mobile_fn_init_callback_vtable_mobilecurrenttimeprovider(`vtable`: UniffiVTableCallbackInterfaceMobileCurrentTimeProvider,
    ): Unit
    /**
     * now returns a Long directly instead of a RustBuffer, so reading the time involves no buffer
     * to allocate or free.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_mobilecurrenttimeprovider_now(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Long
    fun uniffi_proton_authenticator_common_mobile_fn_clone_mobiletotpbenchmark(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_proton_authenticator_common_mobile_fn_free_mobiletotpbenchmark(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    /**
     * Only two constructors here take arguments, this one and MobileTotpGenerator's. Here the
     * duration is a signed Long.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_constructor_mobiletotpbenchmark_new(`milliseconds`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    /**
     * run returns its result as a plain Long rather than a buffer.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_mobiletotpbenchmark_run(`ptr`: Pointer,
    `model`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Long
    fun uniffi_proton_authenticator_common_mobile_fn_clone_mobiletotpgenerationhandle(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_proton_authenticator_common_mobile_fn_free_mobiletotpgenerationhandle(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_proton_authenticator_common_mobile_fn_init_callback_vtable_mobiletotpgenerationhandle(`vtable`: UniffiVTableCallbackInterfaceMobileTotpGenerationHandle,
    ): Unit
    fun uniffi_proton_authenticator_common_mobile_fn_method_mobiletotpgenerationhandle_cancel(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_proton_authenticator_common_mobile_fn_clone_mobiletotpgenerator(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_proton_authenticator_common_mobile_fn_free_mobiletotpgenerator(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    /**
     * periodMs is a 32-bit Int, so the longest period it can carry is 2147483647 ms, about 24.8
     * days. onlyOnCodeChange crosses as a Byte rather than a Boolean. currentTime is an object
     * Pointer of the same kind clone_mobilecurrenttimeprovider returns.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_constructor_mobiletotpgenerator_new(`periodMs`: Int,
    `onlyOnCodeChange`: Byte,`currentTime`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    /**
     * Apart from the clone functions and constructors, start is the only function here that
     * returns a Pointer. It takes the entries buffer and a callback object Pointer.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_mobiletotpgenerator_start(`ptr`: Pointer,
    `entries`: RustBuffer.ByValue,`callback`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_proton_authenticator_common_mobile_fn_clone_mobiletotpgeneratorcallback(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_proton_authenticator_common_mobile_fn_free_mobiletotpgeneratorcallback(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_proton_authenticator_common_mobile_fn_init_callback_vtable_mobiletotpgeneratorcallback(`vtable`: UniffiVTableCallbackInterfaceMobileTotpGeneratorCallback,
    ): Unit
    /**
     * on_codes delivers the codes as a RustBuffer and returns nothing, so the receiver can only
     * signal trouble through the status.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_mobiletotpgeneratorcallback_on_codes(`ptr`: Pointer,
    `codes`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_proton_authenticator_common_mobile_fn_clone_syncoperationchecker(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_proton_authenticator_common_mobile_fn_free_syncoperationchecker(`ptr`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_proton_authenticator_common_mobile_fn_constructor_syncoperationchecker_new(
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    /**
     * Note the remote-then-local argument order, the reverse of sort on the entry sorter.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_method_syncoperationchecker_calculate_operations(`ptr`: Pointer,
    `remote`: RustBuffer.ByValue,`local`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Functions named func_ take no object Pointer. emit_log sends a level and a message without
     * needing a logger object. register_authenticator_logger receives a logger Pointer of the kind
     * clone_authenticatorlogger yields.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_func_emit_log(`level`: RustBuffer.ByValue,`message`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    /**
     * library_version takes only the status and returns its answer in a RustBuffer, which must be
     * released like any other.
     */
    fun uniffi_proton_authenticator_common_mobile_fn_func_library_version(
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_proton_authenticator_common_mobile_fn_func_register_authenticator_logger(`logger`: Pointer,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    /**
     * These four functions manage RustBuffer memory on the Rust side. alloc takes the size as a
     * signed Long. Buffers obtained here or from from_bytes come from the Rust allocator, which is
     * why rustbuffer_free, not JVM memory management, releases them.
     */
    fun ffi_proton_authenticator_common_mobile_rustbuffer_alloc(`size`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun ffi_proton_authenticator_common_mobile_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * free takes the buffer by value. After the call, the struct's data no longer refers to live
     * memory and must not be read or freed again.
     */
    fun ffi_proton_authenticator_common_mobile_rustbuffer_free(`buf`: RustBuffer.ByValue,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    /**
     * reserve returns a separate RustBuffer.ByValue. Carry on with the returned struct, because
     * the argument's fields may no longer describe valid memory.
     */
    fun ffi_proton_authenticator_common_mobile_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Async support is declared once per return type as poll, cancel, free and complete, with the
     * suffix naming the Rust type. poll hands a continuation callback plus callbackData. complete
     * then takes the result and fills the status, and free releases the handle. Of the four, only
     * complete takes a status argument.
     */
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_u8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * A u8 result comes back as a signed Byte. A Rust value of 200 reads as -56, so callers must
     * convert it, for example with toUByte(), before treating it as a number.
     */
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_u8(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Byte
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_i8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_i8(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_i8(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Byte
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_u16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_u16(`handle`: Long,
    ): Unit
    /**
     * A u16 result comes back as a signed Short. For example, 40000 reads as -25536.
     */
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_u16(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Short
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_i16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_i16(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_i16(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Short
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_u32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_u32(`handle`: Long,
    ): Unit
    /**
     * u32 shares Int with i32. For example, 3000000000 reads as -1294967296, so values above
     * 2147483647 need toUInt().
     */
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_u32(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Int
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_i32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_i32(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_i32(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Int
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_u64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_u64(`handle`: Long,
    ): Unit
    /**
     * u64 shares Long with i64. The largest u64 value reads as -1.
     */
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_u64(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Long
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_i64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_i64(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_i64(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Long
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_f32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_f32(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_f32(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Float
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_f64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_f64(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_f64(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Double
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_pointer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_pointer(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_pointer(`handle`: Long,
    ): Unit
    /**
     * The pointer variant completes with an object Pointer, which from then on follows the clone
     * and free lifecycle described above.
     */
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_pointer(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Pointer
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_rust_buffer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * Once complete returns, the caller owns the RustBuffer and must release it with
     * rustbuffer_free.
     */
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_rust_buffer(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun ffi_proton_authenticator_common_mobile_rust_future_poll_void(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_cancel_void(`handle`: Long,
    ): Unit
    fun ffi_proton_authenticator_common_mobile_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * The void variant still takes the status, so an error from a future that returns no value can
     * be seen only there.
     */
    fun ffi_proton_authenticator_common_mobile_rust_future_complete_void(`handle`: Long,
    `uniffiOutErr`: UniffiRustCallStatus, 
    ): Unit
    
}
