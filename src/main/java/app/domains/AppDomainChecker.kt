package app.domains

import app.content.UserSession
import app.logging.DomainChecker
import java.util.Locale

class AppDomainChecker(private val configRepository: UserSession) : DomainChecker {

    private fun normalizeHost(host: String) : String{
        return host.lowercase(Locale.UK).removePrefix("www.")
    }

    private fun normalizeHosts(hosts : List<String>) = hosts.map { host -> normalizeHost(host) }

    override fun isAcceptableDomain(
        host: String,
        includeDefault: Boolean,
        alternativeAppDomains: List<String>,
    ): Boolean {

        val appDomains = normalizeHosts(alternativeAppDomains + configRepository.domain)
        val normalizedHost = normalizeHost(host.lowercase(Locale.UK))

        return appDomains
            .contains(normalizedHost) ||
                (includeDefault && (normalizedHost == "publisher.example" || normalizedHost.endsWith(".publisher.example")))
    }

}
