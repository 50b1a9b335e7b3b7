/*
 * Carries UInt as a signed Int with identical bits and takes 4 bytes in buffers. Values above
 * 2147483647u lower to negative Ints and lift back unchanged.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

internal object FfiConverterUInt: FfiConverter<UInt, Int> {
    override fun lift(value: Int): UInt = value.toUInt()
    override fun read(buf: ByteBuffer): UInt = lift(buf.getInt())
    override fun lower(value: UInt): Int = value.toInt()
    override fun allocationSize(value: UInt) = 4UL
    override fun write(value: UInt, buf: ByteBuffer) { buf.putInt(value.toInt()) }
}
