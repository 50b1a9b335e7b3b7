/*
 * Checks that the native library loads and reports a version, and that a registered logger
 * receives emitted logs.
 */
package proton.android.authenticator.commonrust

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class CoreTest {
    @Test
    fun `library loads and reports its version`() {
        assertTrue(libraryVersion().isNotBlank())
    }

    @Test
    fun `registered logger receives emitted logs`() {
        val received = mutableListOf<Pair<AuthenticatorLogLevel, String>>()
        registerAuthenticatorLogger(object : AuthenticatorLogger {
            override fun log(level: AuthenticatorLogLevel, message: String) {
                received += level to message
            }
        })
        emitLog(AuthenticatorLogLevel.INFO, "first")
        emitLog(AuthenticatorLogLevel.ERROR, "second")
        // The expected list is exact, so the order matters, the levels matter, and no other log
        // may reach the logger.
        assertEquals(listOf(AuthenticatorLogLevel.INFO to "first", AuthenticatorLogLevel.ERROR to "second"), received)
    }
}
