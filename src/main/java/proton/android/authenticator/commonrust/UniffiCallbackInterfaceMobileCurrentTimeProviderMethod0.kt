/*
 * JNA signature for asking a time provider for now; the result is written to a LongByReference.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.ptr.LongByReference

public interface UniffiCallbackInterfaceMobileCurrentTimeProviderMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `uniffiOutReturn`: LongByReference, uniffiCallStatus: UniffiRustCallStatus)
}
