/*
 * Declares one mutable Long property that implementations store and read back.
 */
package app.location

interface LocationTimeStore {
    var lastLocationTime: Long
}
