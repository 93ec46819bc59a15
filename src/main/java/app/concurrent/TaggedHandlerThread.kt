/*
 * A HandlerThread that sets a TrafficStats tag on itself before its loop starts.
 */
package app.concurrent

import android.net.TrafficStats
import android.os.HandlerThread

class TaggedHandlerThread(name: String) : HandlerThread(name) {
    override fun run() {
        TrafficStats.setThreadStatsTag(11797)
        super.run()
    }
}
