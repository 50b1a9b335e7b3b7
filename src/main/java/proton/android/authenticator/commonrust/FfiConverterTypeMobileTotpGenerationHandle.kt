/*
 * Moves MobileTotpGenerationHandle across the boundary in both directions. A Kotlin object goes
 * out as a handleMap key inside a Pointer, while an incoming pointer is wrapped in
 * MobileTotpGenerationHandleImpl. In a buffer the value is one long.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.nio.ByteBuffer

internal object FfiConverterTypeMobileTotpGenerationHandle :
    FfiConverter<MobileTotpGenerationHandle, Pointer> {
    /**
     * Stores the objects passed out by lower; write also goes through lower and so calls insert
     * each time.
     */
    internal val handleMap = UniffiHandleMap<MobileTotpGenerationHandle>()

    // Kotlin implementations are passed to Rust as handle-map keys wrapped in a Pointer.
    override fun lower(value: MobileTotpGenerationHandle) =
        Pointer(handleMap.insert(value))

    /**
     * Returns a fresh wrapper around the pointer and never reads from handleMap.
     */
    override fun lift(value: Pointer): MobileTotpGenerationHandle =
        MobileTotpGenerationHandleImpl(value)

    override fun read(buf: ByteBuffer): MobileTotpGenerationHandle =
        lift(Pointer(buf.getLong()))

    override fun allocationSize(value: MobileTotpGenerationHandle) = 8UL

    override fun write(
        value: MobileTotpGenerationHandle,
        buf: ByteBuffer
    ) { buf.putLong(Pointer.nativeValue(lower(value))) }
}
