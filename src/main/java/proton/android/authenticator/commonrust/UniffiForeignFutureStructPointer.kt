/*
 * JNA structure holding a native Pointer return value followed by a call status. Its UniffiByValue
 * subclass lets the pair be passed whole across native calls.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * JNA maps fields to memory in this listed order, so the order must match the native layout.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructPointer(
    @JvmField internal var returnValue: Pointer = Pointer.NULL,
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * @suppress
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureStructPointer) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

    /**
     * Structure.ByValue makes JNA pass the contents rather than a pointer. With no arguments the
     * return value starts as Pointer.NULL.
     */
    internal class UniffiByValue(
        returnValue: Pointer = Pointer.NULL,
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureStructPointer(returnValue,callStatus), Structure.ByValue
}
