/*
 * Encodes AuthenticatorImportError as two consecutive strings, context first and then message.
 * read, write and allocationSize must all keep that field order, or the fields will be swapped on
 * decode.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorImportError: FfiConverterRustBuffer<AuthenticatorImportError> {
    override fun read(buf: ByteBuffer): AuthenticatorImportError {
        return AuthenticatorImportError(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The total is the sum of both string encodings, so it matches the bytes that write produces.
     */
    override fun allocationSize(value: AuthenticatorImportError) = (
            FfiConverterString.allocationSize(value.`context`) +
            FfiConverterString.allocationSize(value.`message`)
    )

    override fun write(value: AuthenticatorImportError, buf: ByteBuffer) {
            FfiConverterString.write(value.`context`, buf)
            FfiConverterString.write(value.`message`, buf)
    }
}
