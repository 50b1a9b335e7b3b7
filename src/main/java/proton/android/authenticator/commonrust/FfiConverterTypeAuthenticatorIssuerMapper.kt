/*
 * Passes AuthenticatorIssuerMapper objects across the boundary as native pointers. lower hands out
 * the pointer from uniffiClonePointer, and lift builds a new AuthenticatorIssuerMapper around a
 * received pointer. In a buffer, the pointer is stored as an 8-byte long, so allocationSize is a
 * constant 8.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeAuthenticatorIssuerMapper: FfiConverter<AuthenticatorIssuerMapper, Pointer> {

    override fun lower(value: AuthenticatorIssuerMapper): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): AuthenticatorIssuerMapper {
        return AuthenticatorIssuerMapper(value)
    }

    override fun read(buf: ByteBuffer): AuthenticatorIssuerMapper {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: AuthenticatorIssuerMapper) = 8UL

    override fun write(value: AuthenticatorIssuerMapper, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
