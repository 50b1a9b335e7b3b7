/*
 * A JNA structure with two callback slots, log and then uniffiFree, which native code reads in
 * order to call back into Kotlin. UniffiByValue is the form passed by value, and uniffiSetValue
 * copies both slots from another table.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Structure

/**
 * The field order fixes which slot native code reads as which. Both slots default to null, so a
 * slot left unset is a null pointer.
 */
@Structure.FieldOrder("log", "uniffiFree")
@Suppress("KotlinRedundantDiagnosticSuppress", "LocalVariableName", "MayBeConstant", "RedundantVisibilityModifier", "RemoveRedundantBackticks", "SelfAssignment", "UNUSED_EXPRESSION", "unused")
internal open class UniffiVTableCallbackInterfaceAuthenticatorLogger(
    @JvmField internal var log: UniffiCallbackInterfaceAuthenticatorLoggerMethod0? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : com.sun.jna.Structure() {
    class UniffiByValue(
        log: UniffiCallbackInterfaceAuthenticatorLoggerMethod0? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ): UniffiVTableCallbackInterfaceAuthenticatorLogger(log,uniffiFree,), com.sun.jna.Structure.ByValue

   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceAuthenticatorLogger) {
        log = other.log
        uniffiFree = other.uniffiFree
    }

}
