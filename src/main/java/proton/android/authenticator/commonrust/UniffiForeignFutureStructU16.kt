/*
 * A JNA structure with a Short return value followed by a call status. The UniffiByValue subclass
 * is the form used where native code passes the record by value rather than by pointer. Both
 * fields default to zero or empty.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Structure

/**
 * The field order sets the native memory layout, so reordering these names would misread both
 * fields.
 */
@Structure.FieldOrder("returnValue", "callStatus")
@Suppress("KotlinRedundantDiagnosticSuppress", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SelfAssignment", "UNUSED_EXPRESSION", "unused")
open class UniffiForeignFutureStructU16(
    @JvmField var returnValue: Short = 0.toShort(),
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : com.sun.jna.Structure() {
    class UniffiByValue(
        returnValue: Short = 0.toShort(),
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureStructU16(returnValue,callStatus,), com.sun.jna.Structure.ByValue

   /**
    * Overwrites both fields with those of another instance, and callStatus ends up referring to
    * the same object.
    */
   internal fun uniffiSetValue(other: UniffiForeignFutureStructU16) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

}
