/*
 * JNA signature for calling the generation handle's method on the object that a handle identifies.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer

public interface UniffiCallbackInterfaceMobileTotpGenerationHandleMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
