/*
 * Moves MobileCurrentTimeProvider across the boundary in both directions. A Kotlin object goes out
 * as a key from handleMap inside a Pointer, while a pointer coming in is wrapped in
 * MobileCurrentTimeProviderImpl. In a buffer the value is one long.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.nio.ByteBuffer

internal object FfiConverterTypeMobileCurrentTimeProvider :
    FfiConverter<MobileCurrentTimeProvider, Pointer> {
    /**
     * Holds the Kotlin objects handed out by lower, keyed by the numbers sent across.
     */
    internal val handleMap = UniffiHandleMap<MobileCurrentTimeProvider>()

    // Kotlin implementations are passed to Rust as handle-map keys wrapped in a Pointer.
    override fun lower(value: MobileCurrentTimeProvider)
        = Pointer(handleMap.insert(value))

    /**
     * Builds a new wrapper around the pointer and does not look the value up in handleMap.
     */
    override fun lift(value: Pointer): MobileCurrentTimeProvider =
        MobileCurrentTimeProviderImpl(value)

    override fun read(buf: ByteBuffer): MobileCurrentTimeProvider =
        lift(Pointer(buf.getLong()))

    override fun allocationSize(value: MobileCurrentTimeProvider) = 8UL

    override fun write(
        value: MobileCurrentTimeProvider,
        buf: ByteBuffer
    ) { buf.putLong(Pointer.nativeValue(lower(value))) }
}
