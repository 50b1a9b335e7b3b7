/*
 * Serializes an EntryOperation by chaining the converters of its four fields, one after another,
 * in one buffer. The optional remote id and revision come first, then the entry model and the
 * operation type.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

internal object FfiConverterTypeEntryOperation: FfiConverterRustBuffer<EntryOperation> {
    override fun read(buf: ByteBuffer): EntryOperation {
        // The fields carry no tags, so read, write and allocationSize must keep the same field
        // order or every later field is misread.
        return EntryOperation(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalUInt.read(buf),
            FfiConverterTypeAuthenticatorEntryModel.read(buf),
            FfiConverterTypeOperationType.read(buf),
        )
    }

    /**
     * Total size is the sum of each field's size, so a buffer sized from it fits write's output
     * exactly.
     */
    override fun allocationSize(value: EntryOperation) = (
            FfiConverterOptionalString.allocationSize(value.`remoteId`) +
            FfiConverterOptionalUInt.allocationSize(value.`revision`) +
            FfiConverterTypeAuthenticatorEntryModel.allocationSize(value.`entry`) +
            FfiConverterTypeOperationType.allocationSize(value.`operation`)
    )

    override fun write(value: EntryOperation, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`remoteId`, buf)
        FfiConverterOptionalUInt.write(value.`revision`, buf)
        FfiConverterTypeAuthenticatorEntryModel.write(value.`entry`, buf)
        FfiConverterTypeOperationType.write(value.`operation`, buf)
    }
}
