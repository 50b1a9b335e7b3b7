/*
 * Moves a list of LocalEntry through a ByteBuffer as an Int count followed by each element,
 * encoded by FfiConverterTypeLocalEntry.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

object FfiConverterSequenceTypeLocalEntry: FfiConverterRustBuffer<List<LocalEntry>> {
    override fun read(buf: ByteBuffer): List<LocalEntry> {
        // The count sets the list length, and a count of 0 yields an empty list without reading
        // further.
        val len = buf.getInt()
        return List<LocalEntry>(len) {
            FfiConverterTypeLocalEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<LocalEntry>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeLocalEntry.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<LocalEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeLocalEntry.write(it, buf)
        }
    }
}
