/*
 * Wraps one JNA cleanup handle so that callers depend only on UniffiCleaner.Cleanable. The clean
 * call is forwarded to it unchanged.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.internal.Cleaner

/**
 * Implements the [UniffiCleaner.Cleanable] interface using [com.sun.jna.internal.Cleaner]
 */
internal class UniffiJnaCleanable(private val cleanable: Cleaner.Cleanable) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}
