/*
 * JNA callback that receives one Long handle and returns nothing.
 */
package proton.android.authenticator.commonrust

internal interface UniffiForeignFutureFree : com.sun.jna.Callback {
    fun callback(handle: Long)
}
