/*
 * Converts an entry together with its modify time and position to and from a byte buffer, with the
 * entry model's own encoding nested first.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorEntryWithOrder : FfiConverterRustBuffer<AuthenticatorEntryWithOrder> {
    override fun read(buf: ByteBuffer): AuthenticatorEntryWithOrder {
        // The nested entry model is read in full before the Long modify time and the Int order, so
        // its converter must consume exactly its own bytes.
        return AuthenticatorEntryWithOrder(
            FfiConverterTypeAuthenticatorEntryModel.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: AuthenticatorEntryWithOrder) = (
            FfiConverterTypeAuthenticatorEntryModel.allocationSize(value.`entry`) +
            FfiConverterLong.allocationSize(value.`modifyTime`) +
            FfiConverterInt.allocationSize(value.`order`)
    )

    override fun write(value: AuthenticatorEntryWithOrder, buf: ByteBuffer) {
            FfiConverterTypeAuthenticatorEntryModel.write(value.`entry`, buf)
            FfiConverterLong.write(value.`modifyTime`, buf)
            FfiConverterInt.write(value.`order`, buf)
    }
}
