/*
 * Error handler for calls with no declared error type: it frees any error buffer it gets and
 * returns an InternalException.
 */
package proton.android.authenticator.commonrust

public object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
