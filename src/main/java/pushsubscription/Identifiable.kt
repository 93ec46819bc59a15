/*
 * Contract for types that expose a nullable string identifier.
 */
package pushsubscription

interface Identifiable {
    val id: String?
}
