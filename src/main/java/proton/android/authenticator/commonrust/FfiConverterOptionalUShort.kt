package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

/**
 * An i8 0 for null, or 1 followed by the value.
 */
public object FfiConverterOptionalUShort : FfiConverterRustBuffer<UShort?> {
    override fun read(buf: ByteBuffer): UShort? {
        // Any nonzero tag counts as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterUShort.read(buf)
    }

    override fun allocationSize(value: UShort?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterUShort.allocationSize(value)

    override fun write(value: UShort?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterUShort.write(value, buf)
        }
    }
}
