/*
 * Converts MobileTotpGeneratorCallback objects for foreign calls, and the two directions work
 * differently. Lowering stores the Kotlin object in handleMap and sends the returned handle as a
 * pointer. Lifting wraps an incoming pointer in MobileTotpGeneratorCallbackImpl rather than
 * looking it up in handleMap. In buffers the handle travels as one 8-byte long.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeMobileTotpGeneratorCallback: FfiConverter<MobileTotpGeneratorCallback, Pointer> {
    internal val handleMap = UniffiHandleMap<MobileTotpGeneratorCallback>()

    override fun lower(value: MobileTotpGeneratorCallback): Pointer {
        return Pointer(handleMap.insert(value))
    }

    override fun lift(value: Pointer): MobileTotpGeneratorCallback {
        return MobileTotpGeneratorCallbackImpl(value)
    }

    override fun read(buf: ByteBuffer): MobileTotpGeneratorCallback {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: MobileTotpGeneratorCallback) = 8UL

    override fun write(value: MobileTotpGeneratorCallback, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
