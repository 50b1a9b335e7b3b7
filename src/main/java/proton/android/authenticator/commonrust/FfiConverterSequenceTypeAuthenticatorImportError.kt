/*
 * Reads and writes a list of AuthenticatorImportError as an Int count then each element, with
 * FfiConverterTypeAuthenticatorImportError doing the per-element work and allocationSize
 * predicting the bytes write will use.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

object FfiConverterSequenceTypeAuthenticatorImportError: FfiConverterRustBuffer<List<AuthenticatorImportError>> {
    override fun read(buf: ByteBuffer): List<AuthenticatorImportError> {
        val len = buf.getInt()
        return List<AuthenticatorImportError>(len) {
            FfiConverterTypeAuthenticatorImportError.read(buf)
        }
    }

    override fun allocationSize(value: List<AuthenticatorImportError>): ULong {
        val sizeForLength = 4UL
        // For example, two elements of 10 and 6 bytes give 4 + 16 = 20 bytes.
        val sizeForItems = value.map { FfiConverterTypeAuthenticatorImportError.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AuthenticatorImportError>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAuthenticatorImportError.write(it, buf)
        }
    }
}
