package app.work

import android.content.Context
import androidx.work.g0_2
import androidx.work.i_2
import androidx.work.z_2

class WorkManagerEnqueuer(private val appContext: Context): UniqueWorkEnqueuer {
    override fun enqueue(
        workRequest: z_2,
        uniqueWorkName: String
    ) {
        // Every call passes the application context, the REPLACE policy and the caller's unique
        // name with the request.
        g0_2.g(appContext)
            .d(uniqueWorkName, i_2.REPLACE, workRequest)

    }

    private val enabled: Boolean = true

}
