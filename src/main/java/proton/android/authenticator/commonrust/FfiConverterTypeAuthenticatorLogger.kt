package proton.android.authenticator.commonrust

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeAuthenticatorLogger : FfiConverter<AuthenticatorLogger, Pointer> {
    /**
     * Holds Kotlin loggers so they can be referred to by handle. Each lower call inserts a fresh
     * entry.
     */
    internal val handleMap = UniffiHandleMap<AuthenticatorLogger>()

    // Kotlin-side loggers are passed to Rust as a handle wrapped in a pointer.
    override fun lower(value: AuthenticatorLogger): Pointer = Pointer(handleMap.insert(value))

    /**
     * Lifting builds an AuthenticatorLoggerImpl around the pointer; it never looks up handleMap
     * for the original Kotlin object.
     */
    override fun lift(value: Pointer): AuthenticatorLogger {
        return AuthenticatorLoggerImpl(value)
    }

    override fun read(buf: ByteBuffer): AuthenticatorLogger {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: AuthenticatorLogger) = 8UL

    override fun write(value: AuthenticatorLogger, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
