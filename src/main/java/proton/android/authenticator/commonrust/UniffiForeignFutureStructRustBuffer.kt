/*
 * JNA structure holding a RustBuffer return value followed by a call status. Both fields are
 * by-value structs embedded inline, and UniffiByValue lets the whole pair be passed across native
 * calls.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Structure

/**
 * JNA maps fields to memory in this listed order, so the order must match the native layout.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructRustBuffer(
    @JvmField internal var returnValue: RustBuffer.ByValue = RustBuffer.ByValue(),
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * @suppress
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureStructRustBuffer) {
        // Assigns both fields from other, replacing this instance's buffer and status.
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

    /**
     * Structure.ByValue makes JNA pass the struct's contents rather than a pointer to it.
     */
    internal class UniffiByValue(
        returnValue: RustBuffer.ByValue = RustBuffer.ByValue(),
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureStructRustBuffer(returnValue,callStatus), Structure.ByValue
}
