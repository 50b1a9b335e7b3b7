/*
 * Carries ULong as a signed Long with the same 64 bits and takes 8 bytes in buffers. For example,
 * ULong.MAX_VALUE lowers to -1 and lifts back intact.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

internal object FfiConverterULong: FfiConverter<ULong, Long> {
    override fun lift(value: Long): ULong = value.toULong()
    override fun read(buf: ByteBuffer): ULong = lift(buf.getLong())
    override fun lower(value: ULong): Long = value.toLong()
    override fun allocationSize(value: ULong) = 8UL
    override fun write(value: ULong, buf: ByteBuffer) { buf.putLong(value.toLong()) }
}
