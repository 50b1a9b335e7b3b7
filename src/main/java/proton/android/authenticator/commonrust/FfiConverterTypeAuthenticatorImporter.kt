/*
 * Passes AuthenticatorImporter objects across the boundary as raw native pointers. lower hands out
 * the pointer from uniffiClonePointer, and lift wraps a received pointer in a new
 * AuthenticatorImporter. read and write carry that pointer as an 8-byte long.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeAuthenticatorImporter: FfiConverter<AuthenticatorImporter, Pointer> {

    /**
     * Returns the pointer from uniffiClonePointer, not a pointer field read directly.
     */
    override fun lower(value: AuthenticatorImporter): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): AuthenticatorImporter {
        return AuthenticatorImporter(value)
    }

    override fun read(buf: ByteBuffer): AuthenticatorImporter {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: AuthenticatorImporter) = 8UL

    override fun write(value: AuthenticatorImporter, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
