package proton.android.authenticator.commonrust

/**
 * A failure inside the binding or the native library that no declared error type covers.
 */
class InternalException(message: String) : kotlin.Exception(message)
