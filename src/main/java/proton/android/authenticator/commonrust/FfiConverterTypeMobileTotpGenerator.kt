/*
 * Converts MobileTotpGenerator objects to and from JNA pointers for foreign calls. lower passes on
 * the pointer from uniffiClonePointer, and lift wraps a pointer in a new MobileTotpGenerator. read
 * and write move that pointer through a buffer as one 8-byte long.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeMobileTotpGenerator: FfiConverter<MobileTotpGenerator, Pointer> {

    override fun lower(value: MobileTotpGenerator): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): MobileTotpGenerator {
        return MobileTotpGenerator(value)
    }

    override fun read(buf: ByteBuffer): MobileTotpGenerator {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: MobileTotpGenerator) = 8UL

    override fun write(value: MobileTotpGenerator, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
