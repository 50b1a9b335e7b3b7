package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

/**
 * An i8 0 for null, or 1 followed by the value.
 */
public object FfiConverterOptionalUByte : FfiConverterRustBuffer<UByte?> {
    override fun read(buf: ByteBuffer): UByte? {
        // Any nonzero tag counts as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterUByte.read(buf)
    }

    override fun allocationSize(value: UByte?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterUByte.allocationSize(value)

    override fun write(value: UByte?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterUByte.write(value, buf)
        }
    }
}
