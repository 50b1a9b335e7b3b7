/*
 * Converts resolved TOTP parameters to and from a byte buffer: secret, issuer, period, digits and
 * algorithm, all of them required. Unlike the create parameters it carries no name or note, so the
 * two layouts cannot be swapped for each other.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorEntryTotpParameters : FfiConverterRustBuffer<AuthenticatorEntryTotpParameters> {
    override fun read(buf: ByteBuffer): AuthenticatorEntryTotpParameters {
        // Fields come back in the order write puts them out. If read and write drift apart, every
        // later field is decoded from the wrong bytes.
        return AuthenticatorEntryTotpParameters(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterUByte.read(buf),
            FfiConverterTypeAuthenticatorTotpAlgorithm.read(buf),
        )
    }

    override fun allocationSize(value: AuthenticatorEntryTotpParameters) = (
            FfiConverterString.allocationSize(value.`secret`) +
            FfiConverterString.allocationSize(value.`issuer`) +
            FfiConverterUShort.allocationSize(value.`period`) +
            FfiConverterUByte.allocationSize(value.`digits`) +
            FfiConverterTypeAuthenticatorTotpAlgorithm.allocationSize(value.`algorithm`)
    )

    override fun write(value: AuthenticatorEntryTotpParameters, buf: ByteBuffer) {
            FfiConverterString.write(value.`secret`, buf)
            FfiConverterString.write(value.`issuer`, buf)
            FfiConverterUShort.write(value.`period`, buf)
            FfiConverterUByte.write(value.`digits`, buf)
            FfiConverterTypeAuthenticatorTotpAlgorithm.write(value.`algorithm`, buf)
    }
}
