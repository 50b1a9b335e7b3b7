/*
 * Declares the encrypt, decrypt and key generation calls that AuthenticatorCrypto implements; each
 * entry call takes the key as a ByteArray.
 */
package proton.android.authenticator.commonrust

public interface AuthenticatorCryptoInterface {
    fun decryptEntry(`ciphertext`: ByteArray, `key`: ByteArray): AuthenticatorEntryModel

    fun decryptManyEntries(`ciphertexts`: List<ByteArray>, `key`: ByteArray): List<AuthenticatorEntryModel>

    fun encryptEntry(`model`: AuthenticatorEntryModel, `key`: ByteArray): ByteArray

    fun encryptManyEntries(`models`: List<AuthenticatorEntryModel>, `key`: ByteArray): List<ByteArray>

    fun generateKey(): ByteArray

    companion object
}
