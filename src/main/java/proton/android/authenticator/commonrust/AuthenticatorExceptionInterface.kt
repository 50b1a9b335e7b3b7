/*
 * Defines a contract for exceptions that expose their text through a message() method.
 */
package proton.android.authenticator.commonrust

public interface AuthenticatorExceptionInterface {
    public fun message(): String

    public companion object
}
