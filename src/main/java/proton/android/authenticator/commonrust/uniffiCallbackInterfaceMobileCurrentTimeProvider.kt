package proton.android.authenticator.commonrust

import com.sun.jna.ptr.LongByReference

// Implemented in an `object` to make it a singleton.
internal object uniffiCallbackInterfaceMobileCurrentTimeProvider {
    object `now` : UniffiCallbackInterfaceMobileCurrentTimeProviderMethod0 {
        override fun callback(`uniffiHandle`: Long, uniffiOutReturn: LongByReference, uniffiCallStatus: UniffiRustCallStatus) {
            // A failed handle lookup here is thrown before the try and is not turned into a call
            // status.
            val uniffiObj = FfiConverterTypeMobileCurrentTimeProvider.handleMap.get(uniffiHandle)
            try {
                // The result goes through the out-pointer, not a return value; a ULong is lowered
                // to the signed Long that JNA carries.
                uniffiOutReturn.setValue(FfiConverterULong.lower(uniffiObj.`now`()))
            } catch (e: Exception) {
                // On any exception the status marks an unexpected error and the message is sent
                // back as a string buffer; uniffiOutReturn stays unset.
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }

        }
    }

    object `uniffiFree` : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Releases the handle once the native side has freed its reference.
            FfiConverterTypeMobileCurrentTimeProvider.handleMap.remove(handle)
        }
    }

    /**
     * Held in a property so the registered struct stays reachable.
     */
    internal var vtable = UniffiVTableCallbackInterfaceMobileCurrentTimeProvider.UniffiByValue(
        `now`,
        `uniffiFree`,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_proton_authenticator_common_mobile_fn_init_callback_vtable_mobilecurrenttimeprovider(vtable)
    }
}
