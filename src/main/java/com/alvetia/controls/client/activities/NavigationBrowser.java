/*
 * Runs the connected browsing screen: action bar tabs drive a ViewPager, and the tab strip is
 * rebuilt by the tab-mode methods. onCreate takes the controller from Globals, builds the pager,
 * lays out the tabs through refreshTabs and refreshTabState, then registers one observer per
 * controller notifier; onDestroy removes those same instances. Tab methods add and strip tabs by
 * position, so the order is fixed: Programs at 0, Now Playing at 1, then Queue, Music, Radio,
 * Playlists, Favorites and an optional Other. Static fields let other classes reach the fragments,
 * dialogs and controller until finish clears them and returns to the server list.
 */
package com.alvetia.controls.client.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.alvetia.controls.client.R;
import com.alvetia.controls.client.Containers.Zone;
import com.alvetia.controls.client.Containers.ZoneGroup;

import java.util.HashMap;
import java.util.Locale;

import unnamed.MainController;
import unnamed.BooleanUiObserver;
import unnamed.BrowseListFragment;
import unnamed.BrowserDismissClickListener;
import unnamed.BrowserFinishClickListener;
import unnamed.BrowserRedrawObserver;
import unnamed.BrowserRefreshObserver;
import unnamed.BrowserUpdateObserver;
import unnamed.ConnectionEvent;
import unnamed.ConnectionStateObserver;
import unnamed.CrashHandler;
import unnamed.DialogRemovalObserver;
import unnamed.EventKey;
import unnamed.Globals;
import unnamed.ListTabListener;
import unnamed.MediaSource;
import unnamed.MessageObserver;
import unnamed.MessageObserver2;
import unnamed.MirageController;
import unnamed.MirageFragmentPagerAdapter;
import unnamed.MusicBrowser;
import unnamed.InstancesMenuRefreshRunnable;
import unnamed.ZoneGroupsMenuRefreshRunnable;
import unnamed.NavigationBrowserTaskObserver;
import unnamed.NavigationBrowserUpdateObserver;
import unnamed.NavigationPageChangeListener;
import unnamed.NoOpObserver;
import unnamed.NoSourcesAvailableObserver;
import unnamed.NoSourcesDialog;
import unnamed.NowPlayingFragment;
import unnamed.PageResetObserver;
import unnamed.PageType;
import unnamed.PlaybackStateObserver;
import unnamed.QueueFragment;
import unnamed.RefreshObserver;
import unnamed.SourceSelectClickListener2;
import unnamed.SourceSelectDialog;
import unnamed.StatusMessageObserver;
import unnamed.TabChangeObserver;
import unnamed.PagerTabListener;
import unnamed.TlmFragment;
import unnamed.UiRefreshObserver;
import unnamed.ZoneGroupDialog;
import unnamed.ZoneGroupObserver;
import unnamed.ZoneGroupObserver2;
import unnamed.ZoneObserver;
import org.apache.log4j.Logger;

/**
 * Activity that pairs action bar tabs with a ViewPager and listens to the shared MainController.
 * Fragments and dialogs are held in static fields, so every caller sees the same ones until
 * finish() clears them.
 */
public class NavigationBrowser extends SherlockFragmentActivity {
  private final Logger log = Logger.getLogger("NavigationBrowser");
  /**
   * Static fragment slots filled by other classes through the setters; they outlive any one
   * activity instance and are nulled only in finish.
   */
  private static TlmFragment instancesMenu, zonesMenu, sourcesMenu;
  /**
   * Shared controller taken from Globals in onCreate; finish releases it and sets it to null, so
   * static callers must expect null after that.
   */
  private static MainController client;
  private static MusicBrowser musicBrowser;
  private static NowPlayingFragment contentUi;
  private static QueueFragment sourceList;
  private static BrowseListFragment browseController;
  private static SherlockFragment currentFragment;
  private static final Logger staticLog = Logger.getLogger("NavigationBrowserStatic");
  private ViewPager pager;
  private MirageFragmentPagerAdapter pagerAdapter;
  private ActionBar actionBar;
  private ProgressDialog progressDialog;
  private static SourceSelectDialog zoneDialog;
  private static ZoneGroupDialog zoneGroupDialog;
  private static NoSourcesDialog zoneGroupAddDialog;
  private AlertDialog.Builder sourceDialogBuilder, disconnectDialogBuilder;
  private AlertDialog sourceDialog, disconnectDialog;
  private ConnectionStateObserver clientObserver;
  private PlaybackStateObserver mradObserver;
  private NavigationBrowserUpdateObserver sourceObserver;
  private MessageObserver2 volumeObserver;
  private MessageObserver muteObserver;
  private TabChangeObserver repeatObserver;
  private NoOpObserver shuffleObserver;
  private BrowserRefreshObserver favoritesObserver;
  private StatusMessageObserver zonesObserver;
  private DialogRemovalObserver groupsObserver;
  private BrowserRedrawObserver nowPlayingObserver;
  private ZoneGroupObserver2 zoneGroupObserver2;
  private NoSourcesAvailableObserver stateObserver;
  private UiRefreshObserver trackObserver;
  private BrowserUpdateObserver mediaObserver;
  private BooleanUiObserver connectionObserver;
  private RefreshObserver timeObserver;
  private ZoneGroupObserver sessionObserver;
  private PageResetObserver playlistObserver;
  private unnamed.NavigationBrowserTaskObserver zoneGroupObserver;
  private ZoneObserver appObserver;
  /**
   * basicTabs means the music tabs are in place; extendedTabs means the strip was cut back to the
   * fixed tabs for sources. They start basic and outlive the activity.
   */
  private static boolean basicTabs = true, extendedTabs = false;
  /**
   * -1 means no tab is waiting; it is read and written only through the static accessors below.
   */
  private int pendingTab = -1;
  private boolean otherSourcesAdded = false;
  private boolean musicTlmLoaded = false;
  /**
   * Stays false until every observer is registered at the end of onCreate; until then the tab-mode
   * methods skip their final adapter refresh.
   */
  private boolean observersReady = false;
  public HashMap extras = new HashMap();
  private MenuItem actionsItem;
  /**
   * Built with the activity, so it posts to the thread that constructed it.
   */
  final Handler handler = new Handler();
  SharedPreferences prefs;
  public Runnable updateRunnable = new ZoneGroupsMenuRefreshRunnable(this);
  public Runnable resumeRunnable = new InstancesMenuRefreshRunnable(this);

  public static TlmFragment getInstancesMenu() {
    return instancesMenu;
  }

  public static TlmFragment getZonesMenu() {
    return zonesMenu;
  }

  public static QueueFragment getSourceList() {
    return sourceList;
  }

  public static MusicBrowser getMusicBrowser() {
    return musicBrowser;
  }

  public static BrowseListFragment getBrowseController() {
    return browseController;
  }

  public static NowPlayingFragment getContentUi() {
    return contentUi;
  }

  public static void setContentUi(NowPlayingFragment ui) {
    contentUi = ui;
  }

  public static void setBrowseController(BrowseListFragment c) {
    browseController = c;
  }

  public static void setSourceList(QueueFragment c) {
    sourceList = c;
  }

  public static void setCurrentFragment(SherlockFragment f) {
    currentFragment = f;
  }

  /**
   * Appends at the end. Every tab add is followed by notifyDataSetChanged so the pager re-reads
   * its adapter after the strip changes.
   */
  public void addProgramsTab() {
    ActionBar.Tab tab = actionBar.newTab()
        .setText(R.string.programs)
        .setTabListener(new PagerTabListener(this, "Programs", pager));
    actionBar.addTab(tab);
    pagerAdapter.notifyDataSetChanged();
  }

  public void addZonesOrInstancesTab() {
    // Zone mode labels the tab Zones, otherwise Instances; either one is appended at the end.
    ActionBar.Tab tab = client.isZoneMode() ?
        actionBar.newTab()
            .setText(R.string.zones)
            .setTabListener(new PagerTabListener(this, "Zones", pager)) :
        actionBar.newTab()
            .setText(R.string.instances)
            .setTabListener(new PagerTabListener(this, "Instances", pager));
    actionBar.addTab(tab);
    pagerAdapter.notifyDataSetChanged();
  }

  public void addNowPlayingTab() {
    ActionBar.Tab tab = actionBar.newTab()
        .setText(R.string.now_playing)
        .setTabListener(new PagerTabListener(this, "Now Playing", pager));
    actionBar.addTab(tab);
    pagerAdapter.notifyDataSetChanged();
  }

  public void addQueueTab() {
    ActionBar.Tab tab = actionBar.newTab()
        .setText(R.string.queue)
        .setTabListener(new ListTabListener(this, "Queue", pager));
    // Inserted at index 2 instead of appended, so Queue lands directly after the two fixed tabs
    // that removeExtraTabs always keeps.
    actionBar.addTab(tab, 2);
    pagerAdapter.notifyDataSetChanged();
  }

  public void addOtherSourcesTab() {
    // The two literals differ, so mp is false; only source availability and the added flag decide.
    // The flag means repeated calls add at most one Other tab.
    boolean mp = "Mirage".equalsIgnoreCase("MusicPort");
    if (client.mrad.hasSourceAvailable() && !otherSourcesAdded && !mp) {
      ActionBar.Tab tab = actionBar.newTab()
          .setText(R.string.other_sources)
          .setTabListener(new ListTabListener(this, "Other", pager));
      actionBar.addTab(tab);
      pagerAdapter.notifyDataSetChanged();
      otherSourcesAdded = true;
    }
  }

  public void refreshTabs() {
    // This literal test is false, so index 0 gets a Programs tab rather than Zones or Instances.
    if ("Mirage".equalsIgnoreCase("MusicPort")) {
      addZonesOrInstancesTab();
    } else {
      addProgramsTab();
    }
    addNowPlayingTab();
    // With the literal test false the second operand is true, so addMusicTabs always runs here.
    // After onCreate the strip reads Programs, Now Playing, Queue, Music, Radio, Playlists,
    // Favorites, plus Other when a source is available.
    if (("Mirage".equalsIgnoreCase("MusicPort") && client.isZoneMode() && client.mrad.hasMcsInstance()) || (
        !"Mirage".equalsIgnoreCase("MusicPort") || !client.isZoneMode())) {
      addMusicTabs();
    }
    pagerAdapter.notifyDataSetChanged();
  }

  public void removeOtherSourcesTab() {
    // Removes the last navigation item, which is where addOtherSourcesTab appended Other; the
    // count check keeps the two fixed tabs.
    if (!client.mrad.hasSourceAvailable() && otherSourcesAdded && actionBar.getTabCount() > 2) {
      actionBar.removeTab(actionBar.getTabAt(actionBar.getNavigationItemCount() - 1));
      pagerAdapter.notifyDataSetChanged();
      otherSourcesAdded = false;
    }
  }

  public void addMusicTabs() {
    if (client == null) {
      log.warn("NPET - client is null");
    } else if (client.mrad == null) {
      log.warn("NPET - client.mrad is null");
    } else {
      log.warn("NPET - wtf");
    }
    // Marks music tabs shown on the controller. Queue then goes to index 2, and Music, Radio,
    // Playlists and Favorites are appended as pages 3 to 6. Other follows if a source is
    // available.
    client.mrad.setMusicTabsShown(true);
    addQueueTab();
    ActionBar.Tab tab = actionBar.newTab()
        .setText(R.string.musicTab)
        .setTabListener(new PagerTabListener(this, "Music", pager));
    actionBar.addTab(tab);
    pagerAdapter.notifyDataSetChanged();
    tab = actionBar.newTab()
        .setText(R.string.radio)
        .setTabListener(new ListTabListener(this, "Radio", pager));
    actionBar.addTab(tab);
    pagerAdapter.notifyDataSetChanged();
    tab = actionBar.newTab()
        .setText(R.string.playlists)
        .setTabListener(new ListTabListener(this, "Playlists", pager));
    actionBar.addTab(tab);
    pagerAdapter.notifyDataSetChanged();
    tab = actionBar.newTab()
        .setText(R.string.favorites)
        .setTabListener(new ListTabListener(this, "Favorites", pager));
    actionBar.addTab(tab);
    pagerAdapter.notifyDataSetChanged();
    addOtherSourcesTab();
  }

  public void removeExtraTabs() {
    // Moves to tab 0 before any removal, so the selected tab is never one that is about to go.
    if (pager.getCurrentItem() != 0) {
      actionBar.selectTab(actionBar.getTabAt(0));
    }
    // Removing index 2 until two remain strips Queue, the music tabs and Other; for example, 8
    // tabs take six removals and leave Programs and Now Playing.
    while (actionBar.getTabCount() > 2) {
      actionBar.removeTabAt(2);
      pagerAdapter.notifyDataSetChanged();
    }
    // Both shown flags on the controller and the local Other flag are cleared, so later adds start
    // from a bare strip.
    client.mrad.setMusicTabsShown(false);
    client.mrad.setSourceTabsShown(false);
    otherSourcesAdded = false;
  }

  public void refreshTabState() {
    // Runs the three transitions in this order. From the start state (basic true, extended false)
    // the first does nothing. Unless source tabs are blocked, the second strips to two tabs and
    // adds Other when a source exists. The third restores the music tabs when hasMcsInstance is
    // true.
    switchToBasicTabs();
    switchToExtendedTabs();
    maybeRestoreBasicTabs();
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
  }

  public static void openBrowseCategory(String cat) {
    try {
      // History is cleared before the name is parsed, so an unknown name still leaves the browse
      // history empty.
      client.browseHistory.clear();
      // Names match the enum case-insensitively. For example, "albums" becomes ALBUMS, which
      // selects the local source and browses to "albums" as passed. An unknown name throws
      // IllegalArgumentException, which is caught below and logged at debug.
      MediaSource source = MediaSource.valueOf(cat.toUpperCase(Locale.US));
      switch (source) {
        case RADIO:
          client.setMediaSource(MediaSource.RADIO);
          client.browseTo("RadioSources");
          break;
        case PLAYLISTS:
        case GENRES:
        case ALBUMS:
        case ARTISTS:
        case COMPOSERS:
        case FAVORITES:
          client.setMediaSource(MediaSource.LOCAL);
          client.browseTo(cat);
          break;
        // The queue is browsed as the NowPlaying container on the local source.
        case QUEUE:
          client.setMediaSource(MediaSource.LOCAL);
          client.browseTo("NowPlaying");
          break;
        default:
          break;
      }
    } catch (IllegalArgumentException e) {
      staticLog.debug(e.getMessage(), e);
    }
  }

  /**
   * Clears and then refreshes the shared music browser; it must already be set, which onResume
   * checks before calling.
   */
  public static void reloadMusicBrowser() {
    musicBrowser.clear();
    musicBrowser.refresh();
  }

  public void syncOtherSourcesTab() {
    // The second test compares equal literals and is true, so only source availability decides
    // whether Other is added or removed.
    if (client.mrad.hasSourceAvailable() && "Mirage".equalsIgnoreCase("Mirage")) {
      if (!otherSourcesAdded) {
        addOtherSourcesTab();
      }
    } else if (otherSourcesAdded) {
      removeOtherSourcesTab();
    }
  }

  /**
   * Uses the tab count rather than the flags as the current state. Fewer than 7 tabs (the two
   * fixed ones and five music tabs) means music tabs are absent, though Other may be there; more
   * than 2 means extra tabs are present.
   */
  public void updateTabsForMode(boolean m) {
    log.info("MNT - IMS? - " + m);
    log.info("MNT - AMI - WTF");
    // Example: extended mode left three tabs (the two fixed plus Other). Passing true finds 3
    // below 7, strips to two, and adds the five music tabs, then Other again if a source exists.
    if (m) {
      log.info("MNT - INMS");
      if (actionBar.getTabCount() < 7) {
        removeExtraTabs();
        addMusicTabs();
        extendedTabs = false;
        basicTabs = true;
      }
      if (observersReady) {
        pagerAdapter.notifyDataSetChanged();
      }
    } else {
      log.info("MNT - INMS");
      // Passing false strips every tab past the first two. With exactly two tabs, nothing and no
      // flag changes, but the navigation mode is still set below.
      if (actionBar.getTabCount() > 2) {
        removeExtraTabs();
        basicTabs = false;
        extendedTabs = true;
      }
      if (observersReady) {
        pagerAdapter.notifyDataSetChanged();
      }
    }
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
  }

  public void switchToBasicTabs() {
    // Rebuilds only when the strip is not already basic and music tabs are not blocked; it strips
    // first so tabs are never doubled.
    if (!basicTabs && !client.mrad.isMusicTabsBlocked()) {
      removeExtraTabs();
      addMusicTabs();
      extendedTabs = false;
      basicTabs = true;
      if (observersReady) {
        pagerAdapter.notifyDataSetChanged();
      }
    }
  }

  public void switchToExtendedTabs() {
    // Acts only when not already extended and source tabs are not blocked. It leaves the two fixed
    // tabs, plus Other when a source is available.
    if (!extendedTabs && !client.mrad.isSourceTabsBlocked()) {
      client.mrad.setSourceTabsShown(true);
      removeExtraTabs();
      syncOtherSourcesTab();
      basicTabs = false;
      extendedTabs = true;
      if (observersReady) {
        pagerAdapter.notifyDataSetChanged();
      }
    }
  }

  public void maybeRestoreBasicTabs() {
    // Returns to music tabs only from the extended state, and only when source tabs are not
    // blocked and hasMcsInstance is true. The controller's navigation is reset before the strip is
    // rebuilt.
    if (!client.mrad.isSourceTabsBlocked() && client.mrad.hasMcsInstance()) {
      if (extendedTabs && !basicTabs) {
        client.resetNavigation();
        removeExtraTabs();
        addMusicTabs();
        extendedTabs = false;
        basicTabs = true;
        if (observersReady) {
          pagerAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.navigation);
    log.info("Navigation browser onCreate");
    // Replaces the default uncaught-exception handler for every thread of the process, not just
    // for this activity.
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    client = Globals.getState();
    prefs = getSharedPreferences("Mirage", Context.MODE_PRIVATE);
    prefs.getString("lastServer", "");
    actionBar = getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayShowHomeEnabled(false);
    actionBar.setTitle(R.string.app_name);
    // The adapter and pager must exist before refreshTabs, because each tab add calls
    // notifyDataSetChanged and every tab listener is given the pager.
    pagerAdapter = new MirageFragmentPagerAdapter(getSupportFragmentManager());
    pagerAdapter.setActionBar(actionBar);
    pager = (ViewPager) findViewById(R.id.navPager);
    pager.setAdapter(pagerAdapter);
    // Keeps one page on each side of the current page alive.
    pager.setOffscreenPageLimit(1);
    pager.setOnPageChangeListener(new NavigationPageChangeListener(this));
    refreshTabs();
    // The tab flags are static: the tabs follow the active source, whatever an earlier screen left.
    refreshTabState();
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    // Each observer is held in a field so onDestroy can remove the very instance that was added.
    clientObserver = new ConnectionStateObserver(this);
    mradObserver = new PlaybackStateObserver(this);
    sourceObserver = new NavigationBrowserUpdateObserver(this);
    volumeObserver = new MessageObserver2(this);
    muteObserver = new MessageObserver(this);
    repeatObserver = new TabChangeObserver(this);
    shuffleObserver = new NoOpObserver(this);
    favoritesObserver = new BrowserRefreshObserver(this);
    zonesObserver = new StatusMessageObserver(this);
    groupsObserver = new DialogRemovalObserver(this);
    nowPlayingObserver = new BrowserRedrawObserver(this);
    zoneGroupObserver2 = new ZoneGroupObserver2(this);
    stateObserver = new NoSourcesAvailableObserver(this);
    trackObserver = new UiRefreshObserver(this);
    mediaObserver = new BrowserUpdateObserver(this);
    connectionObserver = new BooleanUiObserver(this);
    timeObserver = new RefreshObserver(this);
    sessionObserver = new ZoneGroupObserver(this);
    playlistObserver = new PageResetObserver(this);
    zoneGroupObserver = new unnamed.NavigationBrowserTaskObserver(this);
    appObserver = new ZoneObserver(this);
    // Observers are attached only after the tab strip is built, so every notification finds the
    // tabs in place.
    client.mrad.state.addObserver(clientObserver);
    client.mrad.state.addObserver(mradObserver);
    client.pickList.addObserver(sourceObserver);
    client.dialogNotifier.addObserver(volumeObserver);
    client.navigationNotifier.addObserver(muteObserver);
    client.sourceTypeNotifier.addObserver(repeatObserver);
    client.clearNotifier.addObserver(shuffleObserver);
    client.favoritesEvents.addObserver(favoritesObserver);
    client.statusNotifier.addObserver(zonesObserver);
    client.dialogClearNotifier.addObserver(groupsObserver);
    client.mrad.metaObservers.addObserver(nowPlayingObserver);
    client.mrad.groupObservers.addObserver(zoneGroupObserver2);
    client.mrad.noSourcesEvents.addObserver(stateObserver);
    client.mrad.trackObservers.addObserver(trackObserver);
    client.mrad.mediaObservers.addObserver(mediaObserver);
    client.mrad.connectionEvents.addObserver(connectionObserver);
    client.sessionEvents.addObserver(sessionObserver);
    client.mrad.playlistEvents.addObserver(playlistObserver);
    client.mrad.timeEvents.addObserver(timeObserver);
    client.mrad.zoneSelectors.addObserver(appObserver);
    client.mrad.taskEvents.addObserver(zoneGroupObserver);
    observersReady = true;
  }

  @Override
  public void onStart() {
    super.onStart();
    log.info("Navigation browser started");
  }

  @Override
  public void onResume() {
    super.onResume();
    log.info("Navigation browser resumed");
    // Page 3 is Music. When browse history is at its root and the music browser exists, it is
    // cleared and refreshed on return.
    if (pager.getCurrentItem() == 3) {
      if (!client.canNavigateBack() && musicBrowser != null) {
        log.warn("Trying to reload music tlm");
        reloadMusicBrowser();
      }
    }
  }

  @Override
  public void onRestart() {
    super.onRestart();
    log.info("Navigation browser restarted");
  }

  @Override
  public void onStop() {
    super.onStop();
    log.info("Navigation browser stopped");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    log.warn("Navigation browser destroyed");
    // The shared client outlives a recreated activity, so this one's observers leave with it.
    // After finish the client is released and shared no more.
    if (client != null) {
      client.mrad.state.deleteObserver(clientObserver);
      client.mrad.state.deleteObserver(mradObserver);
      client.pickList.deleteObserver(sourceObserver);
      client.dialogNotifier.deleteObserver(volumeObserver);
      client.navigationNotifier.deleteObserver(muteObserver);
      client.sourceTypeNotifier.deleteObserver(repeatObserver);
      client.clearNotifier.deleteObserver(shuffleObserver);
      client.favoritesEvents.deleteObserver(favoritesObserver);
      client.statusNotifier.deleteObserver(zonesObserver);
      client.dialogClearNotifier.deleteObserver(groupsObserver);
      client.mrad.metaObservers.deleteObserver(nowPlayingObserver);
      client.mrad.groupObservers.deleteObserver(zoneGroupObserver2);
      client.mrad.noSourcesEvents.deleteObserver(stateObserver);
      client.mrad.trackObservers.deleteObserver(trackObserver);
      client.mrad.mediaObservers.deleteObserver(mediaObserver);
      client.mrad.connectionEvents.deleteObserver(connectionObserver);
      client.sessionEvents.deleteObserver(sessionObserver);
      client.mrad.playlistEvents.deleteObserver(playlistObserver);
      client.mrad.timeEvents.deleteObserver(timeObserver);
      client.mrad.zoneSelectors.deleteObserver(appObserver);
      client.mrad.taskEvents.deleteObserver(zoneGroupObserver);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    log.info("Navigation browser OSIS");
    // The host is stored under "server" before super saves the view state.
    outState.putString("server", client.mrad.getHost());
    super.onSaveInstanceState(outState);
  }

  public void selectTabNamed(String pName) {
    try {
      // Blank names do nothing. Names match PageType case-insensitively, and only NOWPLAYING acts,
      // by selecting tab 1; unknown names are logged at debug.
      if (!"".equals(pName.trim())) {
        PageType p = PageType.valueOf(pName.toUpperCase(Locale.US));
        switch (p) {
          case NOWPLAYING:
            actionBar.selectTab(actionBar.getTabAt(1));
            break;
          default:
            break;
        }
      }
    } catch (IllegalArgumentException e) {
      log.debug(e.getMessage(), e);
    }
  }

  @SuppressLint("DefaultLocale")
  public void applyUiUpdate(boolean isMirage, ConnectionEvent e) {
    String key = e.getKey();
    String v = e.getValue();
    // A blank key is ignored. Example: key "contextMenu" with value "TRUE" maps to CONTEXTMENU and
    // enables the actions item, because parseBoolean reads only "true", in any case, as true.
    if (!key.trim().equals("")) {
      try {
        switch (EventKey.valueOf(key.toUpperCase(Locale.US))) {
          case CONTEXTMENU:
            Boolean flag = Boolean.parseBoolean(v);
            // The literal test is false, so away from Now Playing the flag is still applied; the
            // page check changes only the log line.
            if (pager.getCurrentItem() != 1) {
              if ("Mirage".equalsIgnoreCase("MusicPort")) {
                log.debug("DAM - UUI - Disabling actions menu on non-NowPlaying page for Musicport");
                actionsItem.setEnabled(false);
              } else {
                log.debug("DAM - UUI - Setting actions menu enabled on non-NowPlaying page: " + flag);
                actionsItem.setEnabled(flag);
              }
            } else {
              log.debug("DAM - UUI - Setting actions menu enabled on NOwPlaying page: " + flag);
              actionsItem.setEnabled(flag);
            }
            break;
          default:
            break;
        }
      } catch (IllegalArgumentException ex) {
        log.warn("Missing NB UI update event handler for: " + e.getKey() + ", " + e.getValue());
      } catch (NullPointerException ex) {
        log.debug(ex.getMessage(), ex);
      }
    }
  }

  /**
   * Only logs; nothing is refreshed.
   */
  public void refreshZoneGroupsMenu() {
    log.debug("updateZoneGroupsSlidingMenu called");
  }

  public void refreshInstancesMenu() {
    log.debug("updateInstancesSlidingMenu called");
  }

  public void showZoneGroupDialog(ZoneGroup z) {
    // While a zone group dialog is shown, only an update for the same GUID reaches it; a different
    // group is ignored rather than opening a second dialog.
    if (client.mrad.isZoneGroupDialogShown()) {
      if (client.mrad.getShownZoneGroup().getGUID().equals(z.getGUID())) {
        zoneGroupDialog.showZoneGroup(z);
      }
    } else {
      // The new dialog replaces the static reference that dismissZoneGroupDialog later uses.
      zoneGroupDialog = new ZoneGroupDialog();
      zoneGroupDialog.setZoneGroup(z);
      zoneGroupDialog.show(getSupportFragmentManager(), "zgdf");
    }
  }

  public void dismissZoneGroupDialog() {
    if (zoneGroupDialog != null) {
      zoneGroupDialog.dismiss();
    }
  }

  public void showZoneGroupAddDialog(ZoneGroup z) {
    // The no-sources shown flag is shared with showZoneDialog, so while it is set there may be no
    // dialog from an earlier call to update.
    if (!client.mrad.isNoSourcesDialogShown()) {
      zoneGroupAddDialog = new NoSourcesDialog();
      zoneGroupAddDialog.setZoneGroup(z);
      zoneGroupAddDialog.show(getSupportFragmentManager(), "nsaf");
    } else if (zoneGroupAddDialog != null && zoneGroupAddDialog.isAdded()) {
      zoneGroupAddDialog.updateZoneGroup(z);
    }
  }

  public void showZoneDialog(Zone z) {
    // Nothing opens while the shared no-sources flag is set. Otherwise a dialog opens and the
    // controller is told to send source updates.
    if (!client.mrad.isNoSourcesDialogShown()) {
      zoneDialog = new SourceSelectDialog();
      zoneDialog.setZone(z);
      zoneDialog.show(getSupportFragmentManager(), "nsfzf");
      client.mrad.setSourceUpdates(true);
    }
  }
  
  public void showMessage(String m) {
    Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    log.debug("Main menu called");
    // Stored in Globals so other classes can reach this menu.
    Globals.optionsMenu = menu;
    MenuInflater inflater = getSupportMenuInflater();
    inflater.inflate(R.menu.menu, menu);
    if (menu != null) {
      // The actions item is enabled from the controller's context-menu state. The literal test is
      // false, so the current page makes no difference; returning true lets the menu show.
      actionsItem = Globals.optionsMenu.findItem(R.id.actions);
      if (actionsItem != null && pager != null) {
        if (("Mirage".equalsIgnoreCase("MusicPort") && pager.getCurrentItem() != 1)) {
          actionsItem.setEnabled(false);
        } else {
          actionsItem.setEnabled(client.isContextMenuAvailable());
        }
      } else if (pager == null) {
        if ("Mirage".equalsIgnoreCase("MusicPort")) {
          actionsItem.setEnabled(false);
        } else {
          actionsItem.setEnabled(client.isContextMenuAvailable());
        }
      }
    }
    log.debug("NB:OCOM:MNU:EXISTS? " + (menu != null));
    log.debug("NB:OCOM:AMI:EXISTS? " + (actionsItem != null ? true : false));
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    // Handled ids return true and the rest go to super. Exit opens a confirmation dialog instead
    // of finishing at once.
    switch (item.getItemId()) {
      case R.id.nowPlayingMenuOption:
        actionBar.selectTab(actionBar.getTabAt(1));
        break;
      case R.id.actions:
        client.showContextMenu();
        break;
      case R.id.exit:
        showDisconnectDialog();
        break;
      case R.id.clearqueue:
        client.clearQueue();
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  public void showDisconnectDialog() {
    disconnectDialogBuilder = new AlertDialog.Builder(this);
    disconnectDialogBuilder.setTitle(R.string.confirmDisconnectTitle);
    disconnectDialogBuilder.setMessage(R.string.confirmDisconnectMessage);
    disconnectDialogBuilder.setPositiveButton(R.string.ok, new BrowserFinishClickListener(this));
    disconnectDialogBuilder.setNegativeButton(R.string.cancel, new BrowserDismissClickListener(this));
    disconnectDialog = disconnectDialogBuilder.show();
  }

  public void showSourceDialog() {
    sourceDialogBuilder = new AlertDialog.Builder(this);
    // The title is the pick list's caption value, and the rows come from the pick list itself,
    // shown as simple text items.
    sourceDialogBuilder.setTitle(client.pickList.getValueOrEmpty("caption"));
    sourceDialogBuilder.setAdapter(new MirageController(this, android.R.layout.simple_list_item_1, client.pickList, false, true),
        new SourceSelectClickListener2(this));
    sourceDialog = sourceDialogBuilder.show();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int action = event.getAction();
    int keyCode = event.getKeyCode();
    switch (keyCode) {
      case KeyEvent.KEYCODE_VOLUME_UP:
        // Both volume keys are consumed on down and up. Only ACTION_DOWN acts, and key repeat
        // sends further ACTION_DOWN events, so holding the key keeps stepping. Zone mode steps the
        // active zone; otherwise the controller's own volume changes.
        if (action == KeyEvent.ACTION_DOWN) {
          if (client.isZoneMode()) {
            client.mrad.volumeUp(client.mrad.getActiveZone());
          } else {
            client.volumeUp();
          }
        }
        return true;
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        if (action == KeyEvent.ACTION_DOWN) {
          if (client.isZoneMode()) {
            client.mrad.volumeDown(client.mrad.getActiveZone());
          } else {
            client.volumeDown();
          }
        }
        return true;
      default:
        return super.dispatchKeyEvent(event);
    }
  }

  @Override
  public void onBackPressed() {
    // Back never reaches super, so it never closes this activity. Pages 0 and 1, and any page not
    // listed, ignore it. Music steps back in history, or refreshes at the root; Radio, Playlists
    // and Favorites step back.
    switch (pager.getCurrentItem()) {
      case 0:
      case 1:
        return;
      default:
        switch (pager.getCurrentItem()) {
          case 3:
            if (client.canNavigateBack()) {
              client.navigateBack();
              return;
            } else {
              musicBrowser.refresh();
              return;
            }
          case 4:
          case 5:
          case 6:
            client.navigateBack();
            return;
        }
    }
  }

  @Override
  public void finish() {
    super.finish();
    // super.finish runs first. The static fragments are then cleared so a later instance starts
    // empty, and the controller is released and nulled, along with its Globals slot.
    currentFragment = null;
    contentUi = null;
    sourceList = null;
    musicBrowser = null;
    zonesMenu = null;
    sourcesMenu = null;
    instancesMenu = null;
    browseController = null;
    client.release();
    client = null;
    Globals.state = null;
    // The user lands back on the server browser.
    startActivity(new Intent(this, ServerBrowser.class));
  }

  /**
   * Static accessors that take an instance give other classes access to this activity's private
   * fields.
   */
  public static Logger getLog(NavigationBrowser navigationBrowser) {
    return navigationBrowser.log;
  }

  public static void setPendingTab(NavigationBrowser navigationBrowser, int index) {
    navigationBrowser.pendingTab = index;
  }

  public static void setProgressDialog(NavigationBrowser navigationBrowser, ProgressDialog d) {
    navigationBrowser.progressDialog = d;
  }

  public static void setMusicTlmLoaded(
      NavigationBrowser navigationBrowser,
      boolean musicTlmLoaded) {
    navigationBrowser.musicTlmLoaded = musicTlmLoaded;
  }

  public static void setMusicBrowser(MusicBrowser musicBrowser) {
    NavigationBrowser.musicBrowser = musicBrowser;
  }

  public static int getPendingTab(NavigationBrowser navigationBrowser) {
    return navigationBrowser.pendingTab;
  }

  public static void setInstancesMenu(TlmFragment instancesMenu) {
    NavigationBrowser.instancesMenu = instancesMenu;
  }

  public static void setZonesMenu(TlmFragment zonesMenu) {
    NavigationBrowser.zonesMenu = zonesMenu;
  }

  public static boolean isMusicTlmLoaded(NavigationBrowser navigationBrowser) {
    return navigationBrowser.musicTlmLoaded;
  }

  public static ViewPager getPager(NavigationBrowser navigationBrowser) {
    return navigationBrowser.pager;
  }

  public static ActionBar getActionBar(NavigationBrowser navigationBrowser) {
    return navigationBrowser.actionBar;
  }

  public static ConnectionStateObserver getClientObserver(NavigationBrowser navigationBrowser) {
    return navigationBrowser.clientObserver;
  }

  public static PlaybackStateObserver getMradObserver(NavigationBrowser navigationBrowser) {
    return navigationBrowser.mradObserver;
  }

  public static ProgressDialog getProgressDialog(NavigationBrowser navigationBrowser) {
    return navigationBrowser.progressDialog;
  }

  public static MirageFragmentPagerAdapter getPagerAdapter(NavigationBrowser navigationBrowser) {
    return navigationBrowser.pagerAdapter;
  }

  public static MenuItem getActionsItem(NavigationBrowser navigationBrowser) {
    return navigationBrowser.actionsItem;
  }

  /**
   * Null after finish.
   */
  public static MainController getClient() {
    return client;
  }

  public static SherlockFragment getCurrentFragment() {
    return currentFragment;
  }

  public static void setSourcesMenu(TlmFragment sourcesMenu) {
    NavigationBrowser.sourcesMenu = sourcesMenu;
  }

  /**
   * These report the last transition recorded in the static flags, not the live tab count that
   * updateTabsForMode reads.
   */
  public static boolean isExtendedTabs() {
    return extendedTabs;
  }

  public static boolean isBasicTabs() {
    return basicTabs;
  }

  public static TlmFragment getSourcesMenu() {
    return sourcesMenu;
  }

  public static AlertDialog getDisconnectDialog(NavigationBrowser navigationBrowser) {
    return navigationBrowser.disconnectDialog;
  }

  public static AlertDialog getSourceDialog(NavigationBrowser navigationBrowser) {
    return navigationBrowser.sourceDialog;
  }
}
