package database

import android.content.Context
import com.evlarex.database.JaltevioNewsDatabase
import s8.q_2

object DatabaseModule {

    fun provideDatabase(context: Context): JaltevioNewsDatabase {
        // The name "jaltevio-news-database" identifies the stored database, so changing it points
        // the app at a new, empty one.
        return q_2.a(context, JaltevioNewsDatabase::class.java, "jaltevio-news-database").d()
    }
}
