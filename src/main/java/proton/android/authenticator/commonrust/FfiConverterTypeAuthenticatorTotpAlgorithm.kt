/*
 * Converts AuthenticatorTotpAlgorithm to and from a four-byte integer in a buffer, using the
 * constant's position plus one.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorTotpAlgorithm: FfiConverterRustBuffer<AuthenticatorTotpAlgorithm> {
    override fun read(buf: ByteBuffer): AuthenticatorTotpAlgorithm {
        return try {
            // Values on the wire start at 1, so 1 gives the first constant; a 0 or a value past
            // the last constant falls out of range and becomes a RuntimeException.
            AuthenticatorTotpAlgorithm.values()[buf.int - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: AuthenticatorTotpAlgorithm) = 4UL

    override fun write(value: AuthenticatorTotpAlgorithm, buf: ByteBuffer) {
        // Must stay the inverse of read: ordinal 0 is written as 1.
        buf.putInt(value.ordinal + 1)
    }
}
