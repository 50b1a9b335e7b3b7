package proton.android.authenticator.commonrust

/**
 * Something that holds native resources until destroy() is called.
 */
interface Disposable {
    /**
     * In the classes here, calls after the first do nothing.
     */
    fun destroy()
}
