package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

/**
 * An i8 0 for null, or 1 followed by the value.
 */
public object FfiConverterOptionalTypeIssuerInfo : FfiConverterRustBuffer<IssuerInfo?> {
    override fun read(buf: ByteBuffer): IssuerInfo? {
        // A zero tag means no info, and nothing more is read.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeIssuerInfo.read(buf)
    }

    override fun allocationSize(value: IssuerInfo?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeIssuerInfo.allocationSize(value)

    override fun write(value: IssuerInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeIssuerInfo.write(value, buf)
        }
    }
}
