/*
 * Drives a music player's now-playing screen: it inflates a layout, binds its controls, attaches
 * observers to the shared player state, and turns each incoming key/value event into a widget
 * change. applyPlayerUpdate handles one event at a time, and many of its cases act only when the
 * event's origin (zone update or not) matches whether player.mrad reports an active zone.
 * refreshNowPlaying rebuilds the whole screen from the player's current getters; onActivityCreated
 * calls it once every view and the player are bound. The top group and the zone volume group share
 * three flags so that they never show together and the top group comes back after the zone group
 * closes. The handlers and the player are static, so every instance of this fragment shares them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.alvetia.controls.client.R;
import com.alvetia.controls.client.uiobjects.ImageViewAsync;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * View fields are assigned only in onActivityCreated and the static player is set there too, so
 * the update, refresh and show/hide methods need that callback to have run first or they
 * dereference null.
 */
public class NowPlayingFragment extends SherlockFragment {

	/**
	 * Removes only queued messages whose what code is 1; other codes stay queued. The handlers are
	 * static, so this clears them for every instance of the fragment, not just this one.
	 */
	public void clearPendingMessages() {
		/* Clear any pending updates to the NowPlaying screen */
		trackHandler.removeMessages(1);
		progressHandler.removeMessages(1);
		trackHandler.removeMessages(1);
		artHandler.removeMessages(1);
		statusHandler.removeMessages(1);
	}

	/**
	 * Sets the thumbs-up button for a service name and a level. The name is upper-cased and looked
	 * up in ServiceType, and three groups of types each use their own drawable. Level -1 hides the
	 * button, 0 or 1 sets the drawable and image level and shows it, and any other level leaves
	 * the button as it was. Types outside the groups hide it. A name that matches no ServiceType
	 * makes valueOf throw IllegalArgumentException, which is caught and also hides the button. A
	 * null name fails at toUpperCase, outside the catch.
	 */
	public void updateThumbsUp(String serviceName, int level) {
		try {
			// Locale.US keeps the upper-casing independent of the device locale, so a lower-case
			// name still matches its enum constant under locales with different case rules.
			ServiceType svcName = ServiceType.valueOf(serviceName.toUpperCase(Locale.US));
			switch (svcName) {
			case PANDORA:
			case IHEARTRADIO:
			case DEEZER:
			case TIDAL:
				switch (level) {
				case -1:
					// rating not available
					thumbsUpButton.setVisibility(View.GONE);
					break;
				case 0:
					// The image level set right after the resource chooses which state of that
					// drawable is drawn, so 0 and 1 give two looks from one resource.
					thumbsUpButton.setImageResource(R.drawable.thumbs_up_pandora_levels);
					thumbsUpButton.setImageLevel(level);
					thumbsUpButton.setVisibility(View.VISIBLE);
					break;
				case 1:
					thumbsUpButton.setImageResource(R.drawable.thumbs_up_pandora_levels);
					thumbsUpButton.setImageLevel(level);
					thumbsUpButton.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				break;

			case LASTFM:
			case SLACKER:
				switch (level) {
				case -1:
					// rating not available
					thumbsUpButton.setVisibility(View.GONE);
					break;
				case 0:
					thumbsUpButton.setImageResource(R.drawable.thumbs_up_lastfm_levels);
					thumbsUpButton.setImageLevel(level);
					thumbsUpButton.setVisibility(View.VISIBLE);
					break;
				case 1:
					thumbsUpButton.setImageResource(R.drawable.thumbs_up_lastfm_levels);
					thumbsUpButton.setImageLevel(level);
					thumbsUpButton.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				break;

			case SPOTIFY:
				switch (level) {
				case -1:
					// rating not available
					thumbsUpButton.setVisibility(View.GONE);
					break;
				case 0:
					thumbsUpButton.setImageResource(R.drawable.thumbs_up_spotify_levels);
					thumbsUpButton.setImageLevel(level);
					thumbsUpButton.setVisibility(View.VISIBLE);
					break;
				case 1:
					thumbsUpButton.setImageResource(R.drawable.thumbs_up_spotify_levels);
					thumbsUpButton.setImageLevel(level);
					thumbsUpButton.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				break;

			// Any ServiceType not listed above has no thumbs rating, whatever level is passed.
			default:
				// services without thumbs rating
				thumbsUpButton.setVisibility(View.GONE);
				break;
			}
		} catch (IllegalArgumentException ex) {
			// Unknown service names end here, so the button is hidden rather than left showing a
			// previous service's state.
			logger.warn("Missing TU UI update parse for: " + serviceName);
			thumbsUpButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies one key/value event to the widgets. isZoneUpdate marks the event's origin. The
	 * common guard (zone update and active zone) or (non-zone update and no active zone) drops
	 * events from the source that is not on screen: a zone update arriving while player.mrad
	 * reports no active zone leaves play state, metadata, repeat and shuffle untouched.
	 * NumberFormatException is a subclass of IllegalArgumentException, so a non-numeric value for
	 * SCROBBLING, STARS, THUMBSUP, THUMBSDOWN, VOLUME or MAXVOLUME is caught by the same outer
	 * catch as an unknown key.
	 */
	public void applyPlayerUpdate(boolean isZoneUpdate, ConnectionEvent e) {
		String eventKey = e.getKey();
		String val = e.getValue();

		Boolean isZoneController = false;

		// Events with an empty key are skipped
		if (!eventKey.trim().equals("")) {
			try {
				// The key is upper-cased with Locale.US and must exactly match an EventKey
				// constant; anything else throws and is only logged.
				EventKey key = EventKey.valueOf(eventKey.toUpperCase(Locale.US));
				switch (key) {

				case CONTEXTMENU:
					// Boolean.parseBoolean yields true only for "true" in any case; every other
					// value, including empty, yields false.
					Boolean showContextMenu = Boolean.parseBoolean(val);
					try {
						// The options menu or the actions item may not exist yet, so the resulting
						// NullPointerException is logged and the event is otherwise dropped.
						Globals.optionsMenu.findItem(R.id.actions).setEnabled(showContextMenu);
					} catch (NullPointerException ex) {
						logger.error(ex.getMessage(), ex);
					}
					break;

				case GAINMODE:
					// Volume controls are disabled only outside zone mode with the value "Fixed",
					// case ignored; every other combination enables every child of volumeGroup.
					if (!player.isZoneMode() && "Fixed".equalsIgnoreCase(val)) {
						for (int i = 0; i < volumeGroup.getChildCount(); i++) {
							volumeGroup.getChildAt(i).setEnabled(false);
						}
					} else {
						/* Enable Volume controls */
						for (int i = 0; i < volumeGroup.getChildCount(); i++) {
							volumeGroup.getChildAt(i).setEnabled(true);
						}
					}
					break;

				case MAXVOLUME:
					if (player.isZoneMode()) {
						if (isZoneUpdate) {
							Integer.parseInt(val);
						}
					}
					break;

				case MCSINSTANCE:
					/*
					 * If no MCS instance is assigned, allow the transport
					 * controls when in control of the zone
					 */
					if (val.length() < 1) {
						// An empty instance value only enables transport buttons; a non-empty one
						// leaves them as they are.
						if (player.mrad.isNuVoSmartSource()) {
							playPauseButton.setEnabled(true);
							skipNextButton.setEnabled(true);
							skipPrevButton.setEnabled(true);
						}
					}
					break;

				case MEDIAARTCHANGED:
					// Load album art
					if (Boolean.parseBoolean(val)) {
						logger.debug("NP Art Updating...");
						// Art is requested as an artSize by artSize square through the player's
						// art cache, so it tracks the size computed in onActivityCreated.
						nowPlayingImage.asyncRetrieve(player.getArtUrl(), artSize, artSize, player.getArtCache(), "NP");
					}
					break;

				case MEDIACONTROL:
					logger.info("UUI:MC:" + val);
					if ((isZoneUpdate && player.mrad.isActiveZone()) || !isZoneUpdate && !player.mrad.isActiveZone()) {
						// A playing state shows the pause icon and a paused or stopped state shows
						// the play icon, so the button shows the action a tap would take; any
						// other value keeps the current icon.
						if ("Play".equalsIgnoreCase(val)) {
							playPauseButton.setImageResource(R.drawable.pause);
						} else if ("Pause".equalsIgnoreCase(val) || "Stop".equalsIgnoreCase(val)) {
							playPauseButton.setImageResource(R.drawable.play);
						}
					}
					break;

				case METADATA1:
					if (!isZoneUpdate && !player.mrad.isActiveZone()) {
						// Only the second colon-separated piece is shown. "Station: Song" shows
						// "Song", "a:b:c" shows "b", and "Station:" shows nothing.
						if (val.contains(":")) {
							// The limit of -1 keeps trailing empty strings, so index 1 exists
							// whenever the value holds a colon; with the default limit, "Station:"
							// would split into one element and index 1 would throw.
							String splitVal[] = val.split(":", -1);
							metaDataView1.setText(splitVal[1].trim());
						} else {
							metaDataView1.setText(val);
						}
					} else if (isZoneUpdate && player.mrad.isActiveZone()) {
						if (player.mrad.getMetaLabel(1).equalsIgnoreCase("Chan num") && "Mirage".equalsIgnoreCase("MusicPort")) {
							/* Only set the last field */
							metaDataView1.setText("");
							metaDataView2.setText("");
							metaDataView3.setText("");
							metaDataView4.setText(val);
						} else {
							metaDataView1.setText(val);
						}
					}
					break;

				case METADATA2:
					if ((isZoneUpdate && player.mrad.isActiveZone()) || !isZoneUpdate && !player.mrad.isActiveZone()) {
						metaDataView2.setText(val);
					}
					break;

				case METADATA3:
					if ((isZoneUpdate && player.mrad.isActiveZone()) || !isZoneUpdate && !player.mrad.isActiveZone()) {
						metaDataView3.setText(val);
					}
					break;

				case METADATA4:
					if ((isZoneUpdate && player.mrad.isActiveZone()) || !isZoneUpdate && !player.mrad.isActiveZone()) {
						metaDataView4.setText(val);
					}
					break;

				case MUTE:
					Boolean muteActive = Boolean.parseBoolean(val);
					// Outside zone mode only non-zone updates change the mute icon; zone updates
					// are ignored there.
					if (player.isZoneMode() && isZoneUpdate) {
						if ("Mirage".equalsIgnoreCase("MusicPort")) {
							if (muteActive) {
								muteButton.setImageResource(R.drawable.mute_on);
							} else {
								muteButton.setImageResource(R.drawable.mute_off);
							}
						}
					} else if (!player.isZoneMode() && !isZoneUpdate) {
						if (muteActive) {
							muteButton.setImageResource(R.drawable.mute_on);
						} else {
							muteButton.setImageResource(R.drawable.mute_off);
						}
					}
					break;

				case NOWPLAYINGGUID:
					// An empty GUID clears the art
					if (val.matches(".*00000000-0000-0000-0000-000000000000.*")) {
						logger.debug("Clearing current art...");
						nowPlayingImage.setImageBitmap(null);
					}
					break;

				case NOWPLAYINGSRCE:
					/*
					 * What is the Now Playing Source?
					 */

					int thumbsUpState = player.getThumbsUpLevel();
					int thumbsDownState = player.getThumbsDownLevel();

					try {
						// Exactly two of the listed types make the rating bar visible; all others,
						// the default and unknown names hide it. INVISIBLE keeps the bar's space
						// in the layout, unlike GONE.
						ServiceType svcName = ServiceType.valueOf(val.toUpperCase(Locale.US));
						switch (svcName) {
						case ITUNES:
							ratingBar.setVisibility(View.INVISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_blank);
							break;

						case NAPSTER:
							ratingBar.setVisibility(View.VISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_napster);
							break;

						case PANDORA:
							ratingBar.setVisibility(View.INVISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_pandora);
							break;

						case LASTFM:
							ratingBar.setVisibility(View.INVISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_lastfm);
							break;

						case RADIOTIME:
							ratingBar.setVisibility(View.INVISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_tunein);
							break;

						case RHAPSODY:
							ratingBar.setVisibility(View.VISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_rhapsody);
							break;

						case SIRIUS:
							ratingBar.setVisibility(View.INVISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_ssr);
							break;

						case SPOTIFY:
							ratingBar.setVisibility(View.INVISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_spotify);
							break;

						case MURFIE:
							ratingBar.setVisibility(View.INVISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_murfie);
							break;

						case IHEARTRADIO:
							ratingBar.setVisibility(View.INVISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_iheartradio);
							break;

						case DEEZER:
							ratingBar.setVisibility(View.INVISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_deezer);
							break;

						case TIDAL:
							ratingBar.setVisibility(View.INVISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_tidal);
							break;

						case SLACKER:
							ratingBar.setVisibility(View.INVISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_slacker);
							break;

						default:
							ratingBar.setVisibility(View.INVISIBLE);
							serviceBadgeView.setImageResource(R.drawable.service_badge_blank);
							break;
						}
					} catch (IllegalArgumentException ex) {
						logger.warn("Missing NPS UI update parse for: " + val);
						ratingBar.setVisibility(View.INVISIBLE);
						serviceBadgeView.setImageResource(R.drawable.service_badge_blank);
					}
					// Both thumbs buttons are driven by the new source name val, not by
					// player.getServiceName(), so they match the badge just set.
					updateThumbsDown(val, thumbsDownState);
					updateThumbsUp(val, thumbsUpState);
					break;

				case NUVOSMARTSOURCE:
					Boolean isNuvoSmartActive = Boolean.parseBoolean(val);
					break;

				case PLAYPAUSEAVAILABLE:
					// Each availability flag maps straight onto its control's enabled state; false
					// also covers any value other than "true".
					playPauseButton.setEnabled(Boolean.parseBoolean(val));
					break;

				case REPEAT:
					Boolean repeatActive = Boolean.parseBoolean(val);

					if ((isZoneUpdate && player.mrad.isActiveZone()) || !isZoneUpdate && !player.mrad.isActiveZone()) {
						if (repeatActive) {
							repeatButton.setImageResource(R.drawable.repeat_on);
						} else {
							repeatButton.setImageResource(R.drawable.repeat_off);
						}
					}
					break;

				case REPEATAVAILABLE:
					repeatButton.setEnabled(Boolean.parseBoolean(val));
					break;

				case SCROBBLING:
					// -1 hides the scrobble button, while 0 and 1 only swap its image and do not
					// change visibility.
					int scrobbleStatus = Integer.parseInt(val);
					switch (scrobbleStatus) {
					case -1:
						// handle not available
						scrobbleButton.setVisibility(View.INVISIBLE);
						break;

					case 0:
						scrobbleButton.setImageResource(R.drawable.scrobble_off);
						break;

					case 1:
						scrobbleButton.setImageResource(R.drawable.scrobble_on);
						break;

					default:
						break;
					}
					break;

				case SEEKAVAILABLE:
					// sets the seekBar enabled/disabled depending on whether or
					// not seeking is available
					seekBar.setEnabled(Boolean.parseBoolean(val));
					break;

				case SHUFFLE:
					Boolean shuffleActive = Boolean.parseBoolean(val);
					if ((isZoneUpdate && player.mrad.isActiveZone()) || !isZoneUpdate && !player.mrad.isActiveZone()) {
						if (shuffleActive) {
							shuffleButton.setImageResource(R.drawable.shuffle_on);
						} else {
							shuffleButton.setImageResource(R.drawable.shuffle_off);
						}
					}
					break;

				case SHUFFLEAVAILABLE:
					shuffleButton.setEnabled(Boolean.parseBoolean(val));
					break;

				case SKIPNEXTAVAILABLE:
					skipNextButton.setEnabled(Boolean.parseBoolean(val));
					break;

				case SKIPPREVAVAILABLE:
					skipPrevButton.setEnabled(Boolean.parseBoolean(val));
					break;

				case STARS:
					// 0 to 5 shows the bar and sets its progress, -1 hides it, and any other
					// number is ignored.
					int starVal = Integer.parseInt(val);
					switch (starVal) {
					case -1: // not available/applicable
						ratingBar.setVisibility(View.INVISIBLE);
						break;

					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						ratingBar.setVisibility(View.VISIBLE);
						ratingBar.setProgress(starVal);
						break;

					default:
						break;
					}
					break;

				case THUMBSDOWN:
					int newvalue = Integer.parseInt(val);
					// Thumbs events carry only a level, so the service comes from the player's
					// current service name.
					updateThumbsDown(player.getServiceName(), newvalue);
					break;

				case THUMBSUP:
					int newvalue2 = Integer.parseInt(val);
					updateThumbsUp(player.getServiceName(), newvalue2);
					break;

				case TRACKDURATION:
					// For the active zone the duration may be text with a colon, parsed by
					// Globals.parseDuration, or a plain integer. Elsewhere only a plain integer is
					// accepted: "3:05" fails Integer.valueOf, becomes 0, and hides the duration. A
					// value such as "abc" also becomes 0 in either branch.
					if (isZoneUpdate && player.mrad.isActiveZone()) {
						int trackDuration = 0;
						if (val.contains(":")) {
							trackDuration = Globals.parseDuration(val);
							trackDurationView.setText(val);
						} else {
							try {
								trackDuration = Integer.valueOf(val);
							} catch (Exception ex) {
								trackDuration = 0;
							}
							trackDurationView.setText(Globals.formatDuration(trackDuration));
						}

						// A zero duration also sets the seek bar max to 0, which TRACKTIME relies
						// on to pin progress at 0.
						if (trackDuration == 0) {
							// hide track duration if value is zero
							trackDurationView.setText("");
							trackDurationView.setVisibility(View.GONE);
							seekBar.setMax(0);
						} else {
							// The seek bar's max is the duration in the same units as the track
							// time, so progress maps directly onto it.
							seekBar.setMax(trackDuration);
							trackDurationView.setText(Globals.formatDuration(trackDuration));
							trackDurationView.setVisibility(View.VISIBLE);
						}
					} else if ((!isZoneUpdate && !player.mrad.isActiveZone()) || !player.isZoneMode()) {
						int trackDuration = 0;

						try {
							trackDuration = Integer.valueOf(val);
						} catch (Exception ex) {
							trackDuration = 0;
						}

						if (trackDuration == 0) {
							// hide track duration if value is zero
							trackDurationView.setText("");
							trackDurationView.setVisibility(View.GONE);
							seekBar.setMax(0);
						} else {
							seekBar.setMax(trackDuration);
							trackDurationView.setText(Globals.formatDuration(trackDuration));
							trackDurationView.setVisibility(View.VISIBLE);
						}
					}
					break;

				case TRACKTIME:
					// The outer catch also covers anything thrown by Globals.parseDuration for
					// malformed colon text; the event is then only logged.
					try {
						if (isZoneUpdate && player.mrad.isActiveZone()) {
							int trackTime = 0;
							if (val.contains(":")) {
								trackTime = Globals.parseDuration(val);
								trackTimeView.setText(val);
							} else {
								try {
									trackTime = Integer.valueOf(val);
								} catch (Exception ex) {
									trackTime = 0;
								}
								trackTimeView.setText(Globals.formatDuration(trackTime));
							}

							// When no duration is known the max is 0, so progress is forced to 0
							// instead of taking the reported time.
							if (seekBar.getMax() != 0) {
								seekBar.setProgress(trackTime);
							} else {
								seekBar.setProgress(0);
							}
						} else if ((!isZoneUpdate && !player.mrad.isActiveZone()) || !player.isZoneMode()) {
							int trackTime = 0;
							try {
								trackTime = Integer.valueOf(val);
							} catch (Exception ex) {
								trackTime = 0;
							}
							trackTimeView.setText(Globals.formatDuration(trackTime));
							if (seekBar.getMax() != 0) {
								seekBar.setProgress(trackTime);
							} else {
								seekBar.setProgress(0);
							}
						}

					} catch (Exception ex) {
						logger.error(ex.getMessage(), ex);
					}
					break;

				case VOLUME:
					// The value is parsed before the guard, so a bad number is caught even when
					// the update would be ignored.
					int volVal = Integer.parseInt(val);

					// Only updates whose origin matches the current mode change the volume text:
					// zone updates in zone mode, non-zone updates otherwise.
					if ((player.isZoneMode() && isZoneUpdate) || !player.isZoneMode() && !isZoneUpdate) {
						if (volVal == 0) {
							mainVolumeText.setText("0%");

						} else {
							// Zone updates are scaled against player.mrad.maxVolume and non-zone
							// updates against a fixed 50; zero skips Globals.percentOf and prints
							// "0%" directly.
							mainVolumeText.setText(Globals.percentOf(volVal, player.isZoneMode() && isZoneUpdate ? player.mrad.maxVolume : 50.0F)
									+ "%");
						}
					}
					break;

				default:
					break;
				}
			} catch (IllegalArgumentException ex) {
				// Logs unknown keys and the number-parse failures that share this catch.
				logger.warn("Missing NPF UI update parse for " + e.getKey() + ", " + e.getValue());
			}
		}
	}

	Globals utils = new Globals();

	/**
	 * Each observer holds this fragment. onActivityCreated and onResume attach them to
	 * player.mrad's observables and onDestroy detaches them, so they must stay the same instances
	 * for deleteObserver to find them.
	 */
	ZoneStateObserver playerObserver = new ZoneStateObserver(this);

	ZoneUpdateObserver sourceObserver = new ZoneUpdateObserver(this);

	VolumeChangeObserver volumeObserver = new VolumeChangeObserver(this);

	VolumeObserver zoneChangeObserver = new VolumeObserver(this);

	GroupObserver groupObserver = new GroupObserver(this);

	StatusObserver statusObserver = new StatusObserver(this);

	final Logger logger = Logger.getLogger("NowPlayingFragment");
	private boolean paused = false;

	/**
	 * showTopGroup, hideTopGroup, showZoneGroup and hideZoneGroup keep these flags in step with
	 * the views' visibility; setting them elsewhere would let both overlays show at once.
	 */
	private boolean topGroupShown = false;
	boolean zoneGroupShown = false;
	/**
	 * Records whether showZoneGroup hid the top group, so hideZoneGroup knows to bring it back.
	 */
	private boolean topGroupWasShown = false;
	/**
	 * Written by updateGroupVolumeControls: true only in zone mode with more than one volume zone.
	 */
	private boolean mainMuteDisabled = false;

	/**
	 * Used as both width and height for art requests; 600 holds until onActivityCreated replaces
	 * it with the smaller screen dimension.
	 */
	private int artSize = 600;
	private int displayWidth = 0;
	private int displayHeight = 0;

	private int pendingValue = 0;

	// Start static Handler helpers for nicer thread handling
	@SuppressLint("HandlerLeak")
	static public Handler volumePollHandler = new VolumePollHandler();

	/**
	 * new Handler() with no Looper binds to the Looper of the thread that initializes this class.
	 * Its handleMessage is empty, so messages sent here are dropped when they are processed. The
	 * SuppressLint only silences the lint warning about handlers that can leak.
	 */
	@SuppressLint("HandlerLeak")
	public static Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@SuppressLint("HandlerLeak")
	public static Handler trackHandler = new VolumeUpRepeatHandler();

	@SuppressLint("HandlerLeak")
	public static Handler artHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@SuppressLint("HandlerLeak")
	public static Handler statusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	// End static Handler helpers for nicer thread handling

	private RatingBar ratingBar;
	ImageButton muteButton;
	private ImageButton scrobbleButton;
	private ImageViewAsync nowPlayingImage;
	private ImageViewAsync nowPlayingThumbImage;
	private ImageView serviceBadgeView;
	private TextView metaDataView1;
	private TextView metaDataView2;
	private TextView metaDataView3;
	private TextView metaDataView4;
	private TextView metaDataThumbView1;
	private TextView metaDataThumbView2;
	private TextView metaDataThumbView3;
	private TextView metaDataThumbView4;

	private TextView trackTimeView;
	private TextView trackDurationView;
	TextView mainVolumeText;
	private RelativeLayout metaDataGroup;
	private RelativeLayout topGroup;
	private RelativeLayout bottomGroup;
	private RelativeLayout volumeGroup;
	private RelativeLayout ratingsGroup;
	private LinearLayout zoneVolumeGroup;

	private ListView zoneVolumeList;

	private ImageButton skipPrevButton;
	private ImageButton skipNextButton;
	private ImageButton playPauseButton;
	private ImageButton shuffleButton;
	private ImageButton repeatButton;
	private ImageButton rateDownButton;
	private ImageButton thumbsUpButton;
	private ImageButton groupToggleButton;
	ImageButton volumeUpButton;
	ImageButton volumeDownButton;

	private ZoneVolumeListAdapter zoneVolumeAdapter;
	SeekBar seekBar;

	private View rootView;
	private TranslateAnimation slideUpAnimation;
	private TranslateAnimation slideDownAnimation;
	private AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;
	/**
	 * Static and set from Globals.getState() in onActivityCreated, so every instance shares one
	 * player; onDestroy checks it for null, but the other methods do not.
	 */
	static MainController player;

	/**
	 * Mirrors updateThumbsUp for the thumbs-down button, with the same service groups, level rules
	 * (-1 hides, 0 or 1 shows with that level, others ignored) and hiding on unknown names.
	 */
	public void updateThumbsDown(String serviceName, int level) {
		try {
			ServiceType svcName = ServiceType.valueOf(serviceName.toUpperCase(Locale.US));
			switch (svcName) {
			case PANDORA:
			case IHEARTRADIO:
			case DEEZER:
			case TIDAL:
				switch (level) {
				case -1:
					// rating not available
					rateDownButton.setVisibility(View.GONE);
					break;
				case 0:
					rateDownButton.setImageResource(R.drawable.thumbs_down_pandora_levels);
					rateDownButton.setImageLevel(level);
					rateDownButton.setVisibility(View.VISIBLE);
					break;
				case 1:
					rateDownButton.setImageResource(R.drawable.thumbs_down_pandora_levels);
					rateDownButton.setImageLevel(level);
					rateDownButton.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				break;

			case LASTFM:
			case SLACKER:
				switch (level) {
				case -1:
					// rating not available
					rateDownButton.setVisibility(View.GONE);
					break;
				case 0:
					rateDownButton.setImageResource(R.drawable.thumbs_down_lastfm_levels);
					rateDownButton.setImageLevel(level);
					rateDownButton.setVisibility(View.VISIBLE);
					break;
				case 1:
					rateDownButton.setImageResource(R.drawable.thumbs_down_lastfm_levels);
					rateDownButton.setImageLevel(level);
					rateDownButton.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				break;

			case SPOTIFY:
				switch (level) {
				case -1:
					// rating not available
					rateDownButton.setVisibility(View.GONE);
					break;
				case 0:
					rateDownButton.setImageResource(R.drawable.thumbs_down_spotify_levels);
					rateDownButton.setImageLevel(level);
					rateDownButton.setVisibility(View.VISIBLE);
					break;
				case 1:
					rateDownButton.setImageResource(R.drawable.thumbs_down_spotify_levels);
					rateDownButton.setImageLevel(level);
					rateDownButton.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				break;

			default:
				// services without thumbs rating
				rateDownButton.setVisibility(View.GONE);
				break;
			}
		} catch (IllegalArgumentException ex) {
			logger.warn("Missing TD UI update parse for: " + serviceName);
			rateDownButton.setVisibility(View.GONE);
		}
	}

	// Toggles the top section unless it is pinned for a controlled active zone
	public void toggleTopGroup() {
		if (!"Mirage".equalsIgnoreCase("MusicPort") || !player.mrad.isActiveZone() || !player.mrad.isNuVoSmartSource()) {
			// Each branch calls a method that checks its own flag, so a toggle never double-shows
			// or double-hides.
			if (topGroupShown) {
				hideTopGroup();
			} else {
				showTopGroup();
			}
		}
	}

	// Main Animation call to show the top section
	public void showTopGroup() {

		// The top group refuses to show while the zone group is open, which keeps the two overlays
		// from overlapping. Both views share one fade animation object.
		if (!topGroupShown && !zoneGroupShown) {
			topGroup.startAnimation(fadeInAnimation);
			ratingsGroup.startAnimation(fadeInAnimation);
			topGroup.setVisibility(View.VISIBLE);
			ratingsGroup.setVisibility(View.VISIBLE);
			topGroupShown = true;
		}
	}

	public void hideTopGroup() {
		if (topGroupShown) {
			topGroup.startAnimation(fadeOutAnimation);
			ratingsGroup.startAnimation(fadeOutAnimation);
			topGroup.setVisibility(View.GONE);
			ratingsGroup.setVisibility(View.GONE);
			topGroupShown = false;
		}
	}

	public void toggleZoneGroup() {
		if (zoneGroupShown) {
			hideZoneGroup();
		} else {
			showZoneGroup();
		}
	}

	/**
	 * Hides the top group first and remembers that it did, so hideZoneGroup can restore the screen
	 * to its earlier state.
	 */
	public void showZoneGroup() {
		if (topGroupShown) {
			hideTopGroup();
			topGroupWasShown = true;
		} else {
			topGroupWasShown = false;
		}
		zoneVolumeGroup.startAnimation(slideUpAnimation);
		zoneVolumeGroup.setVisibility(View.VISIBLE);
		zoneGroupShown = true;
	}

	public void hideZoneGroup() {
		// The flag is cleared before showTopGroup runs because showTopGroup does nothing while
		// zoneGroupShown is true.
		zoneGroupShown = false;
		// topGroupWasShown is not reset here, so every later call re-shows the top group until
		// showZoneGroup overwrites the flag. The slide-down animation also runs when the group was
		// already hidden, as happens when updateGroupVolumeControls calls this.
		if (topGroupWasShown) {
			showTopGroup();
		}
		zoneVolumeGroup.startAnimation(slideDownAnimation);
		zoneVolumeGroup.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the zone volume list and sizes its container to fit. It needs
	 * player.mrad.getZoneGroup() to be non-null, and does nothing visible while the fragment is
	 * detached from an activity.
	 */
	public void updateZoneVolumeList() {
		int size = player.mrad.getZoneGroup().getVolZonesList().size();
		int listHeight = 0;

		// Rows are sized at 35dp up to four, and five or more zones are capped at 140dp (four
		// rows) so the list scrolls. Example: 3 zones give 105dp, converted to pixels, plus 5px.
		if (size > 4) {
			listHeight = 140;
		} else {
			listHeight = size * 35;
		}

		if (getActivity() != null) {
			int px = Globals.dpToPx(getActivity(), listHeight) + 5;

			// Memorize position BEFORE replacing the adapter
			int index = zoneVolumeList.getFirstVisiblePosition();
			// The first child's top offset lets a partly scrolled row be restored to the same
			// pixel position, not just the same index.
			View v = zoneVolumeList.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();

			zoneVolumeAdapter = new ZoneVolumeListAdapter(getActivity(), R.layout.zone_volume_control, player.mrad.getZoneGroup().getVolZonesList());
			// A new adapter is built on every call, so the scroll position must be captured before
			// this line and restored after it.
			zoneVolumeList.setAdapter(zoneVolumeAdapter);

			// Restore position AFTER replacing the adapter
			zoneVolumeList.setSelectionFromTop(index, top);

			// The container is pinned to the parent's bottom with 25dp margins on the left, right
			// and bottom; these params replace whatever the layout file gave it.
			int verticalMarginDp = 25;
			int vm = Globals.dpToPx(getActivity(), verticalMarginDp);

			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, px);
			layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layout.setMargins(vm, 0, vm, vm);
			zoneVolumeGroup.setLayoutParams(layout);
		}
	}

	/**
	 * In zone mode with one volume zone or none, and in every non-zone case, the zone group is
	 * closed, its toggle hidden and main mute allowed. With two or more zones the toggle shows and
	 * main mute is flagged off, since it would act on the whole group.
	 */
	public void updateGroupVolumeControls() {
		logger.trace("CVGS - " + player.mrad.getZoneGroup().getVolZonesList().size());
		if (player.isZoneMode()) {
			if (player.mrad.getZoneGroup().getVolZonesList().size() <= 1) {
				logger.trace("SMOT - Disallow group volume because there is only one zone");
				hideZoneGroup();
				groupToggleButton.setVisibility(View.INVISIBLE);
				logger.trace("SMOT - Allow main mute");
				mainMuteDisabled = false;
			} else {
				logger.trace("SMOT - Allow group volume");
				groupToggleButton.setVisibility(View.VISIBLE);
				logger.trace("SMOT - Disallow main mute because toggles the whole group");
				mainMuteDisabled = true;
			}
		} else {
			hideZoneGroup();
			groupToggleButton.setVisibility(View.INVISIBLE);
			mainMuteDisabled = false;
		}
	}

	/**
	 * Rebuilds the whole screen from the player's current state, without waiting for events.
	 * Outside zone mode, or in zone mode without an active zone, values come from the player's
	 * getters. With an active zone, duration and time come as text from player.mrad and are
	 * parsed. Badges, thumbs, stars and scrobble state are refreshed only on the first path.
	 */
	public void refreshNowPlaying() {
		int thumbsUpState = player.getThumbsUpLevel();
		int thumbsDownState = player.getThumbsDownLevel();
		int ratingState = player.getRating();
		String sourceName = player.getServiceName();
		// Works out to -1 when in zone mode with an active zone and to player.getScrobbleState()
		// otherwise.
		int scrobblingState = player.isZoneMode() && (!player.isZoneMode() || player.mrad.isActiveZone()) ? (player.isZoneMode() && player.mrad
				.isActiveZone() ? -1 : -1) : player.getScrobbleState();
		int trackDuration = 0;
		int trackTime = 0;
		if (!player.isZoneMode() || player.isZoneMode() && !player.mrad.isActiveZone()) {
			trackDuration = player.getTrackDuration();
			trackTime = player.getTrackPosition(); // sets seek position and
			// current time label
		} else if (player.isZoneMode() && player.mrad.isActiveZone()) {
			// Text with a colon goes through Globals.parseDuration; other text must be a plain
			// integer, and anything else leaves the duration at 0 through the empty catch.
			String trackDurationText = player.mrad.getTrackDuration();
			if (trackDurationText.contains(":")) {
				trackDuration = Globals.parseDuration(trackDurationText);
			} else {
				trackDuration = 0;
				try {
					trackDuration = Integer.valueOf(trackDurationText);
				} catch (NumberFormatException ex) {

				}
			}

			String trackTimeText = player.mrad.getTrackTime();
			if (trackTimeText.contains(":")) {
				trackTime = Globals.parseDuration(trackTimeText);
			} else {
				trackTime = 0;
				try {
					trackTime = Integer.valueOf(trackTimeText);
				} catch (NumberFormatException ex) {

				}
			}
		}

		// Art is requested again on every refresh, under the tag "NPI" rather than the "NP" used
		// by event updates.
		nowPlayingImage.asyncRetrieve(player.getArtUrl(), artSize, artSize, player.getArtCache(), "NPI");

		if ("Play".equalsIgnoreCase(player.getPlayState())) {
			playPauseButton.setImageResource(R.drawable.pause);
		} else {
			playPauseButton.setImageResource(R.drawable.play);
		}

		// Outside zone mode the player's availability flags decide. With an active zone the
		// buttons are only ever enabled here, never disabled. In zone mode without an active zone
		// they are left unchanged.
		if (!player.isZoneMode()) {
			skipNextButton.setEnabled(player.isSkipNextAvailable());
			skipPrevButton.setEnabled(player.isSkipPrevAvailable());
			playPauseButton.setEnabled(player.isPlayPauseAvailable());
		} else if (player.isZoneMode() && player.mrad.isActiveZone()) {
			// Hard set basic transport controls if in control of the active zone
			if (player.mrad.isNuVoSmartSource()) {
				skipNextButton.setEnabled(true);
				skipPrevButton.setEnabled(true);
				playPauseButton.setEnabled(true);
			}
		}

		if (!player.isZoneMode() || player.isZoneMode() && !player.mrad.isActiveZone()) {
			shuffleButton.setEnabled(player.isShuffleAvailable());
			repeatButton.setEnabled(player.isRepeatAvailable());
			seekBar.setEnabled(player.isSeekAvailable());

			if (player.isRepeatOn()) {
				repeatButton.setImageResource(R.drawable.repeat_on);
			} else {
				repeatButton.setImageResource(R.drawable.repeat_off);
			}

			if (player.isShuffleOn()) {
				shuffleButton.setImageResource(R.drawable.shuffle_on);
			} else {
				shuffleButton.setImageResource(R.drawable.shuffle_off);
			}
		} else if (player.isZoneMode() && player.mrad.isActiveZone()) {
			shuffleButton.setEnabled(false);
			repeatButton.setEnabled(false);
			seekBar.setEnabled(false);
		}

		if (!player.isZoneMode() || player.isZoneMode() && !player.mrad.isActiveZone()) {
			String metaData = player.mrad.getMetaData(1);

			// Only show the part after the colon
			if (metaData.contains(":")) {
				// The same colon rule as the METADATA1 event: only the trimmed second piece is
				// shown, and the limit of -1 keeps index 1 valid for text such as "Station:".
				String[] splitVal = metaData.split(":", -1);
				metaDataView1.setText(splitVal[1].trim());
			} else {
				metaDataView1.setText(metaData);
			}
			metaDataView2.setText(player.mrad.getMetaData(2));
			metaDataView3.setText(player.mrad.getMetaData(3));
			metaDataView4.setText(player.mrad.getMetaData(4));

		} else if (player.isZoneMode() && player.mrad.isActiveZone()) {
			if (player.mrad.getMetaLabel(1).equalsIgnoreCase("Chan num") && "Mirage".equalsIgnoreCase("MusicPort")) {
				metaDataView1.setText("");
				metaDataView2.setText("");
				metaDataView3.setText("");
				metaDataView4.setText(player.mrad.getMetaData(1));
			} else {
				metaDataView1.setText(player.mrad.getMetaData(1));
				metaDataView2.setText(player.mrad.getMetaData(2));
				metaDataView3.setText(player.mrad.getMetaData(3));
				metaDataView4.setText(player.mrad.getMetaData(4));
			}
		}

		// updates GUI elements for ratings layout
		if (!player.isZoneMode() || (player.isZoneMode() && !player.mrad.isActiveZone())) {
			try {
				ServiceType svcName = ServiceType.valueOf(sourceName.toUpperCase(Locale.US));
				switch (svcName) {
				case ITUNES:
					ratingBar.setVisibility(View.INVISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_blank);
					break;

				case NAPSTER:
					ratingBar.setVisibility(View.VISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_napster);
					break;

				case PANDORA:
					ratingBar.setVisibility(View.INVISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_pandora);
					break;

				case LASTFM:
					ratingBar.setVisibility(View.INVISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_lastfm);
					break;

				case RADIOTIME:
					ratingBar.setVisibility(View.INVISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_tunein);
					break;

				case RHAPSODY:
					ratingBar.setVisibility(View.VISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_rhapsody);
					break;

				case SIRIUS:
					ratingBar.setVisibility(View.INVISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_ssr);
					break;

				case SPOTIFY:
					ratingBar.setVisibility(View.INVISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_spotify);
					break;

				case MURFIE:
					ratingBar.setVisibility(View.INVISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_murfie);
					break;

				case IHEARTRADIO:
					ratingBar.setVisibility(View.INVISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_iheartradio);
					break;

				case DEEZER:
					ratingBar.setVisibility(View.INVISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_deezer);
					break;

				case TIDAL:
					ratingBar.setVisibility(View.INVISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_tidal);
					break;

				case SLACKER:
					ratingBar.setVisibility(View.INVISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_slacker);
					break;

				default:
					ratingBar.setVisibility(View.INVISIBLE);
					serviceBadgeView.setImageResource(R.drawable.service_badge_blank);
					break;
				}
			} catch (IllegalArgumentException ex) {
				logger.warn("Missing NPS IUI update parse for: " + sourceName);
				ratingBar.setVisibility(View.INVISIBLE);
				serviceBadgeView.setImageResource(R.drawable.service_badge_blank);
			}

			updateThumbsDown(sourceName, thumbsDownState);
			updateThumbsUp(sourceName, thumbsUpState);

			// updates stars for rated sources
			switch (ratingState) {
			case -1:
				// handle not available
				ratingBar.setVisibility(View.INVISIBLE);
				break;

			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				ratingBar.setVisibility(View.VISIBLE);
				ratingBar.setProgress(ratingState);
				break;

			default:
				break;
			}

			// updates scrobble button if applicable
			switch (scrobblingState) {
			case -1:
				// handle not available
				scrobbleButton.setVisibility(View.INVISIBLE);
				break;

			case 0:
				scrobbleButton.setImageResource(R.drawable.scrobble_off);
				break;

			case 1:
				scrobbleButton.setImageResource(R.drawable.scrobble_on);
				break;

			default:
				break;
			}

		}

		// if there's no track duration, clear it, hide it, and reset track time
		// progress bar to zero
		if (trackDuration == 0) {
			trackDurationView.setText("");
			trackDurationView.setVisibility(View.GONE);
			seekBar.setMax(0);
			seekBar.setProgress(0);
		} else {
			// otherwise update the duration text, set seek bar
			// position, max, and show the hidden duration element
			seekBar.setMax(trackDuration);
			seekBar.setProgress(trackTime);
			trackDurationView.setText(Globals.formatDuration(trackDuration));
			trackDurationView.setVisibility(View.VISIBLE);
		}

		// The time label is written even when the duration is zero, so the elapsed time still
		// shows.
		trackTimeView.setText(Globals.formatDuration(trackTime));

		// Zone mode always enables the volume controls; otherwise they follow isVolumeAvailable.
		if (player.isZoneMode() || (!player.isZoneMode() && player.isVolumeAvailable())) {
			for (int i = 0; i < volumeGroup.getChildCount(); i++) {
				volumeGroup.getChildAt(i).setEnabled(true);
			}
		} else {
			for (int i = 0; i < volumeGroup.getChildCount(); i++) {
				volumeGroup.getChildAt(i).setEnabled(false);
			}
		}

		if (player.isZoneMode()) {
			if ("Mirage".equalsIgnoreCase("Mirage")) {
				// The volume text is read for the current zone group id and parsed. An empty
				// string also sets volumeDefaulted on player.mrad. The mute icon shows on only
				// when every zone is muted.
				String volumeString = player.mrad.volume.getText(player.mrad.getZoneGroupId());
				int initialVolume = player.mrad.volume.parseVolume(volumeString);
				if ("".equalsIgnoreCase(volumeString)) {
					player.mrad.volumeDefaulted = true;
				}
				logger.info("VOLINIT - init with MRAD volume: " + initialVolume + " / " + player.mrad.maxVolume);
				mainVolumeText.setText(Globals.percentOf(initialVolume, player.mrad.maxVolume) + "%");
				if (player.mrad.areAllZonesMuted()) {
					muteButton.setImageResource(R.drawable.mute_on);
				} else {
					muteButton.setImageResource(R.drawable.mute_off);
				}
			} else if ("Mirage".equalsIgnoreCase("MusicPort")) {
				int currentZoneVolume = player.mrad.getVolume();
				logger.info("VOLINIT - init with MRAD volume: " + currentZoneVolume + " / " + player.mrad.maxVolume);
				mainVolumeText.setText(Globals.percentOf(currentZoneVolume, player.mrad.maxVolume) + "%");
				if (player.mrad.isMuted()) {
					muteButton.setImageResource(R.drawable.mute_on);
				} else {
					muteButton.setImageResource(R.drawable.mute_off);
				}
			}
		} else {
			// Outside zone mode the volume is scaled against 50, the same scale the VOLUME event
			// uses for non-zone updates.
			logger.info("VOLINIT - init with MMS volume: " + player.mrad.getVolume());
			mainVolumeText.setText(Globals.percentOf(player.mrad.getVolume(), 50.0F) + "%");
			if (player.mrad.isMuted()) {
				muteButton.setImageResource(R.drawable.mute_on);
			} else {
				muteButton.setImageResource(R.drawable.mute_off);
			}
		}

		// updateZoneVolumeList reads the zone group's volume zones, so the list is rebuilt only
		// when there is a zone group.
		if (player.isZoneMode() && player.mrad.getZoneGroup() != null) {
			logger.debug("need zvc");
			updateZoneVolumeList();
			updateGroupVolumeControls();
		}

		// Only logs; no adapter exists until updateZoneVolumeList has run with an attached
		// activity.
		if (zoneVolumeAdapter == null) {
			logger.debug("zvc is null");
		}

	}

	/**
	 * Order matters here: the player and views are bound first, then listeners and observers, then
	 * animations, and only then is the screen filled by refreshNowPlaying, which dereferences all
	 * of them. Observers added here are added again in onResume, which deletes them before
	 * re-adding.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		player = Globals.getState();
		rootView = getView();

		// square album art sized to the smaller screen dimension
		displayWidth = Globals.getScreenHeight(getActivity());
		displayHeight = Globals.getScreenWidth(getActivity());
		// Taking the smaller of the two dimensions keeps the square art inside the screen in
		// either orientation; a 1080 by 1920 screen gives 1080.
		artSize = displayHeight < displayWidth ? displayHeight : displayWidth;

		metaDataView1 = (TextView) rootView.findViewById(R.id.metaData1);
		metaDataView2 = (TextView) rootView.findViewById(R.id.metaData2);
		metaDataView3 = (TextView) rootView.findViewById(R.id.metaData3);
		metaDataView4 = (TextView) rootView.findViewById(R.id.metaData4);
		metaDataThumbView1 = (TextView) rootView.findViewById(R.id.metaData1_thumb);
		metaDataThumbView2 = (TextView) rootView.findViewById(R.id.metaData2_thumb);
		metaDataThumbView3 = (TextView) rootView.findViewById(R.id.metaData3_thumb);
		metaDataThumbView4 = (TextView) rootView.findViewById(R.id.metaData4_thumb);
		trackTimeView = (TextView) rootView.findViewById(R.id.trackTime);
		trackDurationView = (TextView) rootView.findViewById(R.id.trackDuration);
		seekBar = (SeekBar) rootView.findViewById(R.id.trackProgress);
		nowPlayingImage = (ImageViewAsync) rootView.findViewById(R.id.nowPlayingImage);
		nowPlayingThumbImage = (ImageViewAsync) rootView.findViewById(R.id.nowPlayingImage_thumb);
		serviceBadgeView = (ImageView) rootView.findViewById(R.id.serviceBadge);

		// Setting both the minimum and maximum to artSize fixes the art view at that square size
		// whatever image loads.
		nowPlayingImage.setMaxWidth(artSize);
		nowPlayingImage.setMinimumWidth(artSize);
		nowPlayingImage.setMaxHeight(artSize);
		nowPlayingImage.setMinimumHeight(artSize);

		skipPrevButton = (ImageButton) rootView.findViewById(R.id.skipPrev);
		skipNextButton = (ImageButton) rootView.findViewById(R.id.skipNext);
		playPauseButton = (ImageButton) rootView.findViewById(R.id.PlayPause);
		rateDownButton = (ImageButton) rootView.findViewById(R.id.rateDown);
		thumbsUpButton = (ImageButton) rootView.findViewById(R.id.rateUp);
		shuffleButton = (ImageButton) rootView.findViewById(R.id.shuffle);
		repeatButton = (ImageButton) rootView.findViewById(R.id.repeat);
		muteButton = (ImageButton) rootView.findViewById(R.id.volMute);
		scrobbleButton = (ImageButton) rootView.findViewById(R.id.scrobble);
		ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
		mainVolumeText = (TextView) rootView.findViewById(R.id.mainVolVal);
		volumeDownButton = (ImageButton) rootView.findViewById(R.id.mainVolDown);
		volumeUpButton = (ImageButton) rootView.findViewById(R.id.mainVolUp);
		groupToggleButton = (ImageButton) rootView.findViewById(R.id.volGroupToggle);
		zoneVolumeList = (ListView) rootView.findViewById(R.id.zgVolList);

		metaDataGroup = (RelativeLayout) rootView.findViewById(R.id.metaDataGroup);
		topGroup = (RelativeLayout) rootView.findViewById(R.id.topGroup);
		bottomGroup = (RelativeLayout) rootView.findViewById(R.id.bottomGroup);
		volumeGroup = (RelativeLayout) rootView.findViewById(R.id.volumeGroup);
		ratingsGroup = (RelativeLayout) rootView.findViewById(R.id.ratingsGroup);
		zoneVolumeGroup = (LinearLayout) rootView.findViewById(R.id.zgVolGroup);

		// Checks whether or not the screen is small or normal sized at low
		// density
		int screenSize = getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		// Margins shrink only on small or normal screens at density 1.5 or below; larger or denser
		// screens keep the layout's margins.
		if (Globals.getDisplayMetrics2(getActivity()).density <= 1.5f
				&& (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL)) {
			// Decrease ratings bar margins
			RelativeLayout.LayoutParams ratingsGroupLayout = (android.widget.RelativeLayout.LayoutParams) ratingsGroup.getLayoutParams();
			ratingsGroupLayout.setMargins(Globals.pxToDp(getActivity(), 15), 0, Globals.pxToDp(getActivity(), 15), Globals.pxToDp(getActivity(), 15));
			ratingsGroup.setLayoutParams(ratingsGroupLayout);
			RelativeLayout.LayoutParams topGroupLayout = (android.widget.RelativeLayout.LayoutParams) topGroup.getLayoutParams();
			topGroupLayout.setMargins(Globals.pxToDp(getActivity(), 20), 20, Globals.pxToDp(getActivity(), 20), Globals.pxToDp(getActivity(), 20));
			topGroup.setLayoutParams(topGroupLayout);
		}

		// A TextView's marquee scrolling runs only while the view is selected or focused, so this
		// lets long metadata scroll on its own when the layout uses marquee ellipsizing.
		metaDataView1.setSelected(true);
		metaDataView2.setSelected(true);
		metaDataView3.setSelected(true);
		metaDataView4.setSelected(true);

		skipPrevButton.setOnClickListener(new PrimaryClickListener(this));
		skipNextButton.setOnClickListener(new SecondaryClickListener(this));
		playPauseButton.setOnClickListener(new TertiaryClickListener(this));
		shuffleButton.setOnClickListener(new ShuffleListener(this));
		repeatButton.setOnClickListener(new RepeatListener(this));
		muteButton.setOnClickListener(new PlayPauseClickListener(this));
		rateDownButton.setOnClickListener(new RateDownListener(this));
		thumbsUpButton.setOnClickListener(new RateUpListener(this));
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
		scrobbleButton.setOnClickListener(new ScrobbleListener(this));
		nowPlayingImage.setOnTouchListener(new HoldTouchListener(this));
		seekBar.setOnSeekBarChangeListener(new SeekListener(this));
		volumeUpButton.setOnTouchListener(new VolumeUpTouchListener(this));
		volumeDownButton.setOnTouchListener(new VolumeDownTouchListener(this));
		groupToggleButton.setOnClickListener(new GroupToggleListener(this));

		// Each observer is attached to a different observable on player.mrad; the state observable
		// gets two of them.
		player.mrad.state.addObserver(playerObserver);
		player.mrad.state.addObserver(sourceObserver);
		player.mrad.volume.addObserver(volumeObserver);
		player.mrad.mute.addObserver(zoneChangeObserver);
		player.mrad.groupObservers.addObserver(groupObserver);
		player.mrad.statusObservers.addObserver(statusObserver);

		slideUpAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
		slideDownAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		fadeInAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		fadeOutAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

		// Both groups start hidden to match topGroupShown being false, so the first toggle shows
		// them.
		topGroup.setVisibility(View.GONE);
		ratingsGroup.setVisibility(View.GONE);

		refreshNowPlaying();

		// Always show the top section for a controlled active zone
		if ("Mirage".equalsIgnoreCase("MusicPort")) {
			if (player.mrad.isActiveZone() && player.mrad.isNuVoSmartSource())
				showTopGroup();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setHasOptionsMenu(true) makes the host call onCreateOptionsMenu for this fragment.
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.queue_np_menu, menu);
	}

	/**
	 * Inflates the fragment's layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.nowplaying2, container, false);
	}

	@Override
	public void onDestroy() {
		// Cancels any pending art load and detaches every observer, so the shared observables stop
		// calling into a destroyed fragment. The null check matters because player is set only in
		// onActivityCreated.
		super.onDestroy();
		logger.info("NP was destroyed");

		if (nowPlayingImage != null)
			nowPlayingImage.cancel();

		if (player != null) {
			player.mrad.state.deleteObserver(playerObserver);
			player.mrad.state.deleteObserver(sourceObserver);
			player.mrad.volume.deleteObserver(volumeObserver);
			player.mrad.mute.deleteObserver(zoneChangeObserver);
			player.mrad.groupObservers.deleteObserver(groupObserver);
			player.mrad.statusObservers.deleteObserver(statusObserver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each observer is deleted before it is added, so an observer already added in
		// onActivityCreated or an earlier resume stays registered once and does not receive each
		// update twice.
		player.mrad.state.deleteObserver(playerObserver);
		player.mrad.state.deleteObserver(sourceObserver);

		player.mrad.state.addObserver(playerObserver);
		player.mrad.state.addObserver(sourceObserver);

		player.mrad.volume.deleteObserver(volumeObserver);
		player.mrad.mute.deleteObserver(zoneChangeObserver);
		player.mrad.volume.addObserver(volumeObserver);
		player.mrad.mute.addObserver(zoneChangeObserver);
		player.mrad.groupObservers.deleteObserver(groupObserver);
		player.mrad.groupObservers.addObserver(groupObserver);
		player.mrad.statusObservers.deleteObserver(statusObserver);
		player.mrad.statusObservers.addObserver(statusObserver);
	}

}
