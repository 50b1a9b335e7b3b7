/*
 * Encodes a list of EntryOperation as an Int count followed by each element, and decodes it back
 * the same way through FfiConverterTypeEntryOperation.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

object FfiConverterSequenceTypeEntryOperation: FfiConverterRustBuffer<List<EntryOperation>> {
    override fun read(buf: ByteBuffer): List<EntryOperation> {
        val len = buf.getInt()
        return List<EntryOperation>(len) {
            FfiConverterTypeEntryOperation.read(buf)
        }
    }

    override fun allocationSize(value: List<EntryOperation>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeEntryOperation.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<EntryOperation>, buf: ByteBuffer) {
        // The count goes first because read uses it to know how many elements to decode.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeEntryOperation.write(it, buf)
        }
    }
}
