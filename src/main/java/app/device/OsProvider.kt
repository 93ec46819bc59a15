package app.device

/**
 * Supplies the operating system details through a single read-only property.
 */
interface OsProvider {
    val os: OsInfo
}
