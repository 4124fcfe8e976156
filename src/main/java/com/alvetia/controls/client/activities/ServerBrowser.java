/*
 * Runs the server-picker screen: it finds control servers over mDNS (JmDNS, service type
 * "_ac-mcs._tcp.local.") and shows them with past servers in two action-bar tabs backed by a
 * ViewPager. onCreate reads saved preferences, compares the installed version code with the stored
 * one to choose a logging setup, warns when Wi-Fi is down, builds the tabs, starts
 * ServerDiscovery, registers observers on the change notifiers and then starts InitializeTask on a
 * background thread. Dialogs handle manual entry, connection confirmation and a forced firmware
 * notice, each handing its buttons to separate listener classes. Static helpers let those classes
 * take the multicast lock, register the JmDNS listener and reach the logger and the shared
 * MainController. releaseResources tears down JmDNS, the multicast lock and the executor, and
 * onDestroy runs ServerBrowserRunnable on a new thread.
 */
package com.alvetia.controls.client.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.alvetia.controls.client.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import unnamed.Globals;
import unnamed.ServerBrowserRunnable;
import unnamed.ServiceDiscoveryListener;
import unnamed.TabPageChangeListener;
import unnamed.AdvancedOptionsListener;
import unnamed.ManualAddClickListener;
import unnamed.ManualAddCancelListener;
import unnamed.ServerSaveConfirmListener;
import unnamed.ServerSaveCancelListener;
import unnamed.ServerRemoveConfirmListener;
import unnamed.ServerRemoveCancelListener;
import unnamed.ServerAddObserver;
import unnamed.ServerRemoveObserver;
import unnamed.ServerSelectObserver;
import unnamed.InitializeTask;
import unnamed.ServerStatusObserver;
import unnamed.TabPagerAdapter;
import unnamed.ViewPagerTabListener;
import unnamed.ServerFoundObserver;
import unnamed.ReMultiCasterThread;
import unnamed.DiscoveryAlertObserver;
import unnamed.MainController;
import unnamed.ServerInfo;
import unnamed.CrashHandler;
import unnamed.ChangeNotifier;
import unnamed.ObservableListStore;
import unnamed.ServerDiscovery;

public class ServerBrowser extends SherlockFragmentActivity {

	/**
	 * Created in onCreate before the pager gets it; addTabs calls notifyDataSetChanged on it after
	 * both tabs exist.
	 */
	protected TabPagerAdapter pagerAdapter;

	/**
	 * Null until createExecutor runs, which is why releaseResources checks it before shutdownNow.
	 */
	public ExecutorService executor;

	/**
	 * Each of these three fields holds only the most recently shown dialog of its kind, replaced
	 * on every call to its show method.
	 */
	public AlertDialog addServerDialog;
	public AlertDialog serverInfoDialog;
	public AlertDialog firmwareDialog;

	/**
	 * Shared by all three dialog methods; each builds a fresh one, so only the latest dialog's
	 * builder is kept.
	 */
	protected AlertDialog.Builder dialogBuilder;

	public SharedPreferences prefs;

	/**
	 * Read from the "lastServer" preference, defaulting to an empty string when none is stored.
	 */
	public String lastServer;

	String appName = "";
	int appVersionCode = 0;
	/**
	 * Read before onCreate overwrites "lastVersion", so it keeps the previous run's code; on a
	 * first install it is 0.
	 */
	int lastVersionCode = 0;

	public boolean rescanRequested = false;
	/**
	 * Starts true, but after a recreation it takes the saved "shouldAuto" value, which
	 * onSaveInstanceState always writes as false.
	 */
	protected boolean shouldAutoConnect = true;

	public ViewPager discoveryPager;

	/**
	 * Each notifier below gets its observer in onCreate; the observer field names do not line up
	 * with the notifier names, so check the addObserver calls when rewiring.
	 */
	public ChangeNotifier discoveredServers = new ChangeNotifier();
	public ChangeNotifier historyServers = new ChangeNotifier();

	public ChangeNotifier statusObservable = new ChangeNotifier();
	public ChangeNotifier selectionObservable = new ChangeNotifier();

	// OBSERVERS FOR EACH OF THE CHANGE NOTIFIERS
	protected ServerAddObserver avServersObserver = new ServerAddObserver(
			this);

	protected ServerSelectObserver historyObserver = new ServerSelectObserver(
			this);

	protected ServerFoundObserver statusObserver = new ServerFoundObserver(
			this);

	protected DiscoveryAlertObserver connectionObserver = new DiscoveryAlertObserver(
			this);

	protected ServerStatusObserver discoveredObserver = new ServerStatusObserver(
			this);

	protected ServerRemoveObserver selectedObserver = new ServerRemoveObserver(
			this);

	protected Menu optionsMenu;
	public ActionBar actionBar;

	protected Thread discoveryThread;
	protected Thread rescanThread;
	protected Thread destroyThread;

	private static MainController appState;
	protected ConnectivityManager connectivityManager;

	public NetworkInfo wifiNetwork;
	protected WifiManager.MulticastLock multicastLock;
	protected WifiManager wifiManager;

	public JmDNS jmdnsClient;

	protected ServiceListener serviceListener;
	protected Handler handler = new Handler();
	/**
	 * Used for both addServiceListener and removeServiceListener, so the two must see the same
	 * string for the removal to match.
	 */
	protected String serviceType = "_ac-mcs._tcp.local.";

	protected Globals appConfig = new Globals();

	private final Logger log = Logger.getLogger("ServerBrowser");
	public ServerDiscovery serverDiscovery;

	public ObservableListStore serverStore = new ObservableListStore();
	public ObservableListStore observableHistory = new ObservableListStore();
	public ChangeNotifier observableStatus = new ChangeNotifier();
	public ChangeNotifier observableSelection = new ChangeNotifier();

	/**
	 * One permit with fair ordering each, so waiting threads get the permit in arrival order and
	 * only one holder at a time.
	 */
	public Semaphore discoveryLock = new Semaphore(1, true);
	public Semaphore connectLock = new Semaphore(1, true);
	/**
	 * Built at construction and run on a fresh thread by onDestroy.
	 */
	private Runnable destroyRunnable = new ServerBrowserRunnable(this);

	protected Bundle intentExtras;
	protected boolean isFirst;
	public ProgressDialog progressDialog;

	public ServerInfo selectedServer;

	/**
	 * Needs actionBar, pagerAdapter and discoveryPager already set, so onCreate calls it only
	 * after creating them; the available-servers tab is added first and becomes index 0, which
	 * onCreate then selects.
	 */
	public void addTabs() {

		ActionBar.Tab availableTab = actionBar
				.newTab()
				.setText(getString(R.string.avServers))
				.setTabListener(
						new ViewPagerTabListener(this, "avServers",
								discoveryPager));
		actionBar.addTab(availableTab);

		ActionBar.Tab serverHistoryTab = actionBar
				.newTab()
				.setText(getString(R.string.serverHis))
				.setTabListener(
						new ViewPagerTabListener(this, "serverHis",
								discoveryPager));
		actionBar.addTab(serverHistoryTab);
		pagerAdapter.notifyDataSetChanged();

	}

	public void openSoftwareConfig(ServerInfo server) {

		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + server.getAddress()
				+ "/config/Software.aspx")));

	}

	/**
	 * Builds the manual-entry dialog from R.layout.alert, and the positive-button listener
	 * receives the address field, checkbox and both port fields to read when the user taps add.
	 */
	public void showAddServerDialog() {

		// Create alert dialog
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.manualAddServerTitle1);
		dialogBuilder.setMessage(R.string.manualAddServerMessage);

		// get alert.xml view
		LayoutInflater layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View textEntryView = layoutinflater.inflate(R.layout.alert, null);

		final EditText ipAddressResponce = (EditText) textEntryView
				.findViewById(R.id.response);
		final CheckBox advancedOpt = (CheckBox) textEntryView
				.findViewById(R.id.options);
		final LinearLayout avctrlOptGroup = (LinearLayout) textEntryView
				.findViewById(R.id.option2Group);
		final TextView avctrlPortLabel = (TextView) textEntryView
				.findViewById(R.id.option2Label);
		final EditText avctrlPortResponce = (EditText) textEntryView
				.findViewById(R.id.option2);
		final LinearLayout webOptGroup = (LinearLayout) textEntryView
				.findViewById(R.id.option1Group);
		final TextView webPortLabel = (TextView) textEntryView
				.findViewById(R.id.option1Label);
		final EditText webPortResponce = (EditText) textEntryView
				.findViewById(R.id.option1);
		advancedOpt.setText(getString(R.string.manualAddAdvOpt));
		// The advanced-options checkbox is hidden, yet its listener is still attached below and
		// the add listener still receives it.
		advancedOpt.setVisibility(View.GONE);

		webPortLabel.setText(getString(R.string.manualAddWebPort));
		webPortResponce.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 80 and 5004 are only hints; a field left untouched stays empty rather than holding these
		// numbers.
		webPortResponce.setHint("80");

		avctrlPortLabel.setText(getString(R.string.manualAddCtrlPort));
		avctrlPortResponce.setInputType(InputType.TYPE_CLASS_NUMBER);
		avctrlPortResponce.setHint("5004");

		advancedOpt.setOnCheckedChangeListener(new AdvancedOptionsListener(this, webPortResponce, avctrlPortResponce, webOptGroup, avctrlOptGroup));

		dialogBuilder.setView(textEntryView);
		dialogBuilder.setPositiveButton(getString(R.string.add),
				new ManualAddClickListener(this, ipAddressResponce, advancedOpt, webPortResponce,
								avctrlPortResponce));

		dialogBuilder.setNegativeButton(getString(R.string.cancel),
				new ManualAddCancelListener(this));
		dialogBuilder.setCancelable(true);

		addServerDialog = dialogBuilder.show();
	}

	/**
	 * Showing confirmation dialog to user
	 */
	public void showServerInfoDialog(ServerInfo server) {
		// A server with an empty address gets no dialog at all.
		if (!"".equalsIgnoreCase(server.getAddress())) {
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(R.string.manualAddServerTitle2);
			// An available server gets a connect button wired to ServerSaveConfirmListener; an
			// unavailable one gets the same title but only the cancel button.
			if (server.isAvailable()) {
				dialogBuilder.setMessage(new StringBuilder().append(getString(R.string.manualAddSucCon1)).append(server.getAddress()).append(
						getString(R.string.manualAddSucCon2)).toString());
				dialogBuilder.setPositiveButton(
						getString(R.string.manualAddConnect),
						new ServerSaveConfirmListener(this, server));
			} else {
				dialogBuilder.setMessage(new StringBuilder().append(getString(R.string.manualAddSucCon1)).append(server.getAddress()).append(
						getString(R.string.manualAddUnavailable)).toString());
			}
			dialogBuilder.setNegativeButton(getString(R.string.cancel),
					new ServerSaveCancelListener(this));
			dialogBuilder.setCancelable(true);

			serverInfoDialog = dialogBuilder.show();
		}
	}

	/**
	 * Replaces any earlier executor reference without shutting the old one down.
	 */
	public void createExecutor() {
		executor = Executors.newFixedThreadPool(20);
	}

	/**
	 * Shown only for a non-empty address; the dialog cannot be dismissed by back or an outside
	 * tap, so one of its two buttons must be used.
	 */
	public void showFirmwareUpdateDialog(ServerInfo server) {
		if (!"".equalsIgnoreCase(server.getAddress())) {
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(R.string.needsFirmwareUpdateTitle);
			dialogBuilder.setMessage(new StringBuilder().append(getString(R.string.needsFirmwareUpdate1)).append(" ").append(server.getAddress()).append(" ").append(
					getString(R.string.needsFirmwareUpdate2)).toString());
			dialogBuilder.setPositiveButton(
					getString(R.string.needsFirmwareUpdateOk),
					new ServerRemoveConfirmListener(this, server));
			dialogBuilder.setNegativeButton(getString(R.string.cancel),
					new ServerRemoveCancelListener(this));
			// Force user to hit ok
			dialogBuilder.setCancelable(false);

			firmwareDialog = dialogBuilder.show();
		}
	}

	/**
	 * Removes the service listener before closing JmDNS, then nulls both references so a later
	 * call skips that block.
	 */
	public void releaseResources() {

		if (jmdnsClient != null) {
			if (this.serviceListener != null) {
				jmdnsClient
						.removeServiceListener(serviceType, serviceListener);
				serviceListener = null;
			}
			jmdnsClient.unregisterAllServices();
			try {
				// A failed close is only logged; jmdnsClient is still cleared afterwards.
				jmdnsClient.close();
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}

			jmdnsClient = null;
		}

		if (multicastLock != null) {
			multicastLock.release();
		}

		if (executor != null) {
			// shutdownNow interrupts running tasks and drops queued ones rather than waiting for
			// them.
			executor.shutdownNow();
		}

		if (this.multicastLock != null) {
			this.multicastLock.release();
		}

	}

	@Override
	public void finish() {

		super.finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.server_browser);

		Globals.configureLogging(false);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		// Private "Mirage" preferences hold the last server and last version code.
		prefs = getSharedPreferences("Mirage", Context.MODE_PRIVATE);
		lastServer = prefs.getString("lastServer", "");

		lastVersionCode = prefs.getInt("lastVersion", 0);
	
		appName = getResources().getString(R.string.app_name);
		
		// Both versionName and versionCode come from the same package lookup; the new code is
		// committed synchronously before the comparison below.
		try {
			Globals.statusText = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			appVersionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
			Editor ed = prefs.edit();
			ed.putInt("lastVersion", appVersionCode);
			ed.commit();
		} catch (NameNotFoundException e) {
			log.error(e.getMessage(), e);

		} catch (NumberFormatException e) {
			log.error(e.getMessage(), e);
		}

		// Uses the code read before the commit; with stored 3 and installed 4, 4 > 3 selects
		// configureLogging(true), and the same version again selects false.
		if (appVersionCode > lastVersionCode) {
			Globals.configureLogging(true);
		} else {
			Globals.configureLogging(false);
		}

		// This logger, named after the app string, is set to log everything regardless of the
		// choice above.
		Logger appLog = Logger.getLogger(getResources().getString(R.string.app_name));
	
		appLog.setLevel(Level.ALL);
		appLog.info("APP START");
		appLog.info(appName + " v" + appVersionCode);
		appLog.info(Globals.buildDeviceInfo(this));

		if (savedInstanceState != null) {
			shouldAutoConnect = savedInstanceState.getBoolean("shouldAuto",
					true);
		}

		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// 1 is ConnectivityManager.TYPE_WIFI. The info is a snapshot, so the rescan menu item
		// asks again.
		wifiNetwork = connectivityManager.getNetworkInfo(1);

		// Only a toast; setup continues without Wi-Fi and the rescan item checks again later.
		if (!wifiNetwork.isConnected()) {
			Toast.makeText(this,
					getString(R.string.server_discovery_req_wifi_msg),
					Toast.LENGTH_SHORT).show();
		}

		actionBar = getSupportActionBar();

		actionBar.setTitle(R.string.app_name);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		// The adapter gets the action bar before the pager uses it, and the page-change listener
		// keeps the tabs in step with swipes.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pagerAdapter.setActionBar(actionBar);

		discoveryPager = (ViewPager) findViewById(R.id.discPager);
		discoveryPager.setAdapter(pagerAdapter);
		discoveryPager.setOnPageChangeListener(new TabPageChangeListener(this));
		serverDiscovery = new ServerDiscovery(this);
		serverDiscovery.start();

		// isFirst comes from the launching intent and defaults to false without extras; here it is
		// only logged.
		intentExtras = getIntent().getExtras();

		if (intentExtras != null) {
			isFirst = intentExtras.getBoolean("isFirst");
		} else {
			isFirst = false;
		}

		log.info("isFirst: " + String.valueOf(isFirst));

		addTabs();

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Observers are registered before the initialize thread starts, so notifications it sends
		// are not missed.
		discoveredServers.addObserver(avServersObserver);
		historyServers.addObserver(historyObserver);
		statusObservable.addObserver(statusObserver);
		observableStatus.addObserver(discoveredObserver);
		selectionObservable.addObserver(selectedObserver);
		serverStore.addObserver(connectionObserver);

		discoveryThread = new Thread(new InitializeTask(this, null));
		discoveryThread.start();
		actionBar.setSelectedNavigationItem(0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		optionsMenu = menu;
		getSupportMenuInflater().inflate(R.menu.server_browser, menu);
		return true;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown runs on a separate thread rather than the UI thread, after the framework's own
		// onDestroy.
		destroyThread = new Thread(destroyRunnable);
		destroyThread.start();
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {

		switch (item.getItemId()) {

		case R.id.add_server:

			showAddServerDialog();
			return true;

		case R.id.rescan:

			// Re-queries Wi-Fi state, since the info stored in onCreate is a snapshot.
			wifiNetwork = connectivityManager.getNetworkInfo(1);
			if (wifiNetwork.isConnected()) {
				Toast.makeText(
						this,
						getString(R.string.server_discovery_rescan_msg),
						Toast.LENGTH_SHORT).show();
				// Each rescan starts a new thread; the field keeps only the latest one.
				rescanThread = new Thread(new ReMultiCasterThread(this, null));
				rescanThread.start();
			} else {
				Toast.makeText(this,
						getString(R.string.server_discovery_req_wifi_msg),
						Toast.LENGTH_SHORT).show();
			}

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// A non-null Globals.state makes this screen launch NavigationBrowser on each resume; this
		// activity itself stays in the stack.
		if (Globals.state != null) {
			log.warn("Client was not null, activity stack is out of order");
			Intent browser = new Intent(this, NavigationBrowser.class);
			startActivity(browser);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Always false, so a recreated browser starts with shouldAutoConnect off.
		savedInstanceState.putBoolean("shouldAuto", false);
	}

	private void acquireMulticastLock() {
		log.info("Trying to get wifi service");
		this.wifiManager = ((WifiManager) getSystemService(Context.WIFI_SERVICE));
		log.info("Trying to create multicast lock");
		this.multicastLock = this.wifiManager
				.createMulticastLock("Mirage");
		log.info("Trying to set the reference count");
		// Not reference-counted, so one release undoes any number of acquire calls.
		this.multicastLock.setReferenceCounted(false);
		log.info("Trying to lock for multicast");
		this.multicastLock.acquire();
	}

	/**
	 * Needs jmdnsClient already created; the listener is stored so releaseResources can remove it.
	 */
	private void registerServiceListener() {
		log.info("Trying to create jmdns service listener");
		this.serviceListener = new ServiceDiscoveryListener(this);
		log.info("Created jmdns service listener");

		log.info("Trying to add jmdns service listener");
		jmdnsClient.addServiceListener(
				serviceType, serviceListener);
		log.info("Added jmdns service listener");

	}

	/**
	 * Static wrappers give other classes access to the private lock and listener setup for a given
	 * browser.
	 */
	public static void startMulticastLock(ServerBrowser browser) {
		browser.acquireMulticastLock();
	}

	/**
	 * Stored statically, so it is shared by every ServerBrowser instance and outlives any single
	 * one.
	 */
	public static void setCallback(MainController callback) {
		appState = callback;
	}

	public static void startServiceListener(ServerBrowser browser) {
		browser.registerServiceListener();
	}

	public static Logger getLog(ServerBrowser browser) {
		return browser.log;
	}

	public static MainController getCallback() {
		return appState;
	}

}
