/*
 * A JNA callback that native code invokes with a Long data value and a byte poll result.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Callback

public interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(data: Long, pollResult: Byte)
}
