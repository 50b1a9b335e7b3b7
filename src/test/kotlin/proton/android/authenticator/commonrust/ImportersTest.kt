/*
 * Checks each AuthenticatorImporter format against inputs built in the test. They cover plain
 * text, JSON, CSV, protobuf QR payloads, zip files and AES-GCM encrypted vaults sealed with JDK
 * crypto. Each test compares the imported (issuer, name) pairs and the error contexts, and checks
 * the exception type that the importer throws for a missing password, a wrong password or
 * unreadable content. Encrypted fixtures use fresh random keys and nonces on each run, so only the
 * importer's decryption is pinned, not any fixed bytes.
 */
package proton.android.authenticator.commonrust

import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.Base64
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class ImportersTest {
    private val importer = AuthenticatorImporter()
    private val client = AuthenticatorMobileClient()
    private val b64 = Base64.getEncoder()

    /**
     * Reduces a result to issuer and name pairs, so the tests compare these without the generated
     * ids.
     */
    private fun names(result: AuthenticatorImportResult) = result.entries.map { it.issuer to it.name }

    // Returns ciphertext | 16-byte tag.
    private fun gcm(key: ByteArray, iv: ByteArray, plain: ByteArray): ByteArray =
        Cipher.getInstance("AES/GCM/NoPadding").run {
            // A 128-bit tag means the output is always 16 bytes longer than the input, which the
            // vault builders below depend on when they split off the tag.
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
            doFinal(plain)
        }

    private fun random(size: Int) = ByteArray(size).also { SecureRandom().nextBytes(it) }
    /**
     * Lowercase, two digits per byte; Java's formatter turns negative bytes into their unsigned
     * value, so 0xff stays "ff".
     */
    private fun ByteArray.hex() = joinToString("") { "%02x".format(it) }

    @Test
    fun `text imports read a URI a line and report the bad ones`() {
        val text = "otpauth://totp/A:a?secret=JBSWY3DP&issuer=A\n\n  otpauth://steam/b?secret=GEZDGNBV  \nnot a uri\n"
        val aegis = importer.importFromAegisTxt(text)
        assertEquals(listOf("A" to "a", "Steam" to "b"), names(aegis))
        // The message is read back from the result itself, so only the context and the single
        // error are pinned.
        assertEquals(listOf(AuthenticatorImportError("line 4", aegis.errors[0].message)), aegis.errors)
        assertEquals(names(aegis), names(importer.importFromEnteTxt(text)))
    }

    private val aegisDb = """{"version":2,"entries":[
        {"type":"totp","name":"a","issuer":"A","note":"n","info":{"secret":"JBSWY3DP","algo":"SHA256","digits":8,"period":60}},
        {"type":"hotp","name":"h","issuer":"H","info":{"secret":"JBSWY3DP","algo":"SHA1","digits":6,"counter":1}},
        {"type":"steam","name":"s","issuer":"Steam","info":{"secret":"GEZDGNBV","algo":"SHA1","digits":5,"period":30}}]}"""

    @Test
    fun `aegis json reads plain and encrypted vaults`() {
        // Version 1 with null slots and params holds the db as a plain object. The hotp entry is
        // the only one refused and is reported as "entry 2", counting from 1, while the SHA256,
        // 8-digit, 60-second parameters and the note carry over.
        val plain = importer.importFromAegisJson("""{"version":1,"header":{"slots":null,"params":null},"db":$aegisDb}""", null)
        assertEquals(listOf("A" to "a", "Steam" to "s"), names(plain))
        assertEquals(AuthenticatorEntryTotpParameters("JBSWY3DP", "A", 60u, 8u, AuthenticatorTotpAlgorithm.SHA256), client.getTotpParams(plain.entries[0]))
        assertEquals("n", plain.entries[0].note)
        assertEquals(listOf("entry 2"), plain.errors.map { it.context })

        // The slot key below is scrypt("password", salt 00112233445566778899aabbccddeeff, n=1024, r=8,
        // p=1, 32 bytes), computed with Python's hashlib.scrypt since the JDK has no scrypt.
        val slotKey = "f1ce526861012b22e90e9955c97e23060f9d0068c2bd73f6ffc32b5f73294a1e".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val master = random(32)
        val (slotNonce, dbNonce) = random(12) to random(12)
        // The 32-byte master key seals to 48 bytes; the vault stores bytes 0 to 32 as the key and
        // 32 to 48 as its tag.
        val sealedKey = gcm(slotKey, slotNonce, master)
        val sealedDb = gcm(master, dbNonce, aegisDb.toByteArray())
        // Each half goes in as hex, while the db keeps only the ciphertext, base64 encoded, with
        // its last 16 bytes moved into params.tag.
        val vault = """{"version":1,"header":{"slots":[{"type":1,"uuid":"u","key":"${sealedKey.copyOf(32).hex()}",
            "key_params":{"nonce":"${slotNonce.hex()}","tag":"${sealedKey.copyOfRange(32, 48).hex()}"},
            "n":1024,"r":8,"p":1,"salt":"00112233445566778899aabbccddeeff"}],
            "params":{"nonce":"${dbNonce.hex()}","tag":"${sealedDb.copyOfRange(sealedDb.size - 16, sealedDb.size).hex()}"}},
            "db":"${b64.encodeToString(sealedDb.copyOf(sealedDb.size - 16))}"}"""
        assertEquals(names(plain), names(importer.importFromAegisJson(vault, "password")))
        assertFailsWith<AuthenticatorImportException.MissingPassword> { importer.importFromAegisJson(vault, null) }
        assertFailsWith<AuthenticatorImportException.BadPassword> { importer.importFromAegisJson(vault, "wrong") }
        // Malformed JSON fails as BadContent, separately from the password errors above.
        assertFailsWith<AuthenticatorImportException.BadContent> { importer.importFromAegisJson("{]", null) }
    }

    @Test
    fun `2fas reads plain and encrypted files`() {
        val services = """[{"name":"Svc","secret":"JBSWY3DP","otp":{"account":"a","issuer":"A","digits":6,"period":30,"algorithm":"SHA1","tokenType":"TOTP"}},
            {"name":"Game","secret":"GEZDGNBV","otp":{"account":"s","tokenType":"STEAM"}},
            {"name":"Counter","secret":"GEZDGNBV","otp":{"account":"c","tokenType":"HOTP"}}]"""
        // The first service imports with otp.issuer "A" rather than its name "Svc". The steam one
        // gets issuer "Steam" with no issuer given, and the HOTP one is refused as "entry 3".
        val plain = importer.importFrom2fas("""{"services":$services,"schemaVersion":4}""", null)
        assertEquals(listOf("A" to "a", "Steam" to "s"), names(plain))
        assertEquals(listOf("entry 3"), plain.errors.map { it.context })

        val (salt, iv) = random(32) to random(12)
        // PBKDF2 with HMAC-SHA256, 10000 rounds and a 256-bit key, from the 32-byte salt, gives
        // the AES key.
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec("secret".toCharArray(), salt, 10000, 256)).encoded
        // Layout is base64(ciphertext|tag):base64(salt):base64(iv). The services array is empty,
        // so entries can only come from decrypting this field.
        val sealed = listOf(gcm(key, iv, services.toByteArray()), salt, iv).joinToString(":") { b64.encodeToString(it) }
        val file = """{"services":[],"servicesEncrypted":"$sealed","schemaVersion":4}"""
        assertEquals(names(plain), names(importer.importFrom2fas(file, "secret")))
        assertFailsWith<AuthenticatorImportException.MissingPassword> { importer.importFrom2fas(file, null) }
        assertFailsWith<AuthenticatorImportException.BadPassword> { importer.importFrom2fas(file, "wrong") }
    }

    @Test
    fun `bitwarden reads json and csv exports`() {
        // A bare secret imports with an empty issuer and the item name as its name. An item whose
        // totp is null is skipped without an error, as errors stays empty.
        val json = """{"items":[{"name":"Site","login":{"username":"u","totp":"otpauth://totp/Site:u?secret=JBSWY3DP&issuer=Site"}},
            {"name":"Bare","login":{"username":"v","totp":"GEZDGNBV"}},{"name":"None","login":{"username":"w","totp":null}}]}"""
        val fromJson = importer.importFromBitwardenJson(json)
        assertEquals(listOf("Site" to "u", "" to "Bare"), names(fromJson))
        assertEquals(emptyList(), fromJson.errors)

        // CRLF rows with a quoted comma and doubled quotes, a quoted newline inside notes, and a
        // last row with an empty totp that is left out of the result.
        val csv = "folder,favorite,type,name,notes,fields,login_uri,login_username,login_password,login_totp\r\n" +
            ",,login,\"Quoted, \"\"name\"\"\",,,,u,p,GEZDGNBV\r\n" +
            ",,login,Site,\"multi\nline\",,,u,p,otpauth://totp/Site:u?secret=JBSWY3DP&issuer=Site\r\n" +
            ",,login,Empty,,,,u,p,\r\n"
        assertEquals(listOf("" to "Quoted, \"name\"", "Site" to "u"), names(importer.importFromBitwardenCsv(csv)))
        // A header without the expected columns is refused as a whole, not row by row.
        assertFailsWith<AuthenticatorImportException.BadContent> { importer.importFromBitwardenCsv("a,b\n1,2\n") }
    }

    /**
     * Protobuf wire format: the tag byte is field << 3 with wire type 0 (varint) or 2
     * (length-delimited). One byte each for the tag, length and value works only while the field
     * is at most 15 and the length or value is below 128.
     */
    private fun proto(field: Int, value: Int) = byteArrayOf((field shl 3).toByte(), value.toByte())
    private fun proto(field: Int, bytes: ByteArray) = byteArrayOf((field shl 3 or 2).toByte(), bytes.size.toByte()) + bytes

    @Test
    fun `google qr reads the migration payload`() {
        // Nested message in field 1 of the payload; the shared 20-byte secret and issuer "G"
        // differ between items only by name and the value of field 6.
        fun item(name: String, type: Int) = proto(1, proto(1, "12345678901234567890".toByteArray()) + proto(2, name.toByteArray()) +
            proto(3, "G".toByteArray()) + proto(4, 1) + proto(5, 2) + proto(6, type))
        // The item whose field 6 is 1 is refused as "entry 2", between two that import.
        val payload = item("one", 2) + item("counter", 1) + item("two", 2) + proto(2, 1)
        // URL-encodes the base64 because it may contain +, / and =.
        val uri = "otpauth-migration://offline?data=" + URLEncoder.encode(b64.encodeToString(payload), "UTF-8")
        val result = importer.importFromGoogleQr(uri)
        assertEquals(listOf("G" to "one", "G" to "two"), names(result))
        assertEquals(listOf("entry 2"), result.errors.map { it.context })
        // Generating at time 59 checks that the raw secret bytes from the payload come through as
        // a working TOTP secret.
        assertEquals("94287082", client.generateCodes(result.entries, 59UL)[0].currentCode)
        // A URI that is not a migration payload is BadContent.
        assertFailsWith<AuthenticatorImportException.BadContent> { importer.importFromGoogleQr("https://example.com") }
    }

    @Test
    fun `lastpass reads its accounts`() {
        // timeStep becomes period (60 for the second account), and "!!" is not a valid secret, so
        // the third account is refused as "entry 3".
        val json = """{"version":3,"accounts":[{"issuerName":"L","userName":"a","secret":"JBSWY3DP","timeStep":30,"digits":6,"algorithm":"SHA1"},
            {"issuerName":"M","userName":"b","secret":"GEZDGNBV","timeStep":60,"digits":8,"algorithm":"SHA512"},
            {"issuerName":"N","userName":"c","secret":"!!","timeStep":30,"digits":6,"algorithm":"SHA1"}]}"""
        val result = importer.importFromLastpassJson(json)
        assertEquals(listOf("L" to "a", "M" to "b"), names(result))
        assertEquals(60.toUShort(), result.entries[1].period)
        assertEquals(listOf("entry 3"), result.errors.map { it.context })
    }

    @Test
    fun `pass zip reads the items with a totp uri`() {
        // The item with an empty totpUri is left out. The names come from each totpUri, not from
        // the metadata name ("Two" imports as "" to "two"), while the metadata note is kept.
        val data = """{"vaults":{"v1":{"name":"Vault","items":[
            {"data":{"metadata":{"name":"One","note":"n"},"content":{"totpUri":"otpauth://totp/P:one?secret=JBSWY3DP&issuer=P"}}},
            {"data":{"metadata":{"name":"Login","note":""},"content":{"totpUri":""}}},
            {"data":{"metadata":{"name":"Two","note":""},"content":{"totpUri":"otpauth://totp/two?secret=GEZDGNBV"}}}]}}}"""
        // Builds the zip in memory, with data.json under an Export folder.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use {
                it.putNextEntry(ZipEntry("Export/data.json"))
                it.write(data.toByteArray())
                it.closeEntry()
            }
        }.toByteArray()
        val result = importer.importFromPassZip(zip)
        assertEquals(listOf("P" to "one", "" to "two"), names(result))
        assertEquals("n", result.entries[0].note)
        // Bytes that are not a zip fail as BadContent.
        assertFailsWith<AuthenticatorImportException.BadContent> { importer.importFromPassZip(byteArrayOf(1, 2, 3)) }
    }

    @Test
    fun `own exports import back with their ids`() {
        val entries = listOf(
            client.entryFromUri("otpauth://totp/A:a?secret=JBSWY3DP&issuer=A").copy(note = "note"),
            client.entryFromUri("otpauth://steam/b?secret=GEZDGNBV"),
        )
        // The whole models, ids and note included, compare equal after the round trip, both plain
        // and with a password.
        assertEquals(entries, importer.importFromProtonAuthenticator(client.exportEntries(entries)).entries)
        val sealed = client.exportEntriesWithPassword(entries, "pw")
        assertEquals(entries, importer.importFromProtonAuthenticatorWithPassword(sealed, "pw").entries)
        assertFailsWith<AuthenticatorImportException.BadPassword> { importer.importFromProtonAuthenticatorWithPassword(sealed, "other") }
        assertFailsWith<AuthenticatorImportException.BadContent> { importer.importFromProtonAuthenticator("nonsense") }
    }
}
