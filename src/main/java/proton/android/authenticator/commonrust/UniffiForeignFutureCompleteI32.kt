/*
 * JNA callback taking a Long callback-data value and a by-value I32 result struct.
 */
package proton.android.authenticator.commonrust

internal interface UniffiForeignFutureCompleteI32 : com.sun.jna.Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureStructI32.UniffiByValue)
}
