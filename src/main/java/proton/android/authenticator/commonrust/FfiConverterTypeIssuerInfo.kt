/*
 * Serializes IssuerInfo as two strings in a row, domain first and icon URL second, with size taken
 * as the sum of both.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeIssuerInfo: FfiConverterRustBuffer<IssuerInfo> {
    override fun read(buf: ByteBuffer): IssuerInfo {
        return IssuerInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: IssuerInfo) = (
            FfiConverterString.allocationSize(value.`domain`) +
            FfiConverterString.allocationSize(value.`iconUrl`)
    )

    /**
     * The order must match read, which has no field names to go by and takes the first string as
     * domain.
     */
    override fun write(value: IssuerInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`domain`, buf)
        FfiConverterString.write(value.`iconUrl`, buf)
    }
}
