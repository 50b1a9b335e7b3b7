/*
 * Declares one import call per source format; each returns an AuthenticatorImportResult.
 */
package proton.android.authenticator.commonrust

public interface AuthenticatorImporterInterface {
    /**
     * Only this call and importFromAegisJson take an optional password;
     * importFromProtonAuthenticatorWithPassword takes a required one, and the rest take none.
     */
    fun importFrom2fas(contents: String, password: String?): AuthenticatorImportResult

    fun importFromAegisJson(contents: String, password: String?): AuthenticatorImportResult

    fun importFromAegisTxt(contents: String): AuthenticatorImportResult

    fun importFromBitwardenCsv(contents: String): AuthenticatorImportResult

    fun importFromBitwardenJson(contents: String): AuthenticatorImportResult

    fun importFromEnteTxt(contents: String): AuthenticatorImportResult

    fun importFromGoogleQr(contents: String): AuthenticatorImportResult

    fun importFromLastpassJson(contents: String): AuthenticatorImportResult

    /**
     * The only import call that takes raw bytes instead of a String.
     */
    fun importFromPassZip(contents: ByteArray): AuthenticatorImportResult

    fun importFromProtonAuthenticator(contents: String): AuthenticatorImportResult

    fun importFromProtonAuthenticatorWithPassword(contents: String, password: String): AuthenticatorImportResult

    companion object
}
