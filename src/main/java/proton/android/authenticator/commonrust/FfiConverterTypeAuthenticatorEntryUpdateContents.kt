/*
 * Converts entry update contents to and from a byte buffer as eight fields in a fixed order,
 * ending with the entry type. Period, digits and algorithm are required here, and only the note
 * may be null.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorEntryUpdateContents : FfiConverterRustBuffer<AuthenticatorEntryUpdateContents> {
    override fun read(buf: ByteBuffer): AuthenticatorEntryUpdateContents {
        // Reads follow write's field order exactly. The entry type comes last and is decoded
        // through the enum converter, which throws on an unknown value.
        return AuthenticatorEntryUpdateContents(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterUByte.read(buf),
            FfiConverterTypeAuthenticatorTotpAlgorithm.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterTypeAuthenticatorEntryType.read(buf),
        )
    }

    /**
     * The sum counts the same eight fields that write emits, in the same order. The entry type
     * adds a fixed 4 bytes.
     */
    override fun allocationSize(value: AuthenticatorEntryUpdateContents) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`secret`) +
            FfiConverterString.allocationSize(value.`issuer`) +
            FfiConverterUShort.allocationSize(value.`period`) +
            FfiConverterUByte.allocationSize(value.`digits`) +
            FfiConverterTypeAuthenticatorTotpAlgorithm.allocationSize(value.`algorithm`) +
            FfiConverterOptionalString.allocationSize(value.`note`) +
            FfiConverterTypeAuthenticatorEntryType.allocationSize(value.`entryType`)
    )

    override fun write(value: AuthenticatorEntryUpdateContents, buf: ByteBuffer) {
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`secret`, buf)
            FfiConverterString.write(value.`issuer`, buf)
            FfiConverterUShort.write(value.`period`, buf)
            FfiConverterUByte.write(value.`digits`, buf)
            FfiConverterTypeAuthenticatorTotpAlgorithm.write(value.`algorithm`, buf)
            FfiConverterOptionalString.write(value.`note`, buf)
            FfiConverterTypeAuthenticatorEntryType.write(value.`entryType`, buf)
    }
}
