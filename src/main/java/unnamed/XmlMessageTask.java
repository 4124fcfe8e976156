/*
 * Parses one message on whatever thread runs it. It reads the root element's name by hand, hands
 * any root other than ZoneGroups, ZoneGroup or Sources to ServerXmlProcessor, and otherwise parses
 * the XML with itself as the SAX handler. startElement builds ZoneGroup, Zone and Source objects
 * from attributes into items, zones, group and sourceValues. endElement commits them into
 * MradControl's maps and lists and notifies its observables. Each instance serves one message, and
 * its fields only accumulate.
 */
package unnamed;

import com.alvetia.controls.client.Containers.Source;
import com.alvetia.controls.client.Containers.Zone;
import com.alvetia.controls.client.Containers.ZoneGroup;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses one XML message from the host. Zone groups and sources go into MradControl; every other
 * list goes to the ServerXmlProcessor of the current controller.
 */
class XmlMessageTask extends DefaultHandler implements Runnable {
	final MradControl owner;
	private final Logger log = Logger.getLogger("XmlMessageTask");
	private final String xml;
	/**
	 * Holds groups in a ZoneGroups message and Sources in a Sources message; the ZoneGroups branch
	 * casts every entry to ZoneGroup.
	 */
	private final LinkedList items = new LinkedList();
	/**
	 * The group whose tags are open, or null outside one; Zone tags outside a group are ignored.
	 */
	private ZoneGroup group;
	private final LinkedList zones = new LinkedList();
	/**
	 * Replaced with the Sources element's attributes when that element opens.
	 */
	private Hashtable sourceValues = new Hashtable();
	private String root = "";

	XmlMessageTask(MradControl owner, String xml) {
		this.owner = owner;
		this.xml = xml;
	}

	@Override
	public void run() {
		// For example, <ZoneGroups count="2"> loses its "<" and splits at the first space, slash
		// or ">" to give ZoneGroups; a leading XML declaration gives ?xml and goes to
		// ServerXmlProcessor.
		root = xml.trim().substring(1).split("[ />]", 2)[0];
		// matches needs the whole name, so a root such as ZoneGroupsX is not taken for ZoneGroups.
		if (!root.matches("ZoneGroups|ZoneGroup|Sources")) {
			new ServerXmlProcessor(Globals.getState(), xml).run();
			return;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(this);
			reader.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	private Hashtable toMap(Attributes attributes) {
		Hashtable map = new Hashtable();
		for (int i = 0; i < attributes.getLength(); i++) {
			// Keys are local names, so namespace prefixes are dropped, and a repeated local name
			// keeps the last value.
			map.put(attributes.getLocalName(i), attributes.getValue(i));
		}
		return map;
	}

	/**
	 * A group's zones count for its power, volume and source, and together they are the zones;
	 * its Source children are the sources it holds, kept among its source zones under their GUIDs.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("ZoneGroup".equals(localName)) {
			group = new ZoneGroup(toMap(attributes));
			// Recorded for every group, whether the message is a list or a lone group.
			owner.zoneGroupIds.put(group.getAttribute("eventId"), group.getGUID());
		} else if ("Zone".equals(localName) && group != null) {
			Zone zone = new Zone(toMap(attributes));
			owner.zoneIds.put(zone.getEventID(), zone.getGUID());
			if ("ZoneGroups".equals(root)) {
				// The index is taken before the zone is added, so the first zone of the message
				// gets 0, the second 1.
				owner.zoneIndexMap.put(zone.getGUID(), Integer.valueOf(zones.size()));
				zones.add(zone);
			}
			group.addZoneForPower(zone);
			group.addZoneForVolume(zone);
			group.addZoneForSource(zone);
		} else if ("Source".equals(localName)) {
			if (group != null) {
				group.addZoneForSource(new Zone(toMap(attributes)));
			} else {
				items.add(new Source(toMap(attributes)));
			}
		} else if ("Sources".equals(localName)) {
			sourceValues = toMap(attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("ZoneGroup".equals(localName)) {
			if ("ZoneGroup".equals(root)) {
				// A lone group is one the host asks to have edited
				owner.groupObservers.notifyChangedWith(group);
			} else {
				items.add(group);
			}
			// Clearing group ends the scope for Zone and Source tags.
			group = null;
		} else if ("ZoneGroups".equals(localName)) {
			// The map is rebuilt from scratch, so groups missing from this message disappear from
			// it.
			owner.zoneGroupMap.clear();
			for (int i = 0; i < items.size(); i++) {
				ZoneGroup zoneGroup = (ZoneGroup) items.get(i);
				owner.zoneGroupMap.put(zoneGroup.getAttribute("eventId"), zoneGroup);
			}
			owner.setZoneGroup(owner.getActiveZoneGroup());
			owner.zones.setItems(zones);
			// The copy made here keeps the list handed over from sharing this task's items, unlike
			// zones above, which is passed as it is.
			owner.zoneGroupList.setItems(new LinkedList(items));
			owner.groupObservers.notifyChanged();
		} else if ("Sources".equals(localName)) {
			// Clearing, refilling and setting values all happen under the sourceInfo lock, so code
			// that locks it never sees half a list; the notifications go out after the lock is
			// released.
			synchronized (owner.sourceInfo) {
				owner.sourcesList.clear();
				owner.sourcesList.addAll(items);
				owner.sourceInfo.setValues(sourceValues);
				owner.sourceInfo.setItems(owner.sourcesList);
			}
			owner.sourceObservers.notifyChanged();
			// A Sources message also fires connection, time and track notifications, and the
			// connection event carries hasMcsInstance() as a Boolean.
			owner.connectionEvents.notifyChangedWith(Boolean.valueOf(owner.hasMcsInstance()));
			owner.timeEvents.notifyChanged();
			owner.trackObservers.notifyChanged();
		}
	}
}
