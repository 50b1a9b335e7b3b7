/*
 * Carries UShort as a signed Short with the same bits and takes 2 bytes in buffers, so 65535u
 * lowers to -1 and -1 lifts back to 65535u.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

internal object FfiConverterUShort: FfiConverter<UShort, Short> {
    override fun lift(value: Short): UShort = value.toUShort()
    override fun read(buf: ByteBuffer): UShort = lift(buf.getShort())
    override fun lower(value: UShort): Short = value.toShort()
    override fun allocationSize(value: UShort) = 2UL
    override fun write(value: UShort, buf: ByteBuffer) { buf.putShort(value.toShort()) }
}
