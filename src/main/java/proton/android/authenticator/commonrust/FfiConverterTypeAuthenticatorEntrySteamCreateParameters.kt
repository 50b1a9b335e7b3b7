/*
 * Converts Steam entry creation parameters to and from a byte buffer as three unlabelled fields:
 * name, secret, then an optional note. Read, size and write must visit the fields in the same
 * order.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorEntrySteamCreateParameters : FfiConverterRustBuffer<AuthenticatorEntrySteamCreateParameters> {
    override fun read(buf: ByteBuffer): AuthenticatorEntrySteamCreateParameters {
        // Arguments are read positionally, so this order must match both the constructor's
        // parameter order and the order used by write.
        return AuthenticatorEntrySteamCreateParameters(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: AuthenticatorEntrySteamCreateParameters) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`secret`) +
            FfiConverterOptionalString.allocationSize(value.`note`)
    )

    override fun write(value: AuthenticatorEntrySteamCreateParameters, buf: ByteBuffer) {
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`secret`, buf)
            FfiConverterOptionalString.write(value.`note`, buf)
    }
}
