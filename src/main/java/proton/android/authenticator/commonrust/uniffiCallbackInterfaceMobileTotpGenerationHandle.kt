package proton.android.authenticator.commonrust

import com.sun.jna.Pointer

// Implemented in an `object` to make it a singleton.
internal object uniffiCallbackInterfaceMobileTotpGenerationHandle {
    object `cancel` : UniffiCallbackInterfaceMobileTotpGenerationHandleMethod0 {
        override fun callback(`uniffiHandle`: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus) {
            // The handle lookup sits outside the try, so a bad handle fails before any status is
            // set.
            val uniffiObj = FfiConverterTypeMobileTotpGenerationHandle.handleMap.get(uniffiHandle)
            try {
                // cancel returns nothing, so uniffiOutReturn is never written.
                uniffiObj.`cancel`()
            } catch (e: Exception) {
                // An unexpected error, with the exception text placed in error_buf.
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }

        }
    }

    object `uniffiFree` : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Drops the handle so the object can be collected after the native side frees it.
            FfiConverterTypeMobileTotpGenerationHandle.handleMap.remove(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceMobileTotpGenerationHandle.UniffiByValue(
        `cancel`,
        `uniffiFree`,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_proton_authenticator_common_mobile_fn_init_callback_vtable_mobiletotpgenerationhandle(vtable)
    }
}
