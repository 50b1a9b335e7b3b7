/*
 * Tests the client's entry handling end to end through the native library: parsing otpauth URIs,
 * generating codes against known vectors, building and updating entries, serializing and
 * exporting. One client per test instance serves every test, and entries come from entryFromUri
 * where possible.
 */
package proton.android.authenticator.commonrust

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

class EntriesTest {
    private val client = AuthenticatorMobileClient()

    // RFC 6238's SHA1 test key, "12345678901234567890", in base32.
    private val rfcSecret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"

    @Test
    fun `entryFromUri reads a TOTP and a Steam URI`() {
        // The label and the issuer are percent-encoded, so the expected name and issuer show that
        // the parser decodes %20 and %40.
        val totp = client.entryFromUri("otpauth://totp/ACME%20Co:john%40example.com?secret=JBFHX9CSUMMI2IFV&issuer=ACME%20Co&period=60")
        assertEquals("john@example.com", totp.name)
        assertEquals("ACME Co", totp.issuer)
        assertEquals("JBFHX9CSUMMI2IFV", totp.secret)
        assertEquals(60.toUShort(), totp.period)
        assertEquals(AuthenticatorEntryType.TOTP, totp.entryType)
        // The id is overwritten on both sides because the two parses are not expected to share an
        // id. Every other field must survive a round trip through the entry's own uri.
        assertEquals(totp.copy(id = "x"), client.entryFromUri(totp.uri).copy(id = "x"))

        val steam = client.entryFromUri("otpauth://steam/Steam:gamer?secret=JBFHX9CSUMMI2IFV")
        assertEquals(AuthenticatorEntryType.STEAM, steam.entryType)
        // A Steam URI with a Steam label prefix gives the issuer Steam without any issuer
        // parameter.
        assertEquals("Steam", steam.issuer)
        assertNotEquals(totp.id, steam.id)
    }

    @Test
    fun `entryFromUri rejects bad URIs`() {
        // The first two URIs fail on scheme or type, so they are unsupported. The rest are TOTP
        // URIs that fail on a missing secret, a non-base32 secret, an unknown algorithm or
        // non-numeric digits.
        assertFailsWith<AuthenticatorException.UnsupportedUri> { client.entryFromUri("https://example.com") }
        assertFailsWith<AuthenticatorException.UnsupportedUri> { client.entryFromUri("otpauth://hotp/a?secret=JBSWY3DP") }
        assertFailsWith<AuthenticatorException.ParseException> { client.entryFromUri("otpauth://totp/a") }
        assertFailsWith<AuthenticatorException.ParseException> { client.entryFromUri("otpauth://totp/a?secret=not-base32!") }
        assertFailsWith<AuthenticatorException.ParseException> { client.entryFromUri("otpauth://totp/a?secret=JBSWY3DP&algorithm=MD5") }
        assertFailsWith<AuthenticatorException.ParseException> { client.entryFromUri("otpauth://totp/a?secret=JBSWY3DP&digits=x") }
    }

    @Test
    fun `generateCodes follows RFC 6238 and the Steam alphabet`() {
        val rfc = client.entryFromUri("otpauth://totp/rfc?secret=$rfcSecret&digits=8")
        val codes = client.generateCodes(listOf(rfc), 59UL)
        // 59 seconds with the default 30-second step is counter 1, and the eight digits come from
        // the digits parameter.
        assertEquals("94287082", codes[0].currentCode)
        // The next code is the one at 59 + 30 = 89, which is counter 2.
        assertEquals(client.generateCodes(listOf(rfc), 89UL)[0].currentCode, codes[0].nextCode)
        // 1111111109 / 30 = 37037036. The leading zero in the expected code shows that codes are
        // padded to their digit count rather than treated as numbers.
        assertEquals("07081804", client.generateCodes(listOf(rfc), 1111111109UL)[0].currentCode)
        // The response carries back the entry it was made from, unchanged.
        assertEquals(rfc, codes[0].entry)

        val sha256 = client.entryFromUri("otpauth://totp/rfc?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZA&digits=8&algorithm=SHA256")
        assertEquals("46119246", client.generateCodes(listOf(sha256), 59UL)[0].currentCode)

        val steam = client.entryFromUri("otpauth://steam/gamer?secret=$rfcSecret")
        val steamCode = client.generateCodes(listOf(steam), 59UL)[0].currentCode
        assertEquals(5, steamCode.length)
        // Steam codes are five characters drawn from the given 26-letter alphabet, so the test
        // checks only length and alphabet, not an exact value.
        assertTrue(steamCode.all { it in "23456789BCDFGHJKMNPQRTVWXY" })
    }

    @Test
    fun `generateCodes fails on an entry whose URI cannot give codes`() {
        // Only the uri loses its secret, while the secret field keeps its value. The expected
        // failure therefore shows that generation reads the uri.
        val broken = client.entryFromUri("otpauth://totp/a?secret=JBSWY3DP").copy(uri = "otpauth://totp/a")
        assertFailsWith<AuthenticatorException.CodeGenerationException> { client.generateCodes(listOf(broken), 0UL) }
    }

    @Test
    fun `new entries check name and secret and take defaults`() {
        // The name and the secret carry spaces and the secret is lowercase. The nulls are left to
        // take defaults.
        val entry = client.newTotpEntryFromParams(AuthenticatorEntryTotpCreateParameters(" name ", " jbswy3dpehpk3pxp ", "Issuer", null, null, null, "note"))
        assertEquals("name", entry.name)
        assertEquals("JBFHX9CSUMMI2IFV", entry.secret)
        assertEquals(30.toUShort(), entry.period)
        assertEquals("note", entry.note)
        // The defaults are period 30, six digits and SHA1.
        assertEquals(AuthenticatorEntryTotpParameters("JBFHX9CSUMMI2IFV", "Issuer", 30u, 6u, AuthenticatorTotpAlgorithm.SHA1), client.getTotpParams(entry))

        assertFailsWith<AuthenticatorException.InvalidName> {
            client.newTotpEntryFromParams(AuthenticatorEntryTotpCreateParameters("  ", "JBSWY3DP", "", null, null, null, null))
        }
        assertFailsWith<AuthenticatorException.InvalidSecret> {
            client.newSteamEntryFromParams(AuthenticatorEntrySteamCreateParameters("gamer", "1nvalid!", null))
        }
        val steam = client.newSteamEntryFromParams(AuthenticatorEntrySteamCreateParameters("gamer", "JBSWY3DP", null))
        // A Steam entry takes the issuer Steam and five digits, with the same period and algorithm
        // defaults.
        assertEquals(AuthenticatorEntryTotpParameters("JBSWY3DP", "Steam", 30u, 5u, AuthenticatorTotpAlgorithm.SHA1), client.getTotpParams(steam))
    }

    @Test
    fun `updateEntry keeps the id and can switch the type`() {
        val entry = client.entryFromUri("otpauth://totp/old?secret=JBSWY3DP")
        // The contents ask for STEAM with an empty issuer, and the checks below show that the type
        // sets the issuer to Steam.
        val updated = client.updateEntry(entry, AuthenticatorEntryUpdateContents("new", "GEZDGNBV", "", 30u, 6u, AuthenticatorTotpAlgorithm.SHA1, "n", AuthenticatorEntryType.STEAM))
        assertEquals(entry.id, updated.id)
        assertEquals("new", updated.name)
        assertEquals(AuthenticatorEntryType.STEAM, updated.entryType)
        assertEquals("Steam", updated.issuer)
        assertFailsWith<AuthenticatorException.InvalidName> {
            client.updateEntry(entry, AuthenticatorEntryUpdateContents("", "GEZDGNBV", "", 30u, 6u, AuthenticatorTotpAlgorithm.SHA1, null, AuthenticatorEntryType.TOTP))
        }
    }

    @Test
    fun `serialized entries read back equal and garbage fails`() {
        val a = client.entryFromUri("otpauth://totp/I:a?secret=JBSWY3DP&issuer=I").copy(note = "note")
        val b = client.entryFromUri("otpauth://steam/b?secret=GEZDGNBV")
        assertEquals(a, client.deserializeEntry(client.serializeEntry(a)))
        assertEquals(listOf(a, b), client.deserializeEntries(client.serializeEntries(listOf(a, b))))
        assertFailsWith<AuthenticatorException.SerializationException> { client.deserializeEntry("garbage".toByteArray()) }
        assertFailsWith<AuthenticatorException.SerializationException> {
            // One bad element fails the whole batch, even when it comes after a valid one.
            client.deserializeEntries(listOf(client.serializeEntry(a), byteArrayOf(1, 2)))
        }
    }

    @Test
    fun `exports hold each entry and the password export hides the secret`() {
        val entries = listOf(
            client.entryFromUri("otpauth://totp/a?secret=JBFHX9CSUMMI2IFV"),
            client.entryFromUri("otpauth://steam/b?secret=GEZDGNBVGY3TQOJQ"),
        )
        val plain = client.exportEntries(entries)
        entries.forEach {
            // The plain export is checked only by substring: each entry's id, as a JSON string
            // field, and its uri must appear verbatim.
            assertTrue(plain.contains("\"id\":\"${it.id}\""))
            assertTrue(plain.contains(it.uri))
        }
        val sealed = client.exportEntriesWithPassword(entries, "password")
        // The password export must not contain any secret in the clear, and it must carry a salt
        // field.
        entries.forEach { assertFalse(sealed.contains(it.secret)) }
        assertTrue(sealed.contains("\"salt\""))
    }
}
