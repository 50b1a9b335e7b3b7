/*
 * Turns a native error buffer into a Kotlin error value of type E.
 */
package proton.android.authenticator.commonrust

public interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
