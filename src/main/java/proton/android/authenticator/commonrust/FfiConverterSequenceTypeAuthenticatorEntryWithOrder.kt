/*
 * Converts a list of AuthenticatorEntryWithOrder to and from a ByteBuffer: an Int count comes
 * first, then the elements in list order, each encoded by
 * FfiConverterTypeAuthenticatorEntryWithOrder.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

object FfiConverterSequenceTypeAuthenticatorEntryWithOrder: FfiConverterRustBuffer<List<AuthenticatorEntryWithOrder>> {
    override fun read(buf: ByteBuffer): List<AuthenticatorEntryWithOrder> {
        val len = buf.getInt()
        // Each element read advances the buffer position, so elements are decoded in the order
        // write produced them.
        return List<AuthenticatorEntryWithOrder>(len) {
            FfiConverterTypeAuthenticatorEntryWithOrder.read(buf)
        }
    }

    override fun allocationSize(value: List<AuthenticatorEntryWithOrder>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeAuthenticatorEntryWithOrder.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AuthenticatorEntryWithOrder>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAuthenticatorEntryWithOrder.write(it, buf)
        }
    }
}
