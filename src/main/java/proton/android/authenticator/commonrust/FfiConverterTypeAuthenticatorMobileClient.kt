/*
 * Converts an AuthenticatorMobileClient to and from the native pointer it wraps, and moves that
 * pointer through a buffer as one 64-bit long that write gets from lower and read hands to lift.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.nio.ByteBuffer

internal object FfiConverterTypeAuthenticatorMobileClient :
    FfiConverter<AuthenticatorMobileClient, Pointer> {
    override fun lower(value: AuthenticatorMobileClient): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): AuthenticatorMobileClient = AuthenticatorMobileClient(value)

    override fun read(buf: ByteBuffer): AuthenticatorMobileClient = lift(Pointer(buf.getLong()))

    /**
     * Always eight bytes, because write stores exactly one long and nothing else.
     */
    override fun allocationSize(value: AuthenticatorMobileClient) = 8UL

    override fun write(
        value: AuthenticatorMobileClient,
        buf: ByteBuffer,
    ) { buf.putLong(Pointer.nativeValue(lower(value))) }
}
