/*
 * Serializes RemoteEntry records field by field into a shared buffer, handing each field to its
 * own converter. read, write and allocationSize must use the same field order: remoteId, revision,
 * entry, modifyTime. If the orders differ, bytes read back land in the wrong fields.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeRemoteEntry: FfiConverterRustBuffer<RemoteEntry> {
    override fun read(buf: ByteBuffer): RemoteEntry {
        return RemoteEntry(
            remoteId = FfiConverterString.read(buf),
            
        revision = FfiConverterUInt.read(buf),
            
        entry = FfiConverterTypeAuthenticatorEntryModel.read(buf),
            
        modifyTime = FfiConverterLong.read(buf),
        
        )
    }

    /**
     * The size is the sum of each field's converter size, so a buffer of this length is exactly
     * what write fills.
     */
    override fun allocationSize(value: RemoteEntry) = (
        FfiConverterString.allocationSize(value.remoteId)
        + FfiConverterUInt.allocationSize(value.revision)
        + FfiConverterTypeAuthenticatorEntryModel.allocationSize(value.entry)
        + FfiConverterLong.allocationSize(value.modifyTime))

    override fun write(value: RemoteEntry, buf: ByteBuffer) {
            FfiConverterString.write(value.remoteId, buf)
            FfiConverterUInt.write(value.revision, buf)
            FfiConverterTypeAuthenticatorEntryModel.write(value.entry, buf)
            FfiConverterLong.write(value.modifyTime, buf)
            
    }
}
