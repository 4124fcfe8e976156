/*
 * Turns one server XML document into updates on the controller's lists, dialogs and notifiers
 * through SAX callbacks. parse feeds the text to a namespace-aware reader with this object as
 * content handler. In startElement, each element name is mapped to an ElementType: a container
 * element clears currentList and labels it, and each child element adds one typed item to it.
 * endElement hands currentList to the matching controller list (instances, queue, pickList,
 * notificationList or, through finishList, browseList) and logs the time since the container
 * began. The flags set at container start carry state between the two callbacks and decide where a
 * picklist goes.
 */
package unnamed;

import com.alvetia.controls.client.Containers.Album;
import com.alvetia.controls.client.Containers.Artist;
import com.alvetia.controls.client.Containers.Composer;
import com.alvetia.controls.client.Containers.EmptyListItem;
import com.alvetia.controls.client.Containers.Favorite;
import com.alvetia.controls.client.Containers.Genre;
import com.alvetia.controls.client.Containers.InputBox;
import com.alvetia.controls.client.Containers.Instance;
import com.alvetia.controls.client.Containers.MessageBox;
import com.alvetia.controls.client.Containers.MirageButton;
import com.alvetia.controls.client.Containers.Notification;
import com.alvetia.controls.client.Containers.PickItem;
import com.alvetia.controls.client.Containers.Playlist;
import com.alvetia.controls.client.Containers.RadioGenre;
import com.alvetia.controls.client.Containers.RadioSource;
import com.alvetia.controls.client.Containers.RadioStation;
import com.alvetia.controls.client.Containers.Title;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.apache.log4j.Logger;

class ServerXmlHandler extends DefaultHandler {
    final MainController controller;
	
	/**
	 * True from the start of a nowplaying element until its end; false in a new handler, and each
	 * ServerXmlProcessor builds its own handler.
	 */
	private boolean nowPlayingMode = false;
	/**
	 * Set when a list element's caption is actions or tunebridge in any case; while it is true,
	 * finishList publishes nothing, and only the end of a picklist sets it back to false.
	 */
	private boolean inActionsList = false;
	/**
	 * Set when a list element carries addToPlaylistSelect=1; a picklist that ends with this set
	 * goes to pickList rather than the browse list, and the flag is then cleared.
	 */
	private boolean addToPlaylistSelect = false;
	
	/**
	 * Time in milliseconds at which the current container began, read by logParseTime; 0 until the
	 * first container starts.
	 */
	private long parseStartTime=0;
	/**
	 * One store reused for every container: cleared at each container start, filled by child
	 * elements, then handed to a controller list at the end.
	 */
	private ObservableListStore currentList = new ObservableListStore();
	/**
	 * Maps each instance name to its position in arrival order; a new map replaces it at each
	 * instances start, so the map already given to the controller is not changed by a later parse.
	 */
	private HashMap<String, Integer> instanceIndexes = new HashMap<String, Integer>();

	/**
	 * Attributes of the placeholder item used when a browse list ends with no items.
	 */
	private Hashtable<String, String> emptyItemAttributes = new Hashtable<String, String>();
    private EmptyListItem emptyListItem;
    private final Logger logger = Logger.getLogger("ServerXMLParser");
    /**
     * Message box being built between messagebox start and end; buttons are added to it as they
     * arrive.
     */
    private MessageBox currentMessageBox = null;
	
	
	public ServerXmlHandler(MainController app){
		super();
		controller=app;
		emptyItemAttributes.put("guid", "00000000-0000-0000-0000-000000000000");
		emptyItemAttributes.put("dna", "name");
		emptyItemAttributes.put("name", "There are no items");
		
		emptyListItem = new EmptyListItem(emptyItemAttributes);
		
	}
	/**
	 * Keys the copy by local name, so two attributes with the same local name keep only the last
	 * value. Each call builds a new table, so callers that call it twice get two separate tables.
	 */
	private Hashtable<String, String> toMap(Attributes attrs){
		Hashtable<String, String> map = new Hashtable<String, String>();
		for(int i=0;i<attrs.getLength();i++){
			String key = attrs.getLocalName(i);
			String value = attrs.getValue(i);
			map.put(key, value);
		}
		return map;
	}
	
	/*
	 * A list element has ended; publish it, adding a placeholder item when it is empty.
	 * 
	 */
	private void finishList(){
		logger.trace("Finish list called");
		// While an actions caption has set inActionsList, browseList is left unchanged; the
		// picklist end publishes that list to pickList instead.
		if(!inActionsList){
			// An empty list receives the single placeholder item, so the view gets one row instead
			// of none.
			if(currentList.size()==0){
				currentList.add(emptyListItem);
			}
			
			// The new list is set before notifyChanged, so observers see it when they are told.
			controller.browseList.setList(currentList);
			controller.browseList.notifyChanged();
		}
	}
	
	/**
	 * Example: a container begun at 1000 ms and ended at 1042 ms logs "Took 42 milliseconds to
	 * parse that XML".
	 */
	private void logParseTime(){
		long endTime = System.currentTimeMillis();
		String message = "Took " + String.valueOf(endTime - parseStartTime) + " milliseconds to parse that XML";
		logger.info(message);
	}
	
    /**
     * Parses the whole string on the calling thread, firing startElement and endElement for each
     * element in document order; setup and I/O errors go to the caller, while unknown element
     * names are logged inside the callbacks.
     */
    public void parse(final String xml) throws IOException,ParserConfigurationException,SAXException {

        logger.debug("XML Parser called...");
        InputSource source = new InputSource(new StringReader(xml));
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes the reader fill localName, which both callbacks switch on;
        // elements whose local name is blank are skipped.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        // Do not resolve external entities in the server's XML
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // the parser does not support these features
        }
        // Must be set before parse, since the reader delivers events only to its registered
        // content handler.
        reader.setContentHandler(this);       

        reader.parse(source);
    }
    @Override
	public void endElement(String uri, String localName, String qName) {
		try{
			if(!"".equals(localName.trim())){
				// Locale.US keeps the uppercasing independent of the default locale's case rules.
				// A name with no ElementType constant throws IllegalArgumentException, which is
				// caught below and logged, so that element is ignored.
				ElementType type = ElementType.valueOf(localName.toUpperCase(Locale.US));
				// Only container ends act here; item elements have no case and their ends do
				// nothing.
				switch(type){
					case INSTANCES:
						controller.instances.setList(currentList);
						controller.instances.notifyChanged();
						// The index map is handed over together with the instances list it
						// describes.
						controller.instanceIndexes=instanceIndexes;
						logParseTime();
						break;
					case MESSAGEBOX:
						// The box is stored in openDialogs under its GUID before that GUID is
						// posted, so a listener that receives the GUID can look the box up.
						controller.messageBoxDialog.notifyChanged();
						if(currentMessageBox!=null){
							controller.openDialogs.put(currentMessageBox.getGUID(), currentMessageBox);
							controller.dialogNotifier.post(currentMessageBox.getGUID());
							
						}
						logParseTime();
						break;
					case NOWPLAYING:
						controller.queue.setList(currentList);
						controller.queue.notifyChanged();
						nowPlayingMode = false;
						logParseTime();
						break;
					case PICKLIST:
						// inActionsList is checked first, so a picklist with both flags set clears
						// only inActionsList and leaves addToPlaylistSelect set for the next
						// picklist.
						if(inActionsList){
							controller.pickList.setList(currentList);
							controller.pickList.notifyChanged();
							inActionsList = false;
						}else if(addToPlaylistSelect){
							controller.pickList.setList(currentList);
							controller.pickList.notifyChanged();
							addToPlaylistSelect = false;
						}else{
							// "source" is a list-level attribute stored by put when the picklist
							// started; if present, "Radio" is posted to sourceTypeNotifier before
							// the list is published.
							if (currentList.hasKey("source")) {
                                controller.sourceTypeNotifier.post("Radio");
                                logger.trace("RSR - PL - list has source");
                            }
							finishList();
						}
						logParseTime();
						break;
					// These browse lists always go through finishList, after the same source check
					// as a plain picklist.
					case ALBUMS:
                    case ARTISTS:
                    case COMPOSERS:
                    case FAVORITES:
                    case GENRES:
                    case PLAYLISTS:
                    case RADIOGENRES:
                    case TITLES:
                    case RADIOSOURCES:
                    case RADIOSTATIONS:
                        if (currentList.hasKey("source")) {
                            controller.sourceTypeNotifier.post("Radio");
                            logger.trace("RSR - RL - list has source");
                        }
						finishList();
						logParseTime();
						break;
					case NOTIFICATIONS:
						// Notifications are published directly, with no empty-list placeholder.
						controller.notificationList.setList(currentList);
						controller.notificationList.notifyChanged();
						logParseTime();
						break;
				}
			}
		}catch(IllegalArgumentException e){
			logger.error(e.getMessage(), e);
		}
	}
    
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes){
		try{
			if(!"".equals(localName.trim())){
				ElementType type = ElementType.valueOf(localName.trim().toUpperCase(Locale.US));
			
				switch(type){
					// Child item elements each wrap their attributes in a typed item and offer it
					// onto currentList, in document order.
					case ALBUM:
                        Album album = new Album(toMap(attributes));
                        currentList.offer(album);
                    break;
                    // List containers reset currentList and copy their own attributes onto it as
                    // keys; PICKLIST starts here but has its own case at the end.
                    case ALBUMS:
                    case ARTISTS:
                    case COMPOSERS:
                    case FAVORITES:
                    case GENRES:
                    case PLAYLISTS:
                    case PICKLIST:
                    case RADIOGENRES:
                    case RADIOSOURCES:
                    case RADIOSTATIONS:
                    case TITLES:
                        parseStartTime = System.currentTimeMillis(); //Keep track of when the parse started.
                        currentList.clear(); // clear any previous entries
                        for (int i = 0; i < attributes.getLength(); i++) {
                            String key = attributes.getLocalName(i);
                            String val = attributes.getValue(i);
                            currentList.put(key, val);
                            // The key matches in any case and the value must be "1"; any other
                            // value leaves the flag as it was, so it is never cleared here.
                            if ("addToPlaylistSelect".equalsIgnoreCase(key)) {
                                if ("1".equalsIgnoreCase(val)) {
                                    addToPlaylistSelect = true;
                                }
                            }
                        }
                        // getValue returns null when caption is absent, and equalsIgnoreCase on
                        // the literal then gives false instead of throwing.
                        if ("actions".equalsIgnoreCase(attributes
                                .getValue("caption"))
                                || "tunebridge".equalsIgnoreCase(attributes
                                        .getValue("caption"))) {
                            inActionsList = true;
                        }         
                    break;
                case ARTIST:
                        Artist artist = new Artist(toMap(attributes));
                        currentList.offer(artist);
                    break;
                case BUTTON:
                    // Each button goes both to the shared dialog and to the box opened by the
                    // enclosing messagebox element.
                    MirageButton button = new MirageButton(toMap(attributes));
                    controller.messageBoxDialog.addButton(button);
                    currentMessageBox.addButton(button);
                    break;
                case CLEAR:
                    // The same guid is posted to both the clear notifier and the dialog-clear
                    // notifier.
                    controller.clearNotifier.post(attributes.getValue("guid"));
                    controller.dialogClearNotifier.post(attributes.getValue("guid"));
                    break;
                case COMPOSER:
                    Composer composer = new Composer(toMap(attributes));
                    currentList.offer(composer);
                    break;   
                    
                case FAVORITE:
                    Favorite favorite = new Favorite(toMap(attributes));
                    currentList.offer(favorite);
                    break;
                case GENRE:
                    Genre genre = new Genre(toMap(attributes));
                    currentList.offer(genre);
                    break;
                case INPUTBOX:
                    // endElement has no INPUTBOX case, so timing, publishing and registration all
                    // happen at this start tag; the two toMap calls give the dialog and the item
                    // separate tables.
                    parseStartTime = System.currentTimeMillis(); //Keep track of when the parse started.
                    controller.inputBoxDialog.setTable(toMap(attributes));
                    controller.inputBoxDialog.notifyChanged();             
                    InputBox ibox = new InputBox(toMap(attributes));
                    controller.openDialogs.put(ibox.getGUID(), ibox);
                    controller.dialogNotifier.post(ibox.getGUID());
                    logParseTime();
                    break;    
                case INSTANCE:
                    Instance instance = new Instance(toMap(attributes));
                    currentList.offer(instance);
                    // The index is the map's size before insertion: instances a, b and c get 0, 1
                    // and 2. A repeated name overwrites its earlier entry without growing the map.
                    instanceIndexes.put(instance.getName(), instanceIndexes.size());
                    break;
                case INSTANCES:
                    parseStartTime = System.currentTimeMillis(); // Keep track of when the parse started.
                    currentList.clear(); // Clear any old items
                    for (int i = 0; i < attributes.getLength(); i++) {
                        String key = attributes.getLocalName(i);
                        String val = attributes.getValue(i);
                        currentList.put(key, val);
                    }
                    instanceIndexes = new HashMap<String, Integer>(); // clear instance indexes. 
                    break;
                case MESSAGEBOX:
                    parseStartTime = System.currentTimeMillis(); //Keep track of when the parse started.
                    controller.messageBoxDialog.setTable(toMap(attributes));
                    // The dialog table and the box get separate copies from two toMap calls.
                    currentMessageBox = new MessageBox(toMap(attributes));
                    break;
                case NAVIGATE:
                    // Posts the page attribute; nothing is added to currentList.
                    controller.navigationNotifier.post(attributes.getValue("page"));
                    break;
                case NOTIFICATIONINFO:
                    Notification notification = new Notification(toMap(attributes));
                    currentList.offer(notification);
                    // The status text is srce, " - ", then text: srce "Zone" with text "Done"
                    // posts "Zone - Done".
                    controller.statusNotifier.post(notification.getAttribute("srce") + " - " + notification.getAttribute("text"));                           
                    break;
                // Resets currentList like the browse containers but sets none of the flags.
                case NOTIFICATIONS:
                    parseStartTime=System.currentTimeMillis();
                    currentList.clear();
                    for(int i=0;i<attributes.getLength();i++){
                        String key = attributes.getLocalName(i);
                        String val = attributes.getValue(i);
                        currentList.put(key, val);
                    }
                    break;
                    case NOWPLAYING:
                        parseStartTime = System.currentTimeMillis(); //Keep track of when the parse started.
                        nowPlayingMode = true;
                        currentList.clear(); // Clear any old Items.
                        for (int i = 0; i < attributes.getLength(); i++) {
                            String key = attributes.getLocalName(i);
                            String val = attributes.getValue(i);
                            currentList.put(key, val);
                        }
                        break;   
                    case PICKITEM:
                            PickItem item = new PickItem(toMap(attributes));
                            if(inActionsList){
                                    currentList.offer(item);    
                            }else{
                                    currentList.offer(item);    
                            }
                        break;    
                    case PLAYLIST:
                            Playlist playlist = new Playlist(toMap(attributes));
                            currentList.offer(playlist);
                        break;
                    case RADIOGENRE:
                            RadioGenre radioGenre = new RadioGenre(toMap(attributes));
                            currentList.offer(radioGenre);
                        break;
                case RADIOSOURCE:
                        RadioSource radioSource = new RadioSource(toMap(attributes));
                        currentList.offer(radioSource);
                    break;
                case RADIOSTATION:
                        RadioStation radioStation = new RadioStation(toMap(attributes));
                        currentList.offer(radioStation);
                    break;
                case STATUSMESSAGE:
                    // Posts the message attribute straight to statusNotifier; nothing is stored.
                    controller.statusNotifier.post(attributes.getValue("message"));
                    break;
                case TITLE:
                    Title title = new Title(toMap(attributes));
                    if(nowPlayingMode){
                            currentList.offer(title);
                    }else{
                            currentList.offer(title);
                    }
                    break;
                } // end of switch
            }
		}catch( IllegalArgumentException e){
			logger.error(e.getMessage(), e);
		}
	}
    
}
