/*
 * Reads and writes an AuthenticatorEntryModel as eight fields in a fixed order: id, name, uri,
 * period, issuer, secret, optional note and entry type. Each size comes from that field's own
 * converter, so the string parts are worst-case bounds rather than exact lengths.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

public object FfiConverterTypeAuthenticatorEntryModel: FfiConverterRustBuffer<AuthenticatorEntryModel> {
    override fun read(buf: ByteBuffer): AuthenticatorEntryModel {
        // The constructor arguments are positional and are read one after another from the same
        // buffer. This list, allocationSize and write must stay in the same order.
        return AuthenticatorEntryModel(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUShort.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterTypeAuthenticatorEntryType.read(buf),
        )
    }

    override fun allocationSize(value: AuthenticatorEntryModel) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`uri`) +
            FfiConverterUShort.allocationSize(value.`period`) +
            FfiConverterString.allocationSize(value.`issuer`) +
            FfiConverterString.allocationSize(value.`secret`) +
            FfiConverterOptionalString.allocationSize(value.`note`) +
            FfiConverterTypeAuthenticatorEntryType.allocationSize(value.`entryType`)
    )

    override fun write(value: AuthenticatorEntryModel, buf: ByteBuffer) {
            FfiConverterString.write(value.`id`, buf)
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`uri`, buf)
            // The period is a UShort written between uri and issuer. A reader that expects only
            // strings at this point would lose its place in the buffer.
            FfiConverterUShort.write(value.`period`, buf)
            FfiConverterString.write(value.`issuer`, buf)
            FfiConverterString.write(value.`secret`, buf)
            FfiConverterOptionalString.write(value.`note`, buf)
            FfiConverterTypeAuthenticatorEntryType.write(value.`entryType`, buf)
    }
}
