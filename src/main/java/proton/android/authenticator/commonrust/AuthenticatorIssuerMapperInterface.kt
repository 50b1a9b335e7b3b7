package proton.android.authenticator.commonrust

/**
 * Declares the issuer lookup; its IssuerInfo result is nullable.
 */
public interface AuthenticatorIssuerMapperInterface {
    fun lookup(`issuer`: String): IssuerInfo?

    companion object
}
