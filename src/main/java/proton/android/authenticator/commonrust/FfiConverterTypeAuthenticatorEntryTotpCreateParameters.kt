/*
 * Converts TOTP entry creation parameters to and from a byte buffer as seven fields in a fixed
 * order. Name, secret and issuer must be present, while period, digits, algorithm and note may be
 * null. allocationSize adds up each field's own size in the same order that write emits them.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorEntryTotpCreateParameters : FfiConverterRustBuffer<AuthenticatorEntryTotpCreateParameters> {
    override fun read(buf: ByteBuffer): AuthenticatorEntryTotpCreateParameters {
        // Seven positional reads map onto the constructor in declaration order. Swapping two
        // string reads would silently exchange name, secret or issuer rather than fail.
        return AuthenticatorEntryTotpCreateParameters(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalUShort.read(buf),
            FfiConverterOptionalUByte.read(buf),
            FfiConverterOptionalTypeAuthenticatorTotpAlgorithm.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: AuthenticatorEntryTotpCreateParameters) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`secret`) +
            FfiConverterString.allocationSize(value.`issuer`) +
            FfiConverterOptionalUShort.allocationSize(value.`period`) +
            FfiConverterOptionalUByte.allocationSize(value.`digits`) +
            FfiConverterOptionalTypeAuthenticatorTotpAlgorithm.allocationSize(value.`algorithm`) +
            FfiConverterOptionalString.allocationSize(value.`note`)
    )

    override fun write(value: AuthenticatorEntryTotpCreateParameters, buf: ByteBuffer) {
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`secret`, buf)
            FfiConverterString.write(value.`issuer`, buf)
            // Optional converters are used here, so a missing period or digits count travels as
            // null rather than as a default.
            FfiConverterOptionalUShort.write(value.`period`, buf)
            FfiConverterOptionalUByte.write(value.`digits`, buf)
            FfiConverterOptionalTypeAuthenticatorTotpAlgorithm.write(value.`algorithm`, buf)
            FfiConverterOptionalString.write(value.`note`, buf)
    }
}
