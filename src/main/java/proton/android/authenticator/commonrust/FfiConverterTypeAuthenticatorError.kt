/*
 * Converts AuthenticatorException to and from a ByteBuffer using a 1-based Int tag that picks the
 * variant. read takes the tag, then reads one string as that variant's payload. write emits only
 * the tag, and allocationSize reports the matching 4 bytes. read and write share the same
 * tag-to-variant numbering, so a change to one must be made in the other.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorError: FfiConverterRustBuffer<AuthenticatorException> {
    override fun read(buf: ByteBuffer): AuthenticatorException {
        
            // Tags 1 to 12 map to the variants in the order listed here; for example, tag 7
            // followed by a string yields InvalidSecret carrying that string. Any other tag,
            // including 0 or a negative value, throws a RuntimeException instead of returning.
            return when(buf.getInt()) {
            1 -> AuthenticatorException.NoEntries(
                FfiConverterString.read(buf),
                )
            2 -> AuthenticatorException.UnsupportedUri(
                FfiConverterString.read(buf),
                )
            3 -> AuthenticatorException.ParseException(
                FfiConverterString.read(buf),
                )
            4 -> AuthenticatorException.SerializationException(
                FfiConverterString.read(buf),
                )
            5 -> AuthenticatorException.Unknown(
                FfiConverterString.read(buf),
                )
            6 -> AuthenticatorException.InvalidName(
                FfiConverterString.read(buf),
                )
            7 -> AuthenticatorException.InvalidSecret(
                FfiConverterString.read(buf),
                )
            8 -> AuthenticatorException.CodeGenerationException(
                FfiConverterString.read(buf),
                )
            9 -> AuthenticatorException.ImportBadContent(
                FfiConverterString.read(buf),
                )
            10 -> AuthenticatorException.ImportBadPassword(
                FfiConverterString.read(buf),
                )
            11 -> AuthenticatorException.ImportMissingPassword(
                FfiConverterString.read(buf),
                )
            12 -> AuthenticatorException.ImportDecryptionFailed(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    /**
     * This is always 4 bytes, exactly the Int tag that write puts into the buffer, whatever the
     * variant; no payload size is added.
     */
    override fun allocationSize(value: AuthenticatorException): ULong {
        return 4UL
    }

    override fun write(value: AuthenticatorException, buf: ByteBuffer) {
        // Each branch writes the same number that read maps back to that variant; for example,
        // ImportBadPassword writes 10 and ImportDecryptionFailed writes 12.
        when(value) {
            is AuthenticatorException.NoEntries -> {
                buf.putInt(1)
                Unit
            }
            is AuthenticatorException.UnsupportedUri -> {
                buf.putInt(2)
                Unit
            }
            is AuthenticatorException.ParseException -> {
                buf.putInt(3)
                Unit
            }
            is AuthenticatorException.SerializationException -> {
                buf.putInt(4)
                Unit
            }
            is AuthenticatorException.Unknown -> {
                buf.putInt(5)
                Unit
            }
            is AuthenticatorException.InvalidName -> {
                buf.putInt(6)
                Unit
            }
            is AuthenticatorException.InvalidSecret -> {
                buf.putInt(7)
                Unit
            }
            is AuthenticatorException.CodeGenerationException -> {
                buf.putInt(8)
                Unit
            }
            is AuthenticatorException.ImportBadContent -> {
                buf.putInt(9)
                Unit
            }
            is AuthenticatorException.ImportBadPassword -> {
                buf.putInt(10)
                Unit
            }
            is AuthenticatorException.ImportMissingPassword -> {
                buf.putInt(11)
                Unit
            }
            is AuthenticatorException.ImportDecryptionFailed -> {
                buf.putInt(12)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
