/*
 * Exercises the client-side objects: AuthenticatorCrypto round trips, AuthenticatorEntrySorter
 * merging local and remote lists, SyncOperationChecker choosing one operation per entry, and
 * AuthenticatorIssuerMapper lookups. Entries are built once from URIs and reused, and copies with
 * changed fields stand in for edited data.
 */
package proton.android.authenticator.commonrust

import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class ObjectsTest {
    private val client = AuthenticatorMobileClient()
    private val a = client.entryFromUri("otpauth://totp/a?secret=JBFHX9CSUMMI2IFV")
    private val b = client.entryFromUri("otpauth://steam/b?secret=GEZDGNBVGY3TQOJQ")
    private val c = client.entryFromUri("otpauth://totp/c?secret=GEZDGNBV")

    @Test
    fun `encrypted entries decrypt to the same models`() {
        val crypto = AuthenticatorCrypto()
        val key = crypto.generateKey()
        assertEquals(32, key.size)
        assertEquals(a, crypto.decryptEntry(crypto.encryptEntry(a, key), key))
        assertEquals(listOf(a, b), crypto.decryptManyEntries(crypto.encryptManyEntries(listOf(a, b), key), key))
        // A second generated key must fail to decrypt, and a 3-byte key must fail to encrypt.
        assertFailsWith<AuthenticatorException> { crypto.decryptEntry(crypto.encryptEntry(a, key), crypto.generateKey()) }
        assertFailsWith<AuthenticatorException> { crypto.encryptEntry(a, byteArrayOf(1, 2, 3)) }
    }

    @Test
    fun `sort merges by id, keeps the newer order and renumbers`() {
        // For each id the newer copy wins: a keeps local time 10 over remote time 1, and b takes
        // remote time 20 over local time 10. c exists only remotely; the merged list b, a, c is
        // renumbered 0, 1, 2.
        val local = listOf(AuthenticatorEntryWithOrder(a, 10, 5), AuthenticatorEntryWithOrder(b, 10, 7))
        val remote = listOf(AuthenticatorEntryWithOrder(b, 20, 1), AuthenticatorEntryWithOrder(c, 5, 6), AuthenticatorEntryWithOrder(a, 1, 9))
        val sorted = AuthenticatorEntrySorter().sort(local, remote)
        assertEquals(listOf(b.id to 20L, a.id to 10L, c.id to 5L), sorted.map { it.entry.id to it.modifyTime })
        assertEquals(listOf(0, 1, 2), sorted.map { it.order })
    }

    @Test
    fun `calculateOperations follows each sync rule`() {
        val checker = SyncOperationChecker()
        // Remote entries get id "r-" plus the entry id, revision 3 and time 100; local entries
        // share time 100 and an optional local modify time.
        fun remote(e: AuthenticatorEntryModel, time: Long = 100) = RemoteEntry("r-${e.id}", 3u, e, time)
        fun local(e: AuthenticatorEntryModel, state: LocalEntryState, localTime: Long? = null) = LocalEntry(e, state, 100, localTime)
        fun plan(r: List<RemoteEntry>, l: List<LocalEntry>) = checker.calculateOperations(r, l).map { it.operation to it.entry }
        val changed = a.copy(name = "changed")

        // A remote-only entry becomes UPSERT and carries the remote id and revision.
        assertEquals(listOf(EntryOperation("r-${a.id}", 3u, a, OperationType.UPSERT)), checker.calculateOperations(listOf(remote(a)), emptyList()))
        assertEquals(emptyList(), plan(listOf(remote(a)), listOf(local(a, LocalEntryState.SYNCED))))
        assertEquals(listOf(OperationType.UPSERT to a), plan(listOf(remote(a)), listOf(local(changed, LocalEntryState.SYNCED))))
        assertEquals(listOf(OperationType.UPSERT to a), plan(listOf(remote(a)), listOf(local(a, LocalEntryState.PENDING_SYNC))))
        // A pending local edit is pushed only when its local time reaches the remote time of 100;
        // at 99 or with no local time, the remote copy overwrites it.
        assertEquals(listOf(OperationType.PUSH to changed), plan(listOf(remote(a)), listOf(local(changed, LocalEntryState.PENDING_SYNC, 100))))
        assertEquals(listOf(OperationType.UPSERT to a), plan(listOf(remote(a)), listOf(local(changed, LocalEntryState.PENDING_SYNC, 99))))
        assertEquals(listOf(OperationType.UPSERT to a), plan(listOf(remote(a)), listOf(local(changed, LocalEntryState.PENDING_SYNC))))
        assertEquals(listOf(OperationType.DELETE_LOCAL_AND_REMOTE to a), plan(listOf(remote(a)), listOf(local(a, LocalEntryState.PENDING_TO_DELETE))))
        // With no remote entries, synced and pending-delete entries are deleted locally,
        // pending-sync entries are pushed, and the remote id and revision are null.
        assertEquals(
            listOf(EntryOperation(null, null, a, OperationType.DELETE_LOCAL), EntryOperation(null, null, b, OperationType.PUSH), EntryOperation(null, null, c, OperationType.DELETE_LOCAL)),
            checker.calculateOperations(emptyList(), listOf(local(a, LocalEntryState.SYNCED), local(b, LocalEntryState.PENDING_SYNC), local(c, LocalEntryState.PENDING_TO_DELETE))),
        )
    }

    @Test
    fun `lookup finds known issuers in any case`() {
        val mapper = AuthenticatorIssuerMapper()
        // The lookup trims spaces and ignores case; unknown issuers give null.
        assertEquals(IssuerInfo("github.com", "https://github.com/favicon.ico"), mapper.lookup(" gitHUB "))
        assertNull(mapper.lookup("No Such Issuer"))
    }
}
