/*
 * Serializes a list of AuthenticatorEntryModel to and from a ByteBuffer as a 4-byte Int count
 * followed by each element, with FfiConverterTypeAuthenticatorEntryModel handling every element;
 * read, write and allocationSize share this layout.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

object FfiConverterSequenceTypeAuthenticatorEntryModel: FfiConverterRustBuffer<List<AuthenticatorEntryModel>> {
    override fun read(buf: ByteBuffer): List<AuthenticatorEntryModel> {
        val len = buf.getInt()
        return List<AuthenticatorEntryModel>(len) {
            FfiConverterTypeAuthenticatorEntryModel.read(buf)
        }
    }

    override fun allocationSize(value: List<AuthenticatorEntryModel>): ULong {
        val sizeForLength = 4UL
        // An empty list sums to 0, which leaves 4 bytes for the count alone.
        val sizeForItems = value.map { FfiConverterTypeAuthenticatorEntryModel.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AuthenticatorEntryModel>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAuthenticatorEntryModel.write(it, buf)
        }
    }
}
