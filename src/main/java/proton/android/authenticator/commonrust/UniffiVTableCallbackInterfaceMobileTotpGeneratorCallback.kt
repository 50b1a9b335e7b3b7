/*
 * Lays out, as a JNA structure, the native function pointers that report generated TOTP codes and
 * free the callback; FieldOrder fixes their order in memory.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Structure

@Structure.FieldOrder("onCodes", "uniffiFree")
open class UniffiVTableCallbackInterfaceMobileTotpGeneratorCallback(
    @JvmField var onCodes: UniffiCallbackInterfaceMobileTotpGeneratorCallbackMethod0? = null,
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceMobileTotpGeneratorCallback) {
        onCodes = other.onCodes
        uniffiFree = other.uniffiFree
    }

    /**
     * Marking this variant Structure.ByValue makes JNA pass the struct's contents instead of a
     * pointer to it.
     */
    class UniffiByValue(
        onCodes: UniffiCallbackInterfaceMobileTotpGeneratorCallbackMethod0? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceMobileTotpGeneratorCallback(onCodes, uniffiFree), Structure.ByValue
}
