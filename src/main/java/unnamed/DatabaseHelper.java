/*
 * Opens the mirage.db SQLite database at schema version 1, with one table, mirage_server_history,
 * that records found servers. The constructor opens the database for writing, which makes
 * SQLiteOpenHelper call onCreate when the file is new, or onUpgrade when the stored version is
 * older than DB_VERSION.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import org.apache.log4j.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final Logger logger = Logger.getLogger("MirageSQLiteHelper");
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "mirage.db";
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // getWritableDatabase creates or upgrades the file here if needed, so those callbacks run
        // during construction.
        database = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // _UDN is the primary key, so two rows can't share a UDN; only _friendlyName, _storage and
        // _storageFree may be null.
        database.execSQL("CREATE TABLE mirage_server_history" +
                "(" +
                "_UDN text not null primary key, " +
                "_ctrlPort integer not null, " +
                "_webPort integer not null, " +
                "_deviceType text not null, " +
                "_dnsName text not null, " +
                "_friendlyName text, " +
                "_ipAddress text not null, " +
                "_manufacturer text not null, " +
                "_manufacturerURL text not null, " +
                "_modelDescription text not null, " +
                "_modelName text not null, " +
                "_modelNumber text not null, " +
                "_modelURL text not null, " +
                "_product text not null, " +
                "_serialNumber text not null, " +
                "_storage integer, " +
                "_storageFree integer, " +
                "_UPC text not null, " +
                "_URLBase text not null" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        logger.warn("Upgrading database from " + oldVersion + " to " + newVersion
                + ". This will destroy all data.");
        // Drops the table and rebuilds it through onCreate, so every saved row is lost; IF EXISTS
        // lets this run when the table is missing.
        database.execSQL("DROP TABLE IF EXISTS mirage_server_history");
        onCreate(database);
    }
}
