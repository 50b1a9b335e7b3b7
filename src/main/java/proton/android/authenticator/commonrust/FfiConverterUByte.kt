/*
 * Carries UByte as a signed Byte with the same bits and takes one byte in buffers, so 255u lowers
 * to -1 and lifts back to 255u.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

internal object FfiConverterUByte: FfiConverter<UByte, Byte> {
    override fun lift(value: Byte): UByte = value.toUByte()
    override fun read(buf: ByteBuffer): UByte = lift(buf.get())
    override fun lower(value: UByte): Byte = value.toByte()
    override fun allocationSize(value: UByte) = 1UL
    override fun write(value: UByte, buf: ByteBuffer) { buf.put(value.toByte()) }
}
