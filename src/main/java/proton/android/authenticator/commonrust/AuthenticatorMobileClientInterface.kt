package proton.android.authenticator.commonrust

/**
 * Declares the entry operations of the mobile client: parsing from a URI, creating TOTP and Steam
 * entries, updating, serializing to and from bytes, exporting and generating codes.
 */
public interface AuthenticatorMobileClientInterface {
    fun deserializeEntries(`serialized`: List<ByteArray>): List<AuthenticatorEntryModel>

    fun deserializeEntry(`serialized`: ByteArray): AuthenticatorEntryModel

    fun entryFromUri(`uri`: String): AuthenticatorEntryModel

    /**
     * Both export calls return a String; only the second takes a password.
     */
    fun exportEntries(`entries`: List<AuthenticatorEntryModel>): String

    fun exportEntriesWithPassword(`entries`: List<AuthenticatorEntryModel>, `password`: String): String

    /**
     * time is a ULong, so a signed value must be converted before the call.
     */
    fun generateCodes(`entries`: List<AuthenticatorEntryModel>, `time`: ULong): List<AuthenticatorCodeResponse>

    fun getTotpParams(`entry`: AuthenticatorEntryModel): AuthenticatorEntryTotpParameters

    fun newSteamEntryFromParams(`params`: AuthenticatorEntrySteamCreateParameters): AuthenticatorEntryModel

    fun newTotpEntryFromParams(`params`: AuthenticatorEntryTotpCreateParameters): AuthenticatorEntryModel

    /**
     * serializeEntries and deserializeEntries work on lists of the byte forms used by
     * serializeEntry and deserializeEntry.
     */
    fun serializeEntries(`entries`: List<AuthenticatorEntryModel>): List<ByteArray>

    fun serializeEntry(`entry`: AuthenticatorEntryModel): ByteArray

    fun updateEntry(`entry`: AuthenticatorEntryModel, `update`: AuthenticatorEntryUpdateContents): AuthenticatorEntryModel

    companion object
}
