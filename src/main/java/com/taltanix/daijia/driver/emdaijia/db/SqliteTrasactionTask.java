/*
 * Single-method callback that runs its work against a given SQLiteDatabase.
 */
package com.taltanix.daijia.driver.emdaijia.db;

import android.database.sqlite.SQLiteDatabase;

public interface SqliteTrasactionTask {
	void execTask(SQLiteDatabase db);
}
