/*
 * Keeps known servers in SQLite through DatabaseHelper, opened for writing by start(); every other
 * method needs start() to have run first. save maps ServerInfo's getters and each FIELDS entry to
 * underscore-prefixed columns, and read rebuilds ServerInfo objects from the same columns, so the
 * two must change together. The lookups return LinkedLists of ServerInfo, and getServers sorts
 * them by friendly name.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvetia.controls.client.activities.ServerBrowser;

import java.util.LinkedList;

/**
 * The server history, kept in DatabaseHelper's table. A row's key is the server's id.
 */
public class ServerDiscovery {
	/**
	 * The table needs a column for every key that save puts, or the insert fails.
	 */
	private static final String TABLE = "mirage_server_history";
	/**
	 * The device description fields with a column of the same name after a "_".
	 */
	private static final String[] FIELDS = { "deviceType", "friendlyName", "manufacturer", "manufacturerURL",
			"modelDescription", "modelName", "modelNumber", "modelURL", "serialNumber", "UPC", "URLBase" };
	final ServerBrowser browser;
	/**
	 * Stays null until start(), so isOpen reads false until then.
	 */
	private SQLiteDatabase database;

	public ServerDiscovery(ServerBrowser browser) {
		this.browser = browser;
	}

	public void start() {
		database = new DatabaseHelper(browser).getWritableDatabase();
	}

	public boolean isOpen() {
		return (database != null) && database.isOpen();
	}

	/**
	 * Adds the server, or replaces the row saved under its id.
	 */
	public void save(ServerInfo server) {
		ContentValues values = new ContentValues();
		// The id is stored without its uuid: prefix; read puts it back under UDN as is, and getId
		// on it still yields the same id.
		values.put("_UDN", server.getId());
		values.put("_ctrlPort", server.getControlPortNumber());
		// getPort returns the port as text, and read turns it back into a port with setWebPort.
		values.put("_webPort", server.getPort());
		values.put("_dnsName", server.getName());
		values.put("_ipAddress", server.getAddress());
		values.put("_product", server.getProduct());
		values.put("_storage", server.getStorage());
		values.put("_storageFree", server.getAvailable());
		for (int i = 0; i < FIELDS.length; i++) {
			values.put("_" + FIELDS[i], server.getField(FIELDS[i]));
		}
		// A replace happens only if _UDN carries a unique or primary key in the table; without
		// one, every save adds a new row.
		database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void remove(ServerInfo server) {
		database.delete(TABLE, "_UDN = ?", new String[] { server.getId() });
	}

	public LinkedList getServers() {
		return read(database.query(TABLE, null, null, null, null, null, "_friendlyName"));
	}

	/**
	 * The saved server with this id, or null.
	 */
	public ServerInfo getServer(String id) {
		LinkedList servers = read(database.query(TABLE, null, "_UDN = ?", new String[] { id }, null, null, null));
		// More than one row can match only if _UDN is not unique, and then the first row wins.
		return servers.isEmpty() ? null : (ServerInfo) servers.getFirst();
	}

	private LinkedList read(Cursor cursor) {
		LinkedList servers = new LinkedList();
		try {
			while (cursor.moveToNext()) {
				ServerInfo server = new ServerInfo(text(cursor, "_ipAddress"), text(cursor, "_dnsName"));
				server.setField("UDN", text(cursor, "_UDN"));
				server.setControlPortNumber(cursor.getInt(cursor.getColumnIndex("_ctrlPort")));
				// Text that does not parse as an int leaves the web port at its default of 80.
				server.setWebPort(text(cursor, "_webPort"));
				server.setProduct(text(cursor, "_product"));
				server.setStorage(cursor.getLong(cursor.getColumnIndex("_storage")));
				server.setAvailable(cursor.getLong(cursor.getColumnIndex("_storageFree")));
				for (int i = 0; i < FIELDS.length; i++) {
					server.setField(FIELDS[i], text(cursor, "_" + FIELDS[i]));
				}
				servers.add(server);
			}
		} finally {
			// Closing in finally keeps the cursor from leaking when building a server throws
			// partway.
			cursor.close();
		}
		return servers;
	}

	private String text(Cursor cursor, String column) {
		String value = cursor.getString(cursor.getColumnIndex(column));
		// Null columns read as "", so no ServerInfo field is ever set to null from the database.
		return (value == null) ? "" : value;
	}
}
