/*
 * Reads and writes an AuthenticatorCodeResponse as three fields back to back: the current code,
 * then the next code, then the entry.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorCodeResponse: FfiConverterRustBuffer<AuthenticatorCodeResponse> {
    override fun read(buf: ByteBuffer): AuthenticatorCodeResponse {
        // The fields are read by position from one buffer, so this order must match write and the
        // native layout. Swapping the two string reads would swap the codes without any error.
        return AuthenticatorCodeResponse(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeAuthenticatorEntryModel.read(buf),
        )
    }

    override fun allocationSize(value: AuthenticatorCodeResponse) = (
            FfiConverterString.allocationSize(value.`currentCode`) +
            FfiConverterString.allocationSize(value.`nextCode`) +
            FfiConverterTypeAuthenticatorEntryModel.allocationSize(value.`entry`)
    )

    override fun write(value: AuthenticatorCodeResponse, buf: ByteBuffer) {
            FfiConverterString.write(value.`currentCode`, buf)
            FfiConverterString.write(value.`nextCode`, buf)
            FfiConverterTypeAuthenticatorEntryModel.write(value.`entry`, buf)
    }
}
