/*
 * Callback that receives an open SQLiteDatabase and runs its work on it.
 */
package com.taltanix.daijia.driver.namaodaijia.db;

import android.database.sqlite.SQLiteDatabase;

public interface SqliteTrasactionTask {
    void execTask(SQLiteDatabase database);
}
