/*
 * Creates the EESIL_Tandas table and fills it with three retreats dated in the current year; any
 * version change drops the table and builds it again. SQLiteOpenHelper runs onCreate the first
 * time the database is opened and onUpgrade when the constructor's version is above the stored
 * one.
 */
package com.pritetix.eesil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

/**
 * Retreats database: the EESIL_Tandas table with the year's retreats.
 */
public class EESILSQLiteHelper extends SQLiteOpenHelper {

	private static final String SQL_CREATE = "CREATE TABLE EESIL_Tandas (anio INTEGER, mes TEXT, "
		+ "version INTEGER, para TEXT, fecha TEXT, lugar TEXT, director TEXT, contacto TEXT)";

	/**
	 * Each execSQL below binds its Object array to the eight placeholders in column order.
	 */
	private static final String SQL_INSERT = "INSERT INTO EESIL_Tandas (anio, mes, version, para, "
		+ "fecha, lugar, director, contacto) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

	public EESILSQLiteHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);

		// Tandas del año en curso
		int anio = Calendar.getInstance().get(Calendar.YEAR);
		db.execSQL(SQL_INSERT, new Object[] {anio, "Julio", 1, "Sacerdotes", "1 al 8 de julio",
			"Casa de Ejercicios de Manresa", "P. Director", "tandas@example.org"});
		db.execSQL(SQL_INSERT, new Object[] {anio, "Agosto", 1, "Jóvenes", "10 al 15 de agosto",
			"Casa de Ejercicios de Loyola", "P. Director", "tandas@example.org"});
		db.execSQL(SQL_INSERT, new Object[] {anio, "Octubre", 1, "Laicos", "3 al 5 de octubre",
			"Casa de Ejercicios de Javier", "P. Director", "tandas@example.org"});
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops every stored row, then reuses onCreate to rebuild the table and its three rows.
		db.execSQL("DROP TABLE IF EXISTS EESIL_Tandas");
		onCreate(db);
	}
}
