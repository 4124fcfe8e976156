/*
 * A synchronized Hashtable from host ids to GUIDs, with a lookup that logs misses under the map's
 * name.
 */
package unnamed;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Maps the event ids the host reports, such as "Z_1", to the GUIDs of the items they name.
 */
public class IdMap extends Hashtable {
	private final Logger log = Logger.getLogger("IdMap");
	private final String name;

	public IdMap(String name) {
		this.name = name;
	}

	/**
	 * An unknown id gives "".
	 */
	public synchronized String lookup(String id) {
		String guid = (String) get(id);
		if (guid == null) {
			log.debug("No " + name + " for " + id);
			// The empty result means callers always get a String, never null.
			guid = "";
		}
		return guid;
	}
}
