/*
 * A JNA structure with a Long return value followed by a call status. The UniffiByValue subclass
 * is the form used where native code passes the record by value instead of by pointer. Both fields
 * start at zero or empty.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Structure

/**
 * The field order sets the native memory layout, so reordering these names would misread both
 * fields.
 */
@Structure.FieldOrder("returnValue", "callStatus")
@Suppress("KotlinRedundantDiagnosticSuppress", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SelfAssignment", "UNUSED_EXPRESSION", "unused")
open class UniffiForeignFutureStructU64(
    @JvmField var returnValue: Long = 0L,
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : com.sun.jna.Structure() {
    class UniffiByValue(
        returnValue: Long = 0L,
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureStructU64(returnValue,callStatus,), com.sun.jna.Structure.ByValue

   /**
    * Copies both fields from another instance, and callStatus becomes a shared reference to the
    * same object.
    */
   internal fun uniffiSetValue(other: UniffiForeignFutureStructU64) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

}
