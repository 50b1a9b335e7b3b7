package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

/**
 * An i8 0 for null, or 1 followed by the value.
 */
public object FfiConverterOptionalLong : FfiConverterRustBuffer<Long?> {
    override fun read(buf: ByteBuffer): Long? {
        // Any nonzero tag is read as present, not just 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterLong.read(buf)
    }

    override fun allocationSize(value: Long?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterLong.allocationSize(value)

    override fun write(value: Long?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag must come before the value, because read checks it first.
            buf.put(1)
            FfiConverterLong.write(value, buf)
        }
    }
}
