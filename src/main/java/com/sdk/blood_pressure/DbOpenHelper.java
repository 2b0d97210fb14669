/*
 * Wraps the SQLite database that holds pulse measurements. open() builds the schema helper and
 * must be called before any other method, because each of them goes through mDBHelper. Rows are
 * written with their time formatted as text by the shared dateFormat. The readers return Cursors
 * over the same seven columns, ordered by that time text, for all rows or for a recent window. The
 * format runs from year down to second in fixed widths, so text order matches time order, which
 * both ORDER BY and the >= cutoff rely on.
 */
package com.sdk.blood_pressure;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.blood_pressure.Database.CreateDB;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DbOpenHelper {

    private static final String DATABASE_NAME = "Cardiac_Dx.db";
    private static final int DATABASE_VERSION = 2;
    /**
     * Static, so the connection opened by the latest open() is shared by every instance; close()
     * closes that one.
     */
    public static SQLiteDatabase mDB;
    private Context mCtx = null;

    private DatabaseHelper mDBHelper;
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        db.execSQL(Database.CreateDB._CREATE);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // 버전 1 DB에는 precise 컬럼이 없으므로 추가
            if(oldVersion == 1) {
                // Only an upgrade from version 1 needs work. The ALTER runs inside a transaction,
                // and endTransaction in finally rolls it back unless setTransactionSuccessful was
                // reached.
                try {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE " + Database.CreateDB._TABLENAME +
                            " ADD COLUMN " + Database.CreateDB.PRC + " Boolean DEFAULT False");

                    db.setTransactionSuccessful();
                } catch (IllegalStateException e) {
                } finally {
                    db.endTransaction();
                }
            }

        }
    }
    public DbOpenHelper(Context context) {
        this.mCtx = context;
    }
    public DbOpenHelper open() throws SQLException {
        mDBHelper =new DatabaseHelper(mCtx, DATABASE_NAME, null, DATABASE_VERSION);
        mDB = mDBHelper.getWritableDatabase();
        return this;
    }
    public void close() {
        mDB.close();
    }



    // Insert DB
    public boolean insertColumn(Date date, int pRate, boolean Arrhy, boolean Tachy, boolean Brady, String state, boolean precise){

        SQLiteDatabase db;
        db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(CreateDB.M_DT, dateFormat.format(date));
        values.put(CreateDB.PULSE_R, pRate);
        values.put(CreateDB.ARRHY, Arrhy);
        values.put(CreateDB.TACHY, Tachy);
        values.put(CreateDB.BRADY, Brady);
        values.put(CreateDB.STAT, state);
        values.put(CreateDB.PRC, precise);

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so the result
        // is true only for a stored row.
        return db.insert(CreateDB._TABLENAME, null, values) != -1;

    }

    // Select All

    public Cursor getAllColumns(){ //오름차순
        return mDBHelper.getReadableDatabase().rawQuery( "SELECT M_dt,Pulse_rate,arrhythmia,tachycardia,bradycardia,state,precise FROM Cardiac_Dx  ORDER BY 1 ;", null);
    }

    public Cursor getAllColumns_D(){ //내림차순
        return mDBHelper.getReadableDatabase().rawQuery( "SELECT M_dt,Pulse_rate,arrhythmia,tachycardia,bradycardia,state,precise FROM Cardiac_Dx  ORDER BY 1 DESC ;", null);
    }

    /**
     * Any period other than 7, 30 or 365 falls back to the 7-day window. The cutoff keeps the
     * current time of day, so period 30 at 14:00 includes rows from 30 days ago at 14:00:00 or
     * later.
     */
    public Cursor getColumns(int period){

        Date dates = new Date();
        String date1 = "";
        String resultQuery = "";
        Calendar cal = Calendar.getInstance();
        if (period == 7) {    //최근 7일 데이터 출력
            cal.add(Calendar.DATE, -7);
            dates = cal.getTime();

            date1 = dateFormat.format(dates);

        } else if (period == 30) { //최근 1달 데이터 출력
            cal.add(Calendar.DATE, -30);
            dates = cal.getTime();
            date1 = dateFormat.format(dates);


        } else if (period == 365) { //최근 1년 데이터 출력
            cal.add(Calendar.DATE, -365);
            dates = cal.getTime();
            date1 = dateFormat.format(dates);

        } else {
            cal.add(Calendar.DATE, -7);
            dates = cal.getTime();
            date1 = dateFormat.format(dates);
        }

        resultQuery = "SELECT M_dt,Pulse_rate,arrhythmia,tachycardia,bradycardia,state,precise FROM Cardiac_Dx where M_dt >= '" + date1 + "' ORDER BY 1 ;";

        return mDBHelper.getReadableDatabase().rawQuery(resultQuery, null);
    }

    /**
     * Deletes every row and closes the connection; later calls through mDBHelper get a new
     * connection, because SQLiteOpenHelper reopens a closed database.
     */
    public void execSQL(){
        SQLiteDatabase db;
        db = mDBHelper.getWritableDatabase();
        db.delete ( "Cardiac_Dx", null, null);
        db.close();
    }

    public void delete(String mdt){
        SQLiteDatabase db;
        db = mDBHelper.getWritableDatabase();
        // Matching is on exact text, so mdt must use the same yyyy-MM-dd HH:mm:ss form as the
        // stored value; every row sharing that second is removed.
        db.delete("Cardiac_Dx", "M_dt = ?", new String[] {mdt});
        db.close();
    }
}
