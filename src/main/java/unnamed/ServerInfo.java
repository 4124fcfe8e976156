/*
 * Holds one server's address, ports, storage figures and a map of description fields. The parser
 * fills the map with setField, and ServerDiscovery copies everything to and from the database.
 * Identity comes from the UDN field: getId strips its prefix, and isAvailable turns true only once
 * that id is non-empty. The port setters come in text and int forms, and the text forms change the
 * port only when the text parses.
 */
package unnamed;

import java.util.Hashtable;

/**
 * One media server: where it is, its ports and the fields of its UPnP device description, kept
 * under the description's element names (UDN, friendlyName, manufacturer, ...).
 */
public class ServerInfo {
	/**
	 * A Hashtable rejects null keys and values, so setField with a null value throws.
	 */
	private final Hashtable device = new Hashtable();
	private String address;
	private String name;
	/**
	 * These are the defaults until the description or the history supplies ports: 80 for web and
	 * 5004 for control.
	 */
	private String webPort = "80";
	private int controlPort = 5004;
	private long storage = 0;
	private long available = 0;
	private String partNumber = "";
	private String product = "";

	/**
	 * A server entered by address is named by that address.
	 */
	public ServerInfo(String address) {
		this(address, address);
	}

	public ServerInfo(String address, String name) {
		this.address = address;
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	/**
	 * The device's UDN without its "uuid:" prefix; "" until the description is read.
	 */
	public String getId() {
		// For example, uuid:server-1 becomes server-1; only a leading prefix is removed, and a
		// value without the prefix comes back unchanged.
		return getField("UDN").replaceFirst("^uuid:", "");
	}

	public String getPort() {
		return webPort;
	}

	public int getControlPortNumber() {
		return controlPort;
	}

	public String getDisplayName() {
		String friendlyName = getField("friendlyName");
		// An empty friendlyName falls back to the name given at construction, which the
		// one-argument constructor sets to the address.
		return "".equals(friendlyName) ? name : friendlyName;
	}

	public String getManufacturer() {
		return getField("manufacturer");
	}

	public String getModelName() {
		return getField("modelName");
	}

	/**
	 * Available once the server has described itself as a device with a UDN.
	 */
	public boolean isAvailable() {
		return !"".equals(getId());
	}

	/**
	 * Valid when its software is current: older software leaves the PRODUCT line out of the
	 * description.
	 */
	public boolean isValid() {
		return !"".equals(product);
	}

	/**
	 * Text that is not a port number leaves the port as it was.
	 */
	public void setWebPort(String port) {
		try {
			// trim allows surrounding spaces, so " 8080 " sets 8080; a null port throws
			// NullPointerException, which is caught as well, so the port stays.
			setWebPortNumber(Integer.parseInt(port.trim()));
		} catch (RuntimeException e) {
			// keeps the current port
		}
	}

	public void setWebPortNumber(int port) {
		// There is no range check: 0 and negative values are stored as given.
		webPort = String.valueOf(port);
	}

	public void setControlPort(String port) {
		try {
			setControlPortNumber(Integer.parseInt(port.trim()));
		} catch (RuntimeException e) {
			// keeps the current port
		}
	}

	public void setControlPortNumber(int port) {
		controlPort = port;
	}

	public long getStorage() {
		return storage;
	}

	public void setStorage(long storage) {
		this.storage = storage;
	}

	public long getAvailable() {
		return available;
	}

	public void setAvailable(long available) {
		this.available = available;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	/**
	 * A field of the device description, or "" when it has none.
	 */
	public String getField(String element) {
		String value = (String) device.get(element);
		// The table can't hold null, so an element that is absent is the only case that reaches
		// the fallback.
		return (value == null) ? "" : value;
	}

	public void setField(String element, String value) {
		device.put(element, value);
	}
}
