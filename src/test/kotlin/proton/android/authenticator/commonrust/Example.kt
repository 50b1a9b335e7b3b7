package proton.android.authenticator.commonrust

/**
 * The library's example: builds an entry from each otpauth URI on the command line and prints its
 * issuer, name, and current and next code.
 */
object Example {
    @JvmStatic
    fun main(args: Array<String>) {
        AuthenticatorMobileClient().use { client ->
            val entries = args.map { client.entryFromUri(it) }
            // Codes are computed for the current time in whole seconds, with the milliseconds
            // truncated.
            val now = System.currentTimeMillis() / 1000
            client.generateCodes(entries, now.toULong()).forEach {
                println("${it.entry.issuer}\t${it.entry.name}\t${it.currentCode}\t${it.nextCode}")
            }
        }
    }
}
