/*
 * Maps OperationType to a 4-byte int in a buffer, numbering the constants from 1.
 */
package proton.android.authenticator.commonrust

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeOperationType: FfiConverterRustBuffer<OperationType> {
    /**
     * Reading 1 gives values()[0]. A 0, or any value past the last constant, misses the array and
     * becomes a RuntimeException.
     */
    override fun read(buf: ByteBuffer) = try {
        OperationType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: OperationType) = 4UL

    override fun write(value: OperationType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
