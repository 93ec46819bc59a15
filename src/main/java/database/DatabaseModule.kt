package database

import android.content.Context
import com.evlarex.database.JaltevioNewsDatabase
import androidx.room.Room

object DatabaseModule {

    fun provideDatabase(context: Context): JaltevioNewsDatabase {
        // The name "jaltevio-news-database" identifies the stored database, so changing it points
        // the app at a new, empty one.
        return Room.databaseBuilder(context, JaltevioNewsDatabase::class.java, "jaltevio-news-database").build()
    }
}
