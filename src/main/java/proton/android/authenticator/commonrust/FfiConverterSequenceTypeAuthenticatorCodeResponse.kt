package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

/**
 * Serializes a list of code responses as a 4-byte count followed by each element in the encoding
 * of FfiConverterTypeAuthenticatorCodeResponse.
 */
object FfiConverterSequenceTypeAuthenticatorCodeResponse: FfiConverterRustBuffer<List<AuthenticatorCodeResponse>> {
    override fun read(buf: ByteBuffer): List<AuthenticatorCodeResponse> {
        val len = buf.getInt()
        // Elements are read one after another from the same buffer, so each read must stop exactly
        // where the next element begins.
        return List<AuthenticatorCodeResponse>(len) {
            FfiConverterTypeAuthenticatorCodeResponse.read(buf)
        }
    }

    override fun allocationSize(value: List<AuthenticatorCodeResponse>): ULong {
        val sizeForLength = 4UL
        // Sums each element's own size, so the buffer fits codes of any length; an empty list
        // needs just the 4 bytes of the count.
        val sizeForItems = value.map { FfiConverterTypeAuthenticatorCodeResponse.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AuthenticatorCodeResponse>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Elements are written in list order, which read relies on when it rebuilds the list.
        value.forEach {
            FfiConverterTypeAuthenticatorCodeResponse.write(it, buf)
        }
    }
}
