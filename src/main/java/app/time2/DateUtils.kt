/*
 * Date helpers built around the current date in a time zone: today, yesterday, a strict
 * before-cutoff test, a today check, and string parsing that yields null on failure. The private
 * formatters are built once, when the file's top-level values initialize.
 */
package app.time2

import h60.r_2
import h60.t_2
import h60.v_2
import h60.x_2
import h60.y_2
import i60.i0_2
import i60.k0_2
import i60.n_2
import i60.o_2
import java.time.DayOfWeek

/**
 * Computed once at initialization, so it does not follow later changes of date.
 */
private val firstDayOfWeek: DayOfWeek = yesterday().c()

private val monthNameFormatter: n_2<h60.q_2> = h60.q_2.Companion.a {
  o(i0_2.b_5.b())
}

private val shortDateFormatter: n_2<h60.q_2> = h60.q_2.Companion.a {
  o_2.a_2.a_3.a(this, null, 1, null)
  i60.p_2.b(this, '/')
  o_2.a_2.a_3.b(this, null, 1, null)
  i60.p_2.b(this, '/')
  o_2.a_2.a_3.c(this, null, 1, null)
}

private val timeFormatter: n_2<v_2> = v_2.Companion.a {
  o_2.d_2.a_2.a(this, null, 1, null)
  i60.p_2.b(this, ':')
  p(k0_2.ZERO)
}

private val yesterdayFormatter: n_2<t_2> = t_2.Companion.a {
  i("1d \u2022 ")
  l(timeFormatter)
}

private val dateTimeFormatter: n_2<t_2> = t_2.Companion.a {
  l(timeFormatter)
  i(" \u2022 ")
  v(shortDateFormatter)
}

fun now(): h60.q_2 = ZonedDates.currentDateIn(x_2.Companion.a())

fun yesterday(): h60.q_2 = r_2.a(now(), 1, h60.j_2.Companion.a())

/**
 * True only when the receiver is strictly before r_2.a(today, amount, unit); an equal date gives
 * false.
 */
fun h60.q_2.isOlderThan(
  amount: Int,
  unit: h60.j_2.b_2,
  timeZone: x_2 = x_2.Companion.a(),
): Boolean {
  val today = ZonedDates.currentDateIn(timeZone)
  val daysInPastDate = r_2.a(today, amount, unit)

  return this < daysInPastDate
}

val h60.q_2.isToday: Boolean
  get() = this.d() == now().d()

fun String.parseDate(timeZone: x_2 = x_2.Companion.a()): h60.q_2? {
  return try {
    y_2.b(h60.n_2.a_2.h(h60.n_2.Companion, this, null, 2, null), timeZone).b()
  } catch (e: IllegalArgumentException) {
    l80.a_2.a.r("DateFormatting").a("Unable to parse date string ($this). ${e.message}")

    return null
  }
}
