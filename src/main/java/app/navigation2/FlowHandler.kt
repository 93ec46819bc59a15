/*
 * Single callback through which AppFlow navigation requests are delivered.
 */
package app.navigation2

interface FlowHandler {

    fun onFlow(flow: AppFlow)
}
