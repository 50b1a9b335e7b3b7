/*
 * Maps AuthenticatorLogLevel to a 4-byte Int equal to its ordinal plus one, and maps such an Int
 * back to the level.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorLogLevel: FfiConverterRustBuffer<AuthenticatorLogLevel> {
    override fun read(buf: ByteBuffer) = try {
        // For example, tag 1 gives the first declared level. Tag 0 gives index -1, which raises
        // IndexOutOfBoundsException and is rethrown as a RuntimeException.
        AuthenticatorLogLevel.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AuthenticatorLogLevel) = 4UL

    override fun write(value: AuthenticatorLogLevel, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
