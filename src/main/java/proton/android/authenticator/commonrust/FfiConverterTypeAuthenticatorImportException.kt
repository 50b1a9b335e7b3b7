/*
 * Converts AuthenticatorImportException to and from a ByteBuffer using a 1-based Int tag. read
 * decodes the tag and then one string as the variant's payload. write puts only the tag, which
 * matches the 4 bytes reported by allocationSize.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorImportException: FfiConverterRustBuffer<AuthenticatorImportException> {
    override fun read(buf: ByteBuffer): AuthenticatorImportException {
        
            // The tag selects the variant: 1 is BadContent, 2 is BadPassword, 3 is MissingPassword
            // and 4 is DecryptionFailed, each followed by one string. Any other tag throws a
            // RuntimeException.
            return when(buf.getInt()) {
            1 -> AuthenticatorImportException.BadContent(
                FfiConverterString.read(buf),
                )
            2 -> AuthenticatorImportException.BadPassword(
                FfiConverterString.read(buf),
                )
            3 -> AuthenticatorImportException.MissingPassword(
                FfiConverterString.read(buf),
                )
            4 -> AuthenticatorImportException.DecryptionFailed(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    /**
     * This is a fixed 4 bytes for every variant, covering only the Int tag that write emits.
     */
    override fun allocationSize(value: AuthenticatorImportException): ULong {
        return 4UL
    }

    override fun write(value: AuthenticatorImportException, buf: ByteBuffer) {
        // The numbers written here must stay identical to the tags read accepts; for example,
        // MissingPassword writes 3.
        when(value) {
            is AuthenticatorImportException.BadContent -> {
                buf.putInt(1)
                Unit
            }
            is AuthenticatorImportException.BadPassword -> {
                buf.putInt(2)
                Unit
            }
            is AuthenticatorImportException.MissingPassword -> {
                buf.putInt(3)
                Unit
            }
            is AuthenticatorImportException.DecryptionFailed -> {
                buf.putInt(4)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
