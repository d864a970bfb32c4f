/*
 * Builds one Database on the first call and returns that same object on every later call, whatever
 * context is passed.
 */
package zennetro.mytarotcardsdeck.db

import android.content.Context

object SQLiteDatabase {
    private var instance: Database? = null

    fun getInstance(context: Context): Database {
        if (instance == null) {
            instance = Database(context)
        }

        return instance!!
    }

}
