/*
 * JNA signature for delivering codes, as one buffer, to the callback that a handle identifies.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer

public interface UniffiCallbackInterfaceMobileTotpGeneratorCallbackMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `codes`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
