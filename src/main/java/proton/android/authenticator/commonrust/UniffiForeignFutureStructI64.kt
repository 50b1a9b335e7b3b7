/*
 * JNA structure holding a Long return value followed by a call status. Its UniffiByValue subclass
 * lets the pair be passed whole across native calls.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Structure

/**
 * JNA maps fields to memory in this listed order, so the order must match the native layout.
 */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructI64(
    @JvmField internal var returnValue: Long = 0L,
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * @suppress
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureStructI64) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

    /**
     * Structure.ByValue makes JNA pass the struct's contents rather than a pointer to it.
     */
    internal class UniffiByValue(
        returnValue: Long = 0L,
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureStructI64(returnValue,callStatus), Structure.ByValue
}
