/*
 * JNA signature for a native call into a logger's log method, with the level and the message
 * passed as buffers.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer

public interface UniffiCallbackInterfaceAuthenticatorLoggerMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `level`: RustBuffer.ByValue, `message`: RustBuffer.ByValue, `uniffiOutReturn`: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
