package proton.android.authenticator.commonrust

/**
 * For types that cross the boundary as a whole serialized buffer.
 */
public interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    /**
     * lift frees the buffer passed in, so it must not be used afterwards.
     */
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value)
    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}
