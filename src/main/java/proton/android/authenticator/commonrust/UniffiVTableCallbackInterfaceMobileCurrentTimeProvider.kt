/*
 * A JNA structure with two callback slots, now and then uniffiFree, which native code reads in
 * order to call back into Kotlin. UniffiByValue is the form passed by value, and uniffiSetValue
 * copies both slots from another table.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Structure

/**
 * The field order fixes which slot native code reads as which. Both slots default to null, so a
 * slot left unset becomes a null pointer natively.
 */
@Structure.FieldOrder("now", "uniffiFree")
@Suppress("KotlinRedundantDiagnosticSuppress", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SelfAssignment", "UNUSED_EXPRESSION", "unused")
internal open class UniffiVTableCallbackInterfaceMobileCurrentTimeProvider(
    @JvmField internal var now: UniffiCallbackInterfaceMobileCurrentTimeProviderMethod0? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : com.sun.jna.Structure() {
    class UniffiByValue(
        now: UniffiCallbackInterfaceMobileCurrentTimeProviderMethod0? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ): UniffiVTableCallbackInterfaceMobileCurrentTimeProvider(now,uniffiFree,), com.sun.jna.Structure.ByValue

   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceMobileCurrentTimeProvider) {
        now = other.now
        uniffiFree = other.uniffiFree
    }

}
