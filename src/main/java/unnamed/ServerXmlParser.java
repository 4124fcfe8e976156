/*
 * Is both the SAX handler and its driver. parse() feeds the XML through this handler, whose
 * element callbacks copy each element's text into the ServerInfo fields, and then routes the
 * server on the two flags. With autoMode or forceRefresh set, the server goes to an observable or
 * to a ConnectRunnable on the browser's executor. Otherwise it is added to serverStore on the UI
 * thread under discoveryLock, which is acquired here on the parsing thread and released by the UI
 * runnable only in the cases its comment names.
 */
package unnamed;

import com.alvetia.controls.client.activities.ServerBrowser;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a UPnP device description into its ServerInfo, then hands the server on: a server added
 * by address opens the info dialog, a server from the history or the last session is connected,
 * and a discovered one joins the Available list. A server whose software is out of date opens the
 * update dialog instead of being added or connected.
 */
public class ServerXmlParser extends DefaultHandler {
	final ServerBrowser browser;
	private final Logger log = Logger.getLogger("ServerXmlParser");
	private final ServerInfo server;
	private final boolean autoMode;
	private final boolean forceRefresh;
	/**
	 * Reset at every start and end tag, so a container element ends with only the whitespace after
	 * its last child and is skipped.
	 */
	private final StringBuilder text = new StringBuilder();

	public ServerXmlParser(ServerBrowser browser, ServerInfo server, boolean autoMode, boolean forceRefresh) {
		this.browser = browser;
		this.server = server;
		this.autoMode = autoMode;
		this.forceRefresh = forceRefresh;
	}

	public void parse(String xml) throws IOException, SAXException, ParserConfigurationException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes localName the bare element name, such as friendlyName, and
		// endElement keys fields by it.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(this);
		reader.parse(new InputSource(new StringReader(xml)));
		log.info("Parsed " + server.getDisplayName() + " at " + server.getAddress());

		if (autoMode || forceRefresh) {
			// This is checked before autoMode: a server with a UDN but no product goes to
			// statusObservable in either mode and is never connected or listed, while a server
			// with no UDN passes this test.
			if (server.isAvailable() && !server.isValid()) {
				browser.statusObservable.notifyChangedWith(server);
			} else if (autoMode) {
				browser.observableStatus.notifyChangedWith(server);
			} else {
				// Only the last session's server, loaded at start, connects on its own
				browser.executor.execute(new ConnectRunnable(browser, server, server == browser.selectedServer));
			}
		} else {
			try {
				// An interrupt while waiting returns at once, having taken nothing, so there is
				// nothing to release and the store is left alone.
				browser.discoveryLock.acquire();
			} catch (InterruptedException e) {
				return;
			}
			// The list reads the store as it lays out, so the store changes on the UI thread
			browser.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A server that resolves more than once is checked for here, under the lock, so
					// it is added once. No refresh releases the lock when nothing is added, nor
					// before the Available list registers its updater beside DiscoveryAlertObserver
					boolean listed = browser.serverStore.countObservers() > 1;
					// The lookup is by getId, so two servers with the same UDN but different
					// addresses count as one.
					boolean added = !browser.serverStore.hasItemId(server.getId());
					if (added) {
						browser.serverStore.add(server);
					}
					// For example, a new server with the list registered is added and keeps the
					// lock held; a repeat, or an add before the list registers, releases it at
					// once.
					if (!added || !listed) {
						browser.discoveryLock.release();
					}
				}
			});
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Starting a child element discards the parent's text gathered so far.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	/**
	 * Keeps the first value of each element, so an embedded device does not replace the root
	 * device's fields.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		// Empty text, as from container elements, is never stored, so it can't block a later real
		// value.
		if (value.length() > 0 && "".equals(server.getField(localName))) {
			server.setField(localName, value);
		}
		text.setLength(0);
	}
}
