/*
 * Maps the native buffer struct through JNA. alloc and free call the native allocator, and
 * asByteBuffer gives converters a view over the filled bytes.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer

/**
 * A buffer of bytes owned by the native library: capacity, length and data, in that field order.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue

    companion object {
        internal fun alloc(size: ULong = 0UL) = uniffiRustCall() { status ->
            UniffiLib.INSTANCE.ffi_proton_authenticator_common_mobile_rustbuffer_alloc(size.toLong(), status)
        }.also {
            // A null data pointer would make asByteBuffer return null and make the converters' !!
            // fail later. Failing here instead reports the size that was requested.
            if (it.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
            }
        }

        internal fun free(buf: RustBuffer.ByValue) = uniffiRustCall() { status ->
            UniffiLib.INSTANCE.ffi_proton_authenticator_common_mobile_rustbuffer_free(buf, status)
        }
    }

    fun asByteBuffer(): ByteBuffer? =
        this.data?.getByteBuffer(0, this.len)?.also {
            it.order(java.nio.ByteOrder.BIG_ENDIAN)
        }
}
