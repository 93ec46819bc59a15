/*
 * Millisecond time source; the nested system variant returns System.currentTimeMillis().
 */
package app.time2

fun interface Clock {
  fun get(): Long

  class SystemClock : Clock {
    override fun get(): Long = System.currentTimeMillis()
  }
}
