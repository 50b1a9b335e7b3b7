/*
 * Encodes AuthenticatorImportResult as the entries sequence followed by the errors sequence. Each
 * part is delegated to its own sequence converter, so reading, writing and sizing depend on the
 * same entries-then-errors order.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorImportResult: FfiConverterRustBuffer<AuthenticatorImportResult> {
    override fun read(buf: ByteBuffer): AuthenticatorImportResult {
        return AuthenticatorImportResult(
            FfiConverterSequenceTypeAuthenticatorEntryModel.read(buf),
            FfiConverterSequenceTypeAuthenticatorImportError.read(buf),
        )
    }

    /**
     * The size is the sum of the two sequence encodings, in the same order that write emits them.
     */
    override fun allocationSize(value: AuthenticatorImportResult) = (
            FfiConverterSequenceTypeAuthenticatorEntryModel.allocationSize(value.`entries`) +
            FfiConverterSequenceTypeAuthenticatorImportError.allocationSize(value.`errors`)
    )

    override fun write(value: AuthenticatorImportResult, buf: ByteBuffer) {
            FfiConverterSequenceTypeAuthenticatorEntryModel.write(value.`entries`, buf)
            FfiConverterSequenceTypeAuthenticatorImportError.write(value.`errors`, buf)
    }
}
