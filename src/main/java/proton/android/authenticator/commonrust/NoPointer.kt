package proton.android.authenticator.commonrust

/**
 * Marker for building an object wrapper with no native object behind it.
 */
object NoPointer
