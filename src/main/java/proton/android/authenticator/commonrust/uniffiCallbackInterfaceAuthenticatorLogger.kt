package proton.android.authenticator.commonrust

import com.sun.jna.Pointer

// Implemented in an `object` to make it a singleton.
internal object uniffiCallbackInterfaceAuthenticatorLogger {
    object `log` : UniffiCallbackInterfaceAuthenticatorLoggerMethod0 {
        override fun callback(`uniffiHandle`: Long, `level`: RustBuffer.ByValue, `message`: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus) {
            // The handle lookup sits outside the try, so a failed lookup is not reported through
            // the call status.
            val uniffiObj = FfiConverterTypeAuthenticatorLogger.handleMap.get(uniffiHandle)
            try {
                uniffiObj.`log`(FfiConverterTypeAuthenticatorLogLevel.lift(`level`), FfiConverterString.lift(`message`))
            } catch (e: Exception) {
                // An unexpected error: the exception text is lowered into
                // error_buf for the native side to read.
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }

        }
    }

    object `uniffiFree` : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Called when the native side drops its reference; removing the handle lets the Kotlin
            // logger be collected.
            FfiConverterTypeAuthenticatorLogger.handleMap.remove(handle)
        }
    }

    /**
     * Kept in a property so the struct handed to native code stays reachable for as long as this
     * object exists.
     */
    internal var vtable = UniffiVTableCallbackInterfaceAuthenticatorLogger.UniffiByValue(
        `log`,
        `uniffiFree`,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_proton_authenticator_common_mobile_fn_init_callback_vtable_authenticatorlogger(vtable)
    }
}
