/*
 * Describes, as a JNA structure, the two native function pointers for a TOTP generation handle,
 * cancel and free, in the memory order that FieldOrder fixes; the by-value subclass passes the
 * struct whole rather than by pointer.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Structure

@Structure.FieldOrder("cancel", "uniffiFree")
open class UniffiVTableCallbackInterfaceMobileTotpGenerationHandle(
    @JvmField var cancel: UniffiCallbackInterfaceMobileTotpGenerationHandleMethod0? = null,
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {

    /**
     * Overwrites both fields with the values from other, a shallow copy of the two callback
     * references.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceMobileTotpGenerationHandle) {
        cancel = other.cancel
        uniffiFree = other.uniffiFree
    }

    class UniffiByValue(
        cancel: UniffiCallbackInterfaceMobileTotpGenerationHandleMethod0? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceMobileTotpGenerationHandle(cancel, uniffiFree), Structure.ByValue
}
