/*
 * A JNA structure that holds only a call status, for native results that carry no return value.
 * The UniffiByValue subclass is the form passed by value.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Structure

/**
 * With a single field, the layout is exactly one call status record.
 */
@Structure.FieldOrder("callStatus")
@Suppress("KotlinRedundantDiagnosticSuppress", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SelfAssignment", "UNUSED_EXPRESSION", "unused")
open class UniffiForeignFutureStructVoid(
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : com.sun.jna.Structure() {
    class UniffiByValue(
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureStructVoid(callStatus,), com.sun.jna.Structure.ByValue

   /**
    * Replaces this call status with the other instance's, so both refer to the same object.
    */
   internal fun uniffiSetValue(other: UniffiForeignFutureStructVoid) {
        callStatus = other.callStatus
    }

}
