package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

/**
 * An i8 0 for null, or 1 followed by the value.
 */
public object FfiConverterOptionalTypeAuthenticatorTotpAlgorithm : FfiConverterRustBuffer<AuthenticatorTotpAlgorithm?> {
    override fun read(buf: ByteBuffer): AuthenticatorTotpAlgorithm? {
        // A zero tag returns null without reading further; any other tag reads the algorithm.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeAuthenticatorTotpAlgorithm.read(buf)
    }

    override fun allocationSize(value: AuthenticatorTotpAlgorithm?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeAuthenticatorTotpAlgorithm.allocationSize(value)

    override fun write(value: AuthenticatorTotpAlgorithm?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAuthenticatorTotpAlgorithm.write(value, buf)
        }
    }
}
