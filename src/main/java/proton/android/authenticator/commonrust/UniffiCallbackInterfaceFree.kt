package proton.android.authenticator.commonrust

/**
 * The vtables' free slot: the native side calls it with a handle once it lets go of it.
 */
public interface UniffiCallbackInterfaceFree : com.sun.jna.Callback {
    /**
     * handle is the same kind of Long that the method slots receive as uniffiHandle.
     */
    fun callback(handle: Long)
}
