/*
 * Drives MobileTotpGenerator with a settable clock and a callback that queues each delivered round
 * of codes, so each round can be compared with client.generateCodes at the same time. The tests
 * also count the live callback and clock objects kept in the FFI handle maps, check that cancel
 * stops delivery, and check that start fails up front for an entry without codes.
 */
package proton.android.authenticator.commonrust

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertTrue

class GeneratorTest {
    private val client = AuthenticatorMobileClient()
    private val entries = listOf(client.entryFromUri("otpauth://totp/a?secret=JBFHX9CSUMMI2IFV"))

    private class Collector : MobileTotpGeneratorCallback {
        val rounds = LinkedBlockingQueue<List<AuthenticatorCodeResponse>>()
        override fun onCodes(codes: List<AuthenticatorCodeResponse>) { rounds.put(codes) }
        // Returns null if no round arrives within 5 seconds, so a generator that never delivers
        // fails the assertion instead of hanging the test.
        fun next() = rounds.poll(5, TimeUnit.SECONDS)
    }

    private class Clock(start: Long) : MobileCurrentTimeProvider {
        /**
         * AtomicLong because the generator reads the time from its own thread while the test moves
         * it.
         */
        val time = AtomicLong(start)
        override fun now() = time.get().toULong()
    }

    @Test
    fun `start delivers the codes of generateCodes until cancel, then lets go of the callbacks`() {
        // Handle map sizes count the Kotlin callbacks held across the FFI. Cancel releases the
        // collector, but the clock stays registered until both the generator and the handle are
        // destroyed.
        val callbacks = FfiConverterTypeMobileTotpGeneratorCallback.handleMap
        val clocks = FfiConverterTypeMobileCurrentTimeProvider.handleMap
        val (callbacksBefore, clocksBefore) = callbacks.size to clocks.size
        val collector = Collector()
        val generator = MobileTotpGenerator(10u, false, Clock(1000))
        val handle = generator.start(entries, collector) as MobileTotpGenerationHandleImpl
        assertEquals(client.generateCodes(entries, 1000UL), collector.next())
        assertEquals(client.generateCodes(entries, 1000UL), collector.next())
        handle.cancel()
        // Clears any round that was in flight when cancel ran, then waits 50 ms so that a late
        // round would show up.
        collector.rounds.clear()
        Thread.sleep(50)
        assertTrue(collector.rounds.isEmpty())
        assertEquals(callbacksBefore, callbacks.size)
        generator.destroy()
        assertEquals(clocksBefore + 1, clocks.size)
        handle.destroy()
        assertEquals(clocksBefore, clocks.size)
    }

    @Test
    fun `onlyOnCodeChange delivers again only when the codes change`() {
        val collector = Collector()
        val clock = Clock(1000)
        val handle = MobileTotpGenerator(10u, true, clock).start(entries, collector)
        assertEquals(client.generateCodes(entries, 1000UL), collector.next())
        // With the clock held at 1000 the codes stay the same, so no second round may come within
        // 100 ms.
        assertNull(collector.rounds.poll(100, TimeUnit.MILLISECONDS))
        clock.time.set(1030)
        assertEquals(client.generateCodes(entries, 1030UL), collector.next())
        handle.cancel()
    }

    @Test
    fun `start throws for an entry that cannot give codes`() {
        // A URI without a secret makes start throw at once, before any callback runs.
        val broken = entries[0].copy(uri = "otpauth://totp/a")
        assertFailsWith<AuthenticatorException.CodeGenerationException> {
            MobileTotpGenerator(10u, false, Clock(0)).start(listOf(broken), Collector())
        }
    }

    @Test
    fun `benchmark counts at least one generation`() {
        assertTrue(MobileTotpBenchmark(20UL).run(entries[0]) >= 1UL)
    }
}
