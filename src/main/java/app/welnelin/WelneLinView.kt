package app.welnelin

/**
 * Reports whether the host is attached and whether it has active content.
 */
interface WelneLinView {
    fun isAttached(): Boolean
    fun hasActiveContent(): Boolean
}
