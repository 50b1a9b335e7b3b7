/*
 * Converts a MobileTotpBenchmark to and from its native pointer, and stores that pointer in a
 * buffer as one long written by write and read back by read.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.nio.ByteBuffer

internal object FfiConverterTypeMobileTotpBenchmark :
    FfiConverter<MobileTotpBenchmark, Pointer> {
    override fun lower(value: MobileTotpBenchmark): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): MobileTotpBenchmark = MobileTotpBenchmark(value)

    override fun read(buf: ByteBuffer): MobileTotpBenchmark = lift(Pointer(buf.getLong()))

    /**
     * Fixed at eight bytes, the size of the single long that write puts.
     */
    override fun allocationSize(value: MobileTotpBenchmark) = 8UL

    override fun write(
        value: MobileTotpBenchmark,
        buf: ByteBuffer,
    ) { buf.putLong(Pointer.nativeValue(lower(value))) }
}
