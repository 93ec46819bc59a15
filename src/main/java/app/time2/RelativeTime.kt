package app.time2

import i60.i0_2
import i60.k0_2
import i60.n_2
import i60.o_2

/**
 * Built on first use and reused for every absolute format.
 */
private val formatter: n_2<i60.j_2> by lazy { buildFormatter() }

private fun buildFormatter(): n_2<i60.j_2> {
  val firstPart: n_2<h60.q_2> = h60.q_2.Companion.a {
    appendDatePart()
  }

  val secondPart: n_2<h60.v_2> = app.time2.Companion.a {
    appendTimePart()
  }

  // The output is the date part, a space, then the time part.
  return i60.j_2.k.a {
    appendDateTime(firstPart, secondPart)
  }
}

private fun o_2.a_2.appendDatePart() {
  o_2.a_2.a_3.a(this, null, 1, null)
  i60.p_2.b(this, ' ')
  this.o(i0_2.b_5.b())
  i60.p_2.b(this, ' ')
  o_2.a_2.a_3.c(this, null, 1, null)
}

private fun o_2.d_2.appendTimePart() {
  o_2.d_2.a_2.a(this, null, 1, null)
  i60.p_2.b(this, ':')
  this.p(k0_2.ZERO)
}

private fun o_2.c_2.appendDateTime(dateFormat: n_2<*>, timeFormat: n_2<*>) {
  this.v(dateFormat)
  i60.p_2.b(this, ' ')
  this.l(timeFormat)
}

private fun h60.n_2.formatAbsolute(): String = h60.p_2.b(this, formatter, null, 2, null)

/**
 * "Just now" : less than a minute ago
 * "N min"    : less than an hour ago
 * "N hr"     : less than a day ago
 * "N dy"     : less than 30 days ago
 * "N mn"     : months ago, within the same year
 * "N yr"     : a year or more ago
 * Otherwise the absolute date and time is returned.
 */
fun h60.n_2.formattedDate(): String {
  val timeSince = h60.a_2.a_3.a.a().e(this)

  // When this test on the elapsed time passes, the absolute date and time is shown instead of a
  // relative label.
  if (s50.b_2.F(timeSince)) return formatAbsolute()

  // Each check runs only if the finer unit failed, so 90 minutes gives "1 hr", not "90 min".
  if (s50.b_2.s(timeSince) < 60L) return "Just now"
  if (s50.b_2.q(timeSince) < 60L) return "${s50.b_2.q(timeSince)} min"
  if (s50.b_2.o(timeSince) < 24L) return "${s50.b_2.o(timeSince)} hr"
  // Thirty days or more falls through to the calendar-period checks below.
  if (s50.b_2.n(timeSince) < 30L) return "${s50.b_2.n(timeSince)} dy"

  val timePeriod = h60.o_2.b(
    this,
    h60.a_2.a_3.a.a(),
    app.time2.Companion.a(),
  )

  // A period under 30 days but still in a different month can have zero months, which falls
  // through to the absolute format.
  if (timePeriod.j() == 0 && timePeriod.e() > 0) return "${timePeriod.e()} mn"
  if (timePeriod.j() > 0) return "${timePeriod.j()} yr"

  return formatAbsolute()
}
