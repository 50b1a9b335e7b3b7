/*
 * Converts LocalEntryState to and from a four-byte integer holding the constant's position plus
 * one.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeLocalEntryState: FfiConverterRustBuffer<LocalEntryState> {
    override fun read(buf: ByteBuffer): LocalEntryState {
        return try {
            // Subtracting one maps the wire value 1 to the first constant; 0 gives index -1 and is
            // turned into a RuntimeException.
            LocalEntryState.values()[buf.int - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: LocalEntryState) = 4UL

    override fun write(value: LocalEntryState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
