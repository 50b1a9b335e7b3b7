package proton.android.authenticator.commonrust

import com.sun.jna.Pointer

// Implemented in an `object` to make it a singleton.
internal object uniffiCallbackInterfaceMobileTotpGeneratorCallback {
    object `onCodes` : UniffiCallbackInterfaceMobileTotpGeneratorCallbackMethod0 {
        override fun callback(`uniffiHandle`: Long, `codes`: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus) {
            // The handle lookup happens before the try block.
            val uniffiObj = FfiConverterTypeMobileTotpGeneratorCallback.handleMap.get(uniffiHandle)
            try {
                // The codes buffer is lifted into a list before onCodes runs; any exception from
                // lifting or from onCodes ends up in the status below.
                uniffiObj.`onCodes`(FfiConverterSequenceTypeAuthenticatorCodeResponse.lift(`codes`))
            } catch (e: Exception) {
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                // Sends the exception text back as the error buffer next to that status.
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }

        }
    }

    object `uniffiFree` : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Removes the handle once the native side releases this callback.
            FfiConverterTypeMobileTotpGeneratorCallback.handleMap.remove(handle)
        }
    }

    /**
     * Kept in a property so the vtable passed at registration stays reachable.
     */
    internal var vtable = UniffiVTableCallbackInterfaceMobileTotpGeneratorCallback.UniffiByValue(
        `onCodes`,
        `uniffiFree`,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_proton_authenticator_common_mobile_fn_init_callback_vtable_mobiletotpgeneratorcallback(vtable)
    }
}
