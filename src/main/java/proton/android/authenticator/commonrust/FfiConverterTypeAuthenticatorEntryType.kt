/*
 * Encodes an entry type as a 4-byte int holding its ordinal plus one, so the first constant is
 * written as 1.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorEntryType: FfiConverterRustBuffer<AuthenticatorEntryType> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 0 or a value that is too large fails the lookup and is rethrown as a
        // RuntimeException.
        AuthenticatorEntryType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AuthenticatorEntryType) = 4UL

    override fun write(value: AuthenticatorEntryType, buf: ByteBuffer) {
        // Reordering the enum constants changes every encoded value.
        buf.putInt(value.ordinal + 1)
    }
}
