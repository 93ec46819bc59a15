/*
 * Declares a yes-or-no check of whether a host is acceptable.
 */
package app.logging

interface DomainChecker {
    fun isAcceptableDomain(
        host: String,
        includeDefault: Boolean = false,
        alternativeAppDomains: List<String> = emptyList(),
    ): Boolean
}
