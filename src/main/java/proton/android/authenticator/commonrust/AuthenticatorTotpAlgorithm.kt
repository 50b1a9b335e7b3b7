package proton.android.authenticator.commonrust

/**
 * Lists the three hash choices, SHA1, SHA256 and SHA512, for TOTP entries.
 */
enum class AuthenticatorTotpAlgorithm {
    SHA1,
    SHA256,
    SHA512;

    companion object
}
