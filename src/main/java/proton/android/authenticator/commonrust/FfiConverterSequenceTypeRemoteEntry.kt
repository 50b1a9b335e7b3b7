/*
 * Converts a list of RemoteEntry values to and from a native byte buffer: first a 4-byte count,
 * then each entry in order through FfiConverterTypeRemoteEntry.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

object FfiConverterSequenceTypeRemoteEntry: FfiConverterRustBuffer<List<RemoteEntry>> {
    override fun read(buf: ByteBuffer): List<RemoteEntry> {
        val len = buf.getInt()
        return List<RemoteEntry>(len) {
            FfiConverterTypeRemoteEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<RemoteEntry>): ULong {
        val sizeForLength = 4UL
        // The total is the 4-byte count plus each entry's own size, so an empty list needs just 4
        // bytes.
        val sizeForItems = value.map { FfiConverterTypeRemoteEntry.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RemoteEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeRemoteEntry.write(it, buf)
        }
    }
}
