/*
 * Converts SyncOperationChecker objects to and from JNA pointers for foreign calls. lower passes
 * on the pointer from uniffiClonePointer, and lift wraps a pointer in a new SyncOperationChecker.
 * read and write move that pointer through a buffer as one 8-byte long.
 */
package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeSyncOperationChecker: FfiConverter<SyncOperationChecker, Pointer> {

    override fun lower(value: SyncOperationChecker): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): SyncOperationChecker {
        return SyncOperationChecker(value)
    }

    override fun read(buf: ByteBuffer): SyncOperationChecker {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: SyncOperationChecker) = 8UL

    override fun write(value: SyncOperationChecker, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
