/*
 * Defines the Cardiac_Dx table of pulse measurements: the column name constants and the CREATE
 * TABLE statement, with _ID from BaseColumns as the autoincrement key.
 */
package com.sdk.blood_pressure;

import android.provider.BaseColumns;

public class Database  {

    public static final class CreateDB implements BaseColumns {
        public static final String M_DT = "M_dt"; //측정 시점
        public static final String PULSE_R = "Pulse_rate"; // 측정 Pulse rate
        public static final String ARRHY = "arrhythmia"; // arrhythmia 여부
        public static final String TACHY = "tachycardia"; // tachycardia 여부
        public static final String BRADY = "bradycardia"; // bradycardia 여부
        public static final String STAT = "state"; //측정상태
        public static final String PRC = "precise";  // 정밀측정 여부
        public static final String _TABLENAME = "Cardiac_Dx";
        /**
         * SQLite has no real Boolean type, so the flag columns hold 1 or 0. M_dt defaults to
         * CURRENT_TIMESTAMP, which SQLite writes as UTC text, only when an insert omits it.
         */
        public static final String _CREATE =
                "create table " + _TABLENAME + "("
                        +_ID+" integer primary key autoincrement, "

                        +M_DT+" DATETIME DEFAULT CURRENT_TIMESTAMP , "
                        +PULSE_R+" integer not null , "
                        +ARRHY+" Boolean not null , "
                        +TACHY+" Boolean not null , "
                        +BRADY+" Boolean not null , "
                        +STAT+" text not null ,     "
                        +PRC+" Boolean DEFAULT false);";
    }
}
