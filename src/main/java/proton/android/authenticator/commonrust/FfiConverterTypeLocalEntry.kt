/*
 * Serializes a LocalEntry by chaining four field converters: the entry model, its state, a
 * required modify time and an optional local modify time. Read, write and allocationSize share
 * that same field order.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeLocalEntry: FfiConverterRustBuffer<LocalEntry> {
    override fun read(buf: ByteBuffer): LocalEntry {
        // Constructor arguments are taken by position, so this order must match the order write
        // uses.
        return LocalEntry(
            FfiConverterTypeAuthenticatorEntryModel.read(buf),
            FfiConverterTypeLocalEntryState.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalLong.read(buf),
        )
    }

    /**
     * Each converter sizes its own field, and this sum is what write needs.
     */
    override fun allocationSize(value: LocalEntry) = (
            FfiConverterTypeAuthenticatorEntryModel.allocationSize(value.`entry`) +
            FfiConverterTypeLocalEntryState.allocationSize(value.`state`) +
            FfiConverterLong.allocationSize(value.`modifyTime`) +
            FfiConverterOptionalLong.allocationSize(value.`localModifyTime`)
    )

    override fun write(value: LocalEntry, buf: ByteBuffer) {
        FfiConverterTypeAuthenticatorEntryModel.write(value.`entry`, buf)
        FfiConverterTypeLocalEntryState.write(value.`state`, buf)
        FfiConverterLong.write(value.`modifyTime`, buf)
        FfiConverterOptionalLong.write(value.`localModifyTime`, buf)
    }
}
