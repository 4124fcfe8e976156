package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.alvetia.controls.client.activities.ServerBrowser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.Globals;

/**
 * The host's part of a run of the app: Robolectric stands in for the device. It starts
 * ServerBrowser with Wi-Fi connected, pumps the main looper, starts the activities and services the
 * app asks for, and prints the screen (tabs, visible texts, the open dialog, toasts) whenever it
 * changes. Lines on standard input act as the user: "tap <text>", "hold <text>" (long press),
 * "menu <title>", "type <text>", "back", "outside", "key up|down", "quit". Settings:
 * -Dseconds= (how long it runs, default 600) and -DcrashReportUrl= (where crash reports go).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	private final LinkedList<ActivityController<? extends Activity>> activities = new LinkedList<>();
	private final LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
	private int toastsShown = 0;
	private int servicesStarted = 0;

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Globals.crashReportUrl = System.getProperty("crashReportUrl", Globals.crashReportUrl);
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				for (String line; (line = in.readLine()) != null;) {
					input.add(line.trim());
				}
			} catch (Exception e) {
				input.add("quit");
			}
		});
		reader.setDaemon(true);
		reader.start();

		start();
		long end = System.currentTimeMillis() + 1000L * Long.getLong("seconds", 600);
		String shown = "";
		while (System.currentTimeMillis() < end && !activities.isEmpty()) {
			pump();
			String screen = describe();
			if (!screen.equals(shown)) {
				System.out.println("----\n" + screen);
				shown = screen;
			}
			String command = input.poll();
			if ("quit".equals(command)) {
				break;
			} else if (command != null && command.length() > 0) {
				System.out.println("> " + command);
				act(command);
			}
		}
		stop();
	}

	/**
	 * Starts ServerBrowser as the device would, with Wi-Fi connected.
	 */
	public void start() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		activities.push(Robolectric.buildActivity(ServerBrowser.class).setup());
	}

	public void stop() {
		while (!activities.isEmpty()) {
			activities.pop().pause().stop().destroy();
		}
	}

	/**
	 * Runs what is due on the main looper, lets the app's threads work for a moment, then does the
	 * system's part.
	 */
	public void pump() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(50);
		host();
	}

	/**
	 * Pumps until the condition holds, for at most the time given.
	 */
	public boolean pumpUntil(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			pump();
		}
		return true;
	}

	/**
	 * What the system does for the app: it starts the activities and services asked for and ends
	 * the activities that finish.
	 */
	private void host() throws Exception {
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			activities.peek().pause().stop();
			activities.push(Robolectric.buildActivity(type(started.getComponent()), started).setup());
		}
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildService(type(started.getComponent()), started).create().startCommand(0, ++servicesStarted);
		}
		while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
			activities.pop().pause().stop().destroy();
			if (!activities.isEmpty()) {
				activities.peek().restart().resume();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<T> type(ComponentName component) throws ClassNotFoundException {
		return (Class<T>) Class.forName(component.getClassName());
	}

	public Activity top() {
		return activities.peek().get();
	}

	public Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	public String describe() {
		StringBuilder screen = new StringBuilder(top().getClass().getSimpleName() + "\nTabs:");
		ActionBar bar = ((SherlockFragmentActivity) top()).getSupportActionBar();
		for (int i = 0; i < bar.getTabCount(); i++) {
			boolean selected = bar.getSelectedNavigationIndex() == i;
			screen.append(selected ? " [" : " ").append(bar.getTabAt(i).getText()).append(selected ? "]" : "");
		}
		List<String> texts = new ArrayList<>();
		collect(top().getWindow().getDecorView(), texts);
		screen.append("\nScreen: ").append(String.join(" | ", texts));
		Dialog dialog = dialog();
		if (dialog != null) {
			texts.clear();
			collect(dialog.getWindow().getDecorView(), texts);
			screen.append("\nDialog: ").append(String.join(" | ", texts));
		}
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		return screen.toString();
	}

	private void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		String text = text(view);
		if (text.length() > 0) {
			texts.add(text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString().trim();
		}
		return (view.getContentDescription() != null && view.isClickable()) ? "[" + view.getContentDescription() + "]" : "";
	}

	private View find(View view, String wanted) {
		if (!view.isShown()) {
			return null;
		}
		if (text(view).replaceAll("[\\[\\]]", "").equalsIgnoreCase(wanted)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The user's touches and keys.
	 */
	public void act(String command) {
		String verb = command.split(" ", 2)[0];
		String argument = command.contains(" ") ? command.split(" ", 2)[1] : "";
		Dialog dialog = dialog();
		View root = (dialog != null) ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
		ActionBar bar = ((SherlockFragmentActivity) top()).getSupportActionBar();
		if ("tap".equals(verb) || "hold".equals(verb)) {
			for (int i = 0; dialog == null && i < bar.getTabCount(); i++) {
				if (argument.equalsIgnoreCase(String.valueOf(bar.getTabAt(i).getText()))) {
					bar.selectTab(bar.getTabAt(i));
					return;
				}
			}
			View view = find(root, argument);
			if (view == null) {
				System.out.println("Nothing shows \"" + argument + "\"");
				return;
			}
			View item = view;
			while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
				item = (View) item.getParent();
			}
			if (item.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) item.getParent();
				int position = list.getPositionForView(item);
				if ("tap".equals(verb)) {
					list.performItemClick(item, position, list.getItemIdAtPosition(position));
				} else {
					list.showContextMenuForChild(item);
				}
			} else {
				while (!view.isClickable() && view.getParent() instanceof View) {
					view = (View) view.getParent();
				}
				view.performClick();
			}
		} else if ("menu".equals(verb)) {
			android.view.Menu menu = shadowOf(top()).getOptionsMenu();
			for (int i = 0; menu != null && i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				if (argument.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
					top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
					return;
				}
			}
			System.out.println("No menu item \"" + argument + "\"");
		} else if ("type".equals(verb)) {
			View field = root.findFocus();
			if (!(field instanceof EditText)) {
				field = first(root, EditText.class);
			}
			if (field != null) {
				((EditText) field).setText(argument);
			}
		} else if ("back".equals(verb)) {
			if (dialog == null) {
				top().onBackPressed();
			} else if (shadowOf(dialog).isCancelable()) {
				dialog.cancel();
			}
		} else if ("outside".equals(verb) && dialog != null && shadowOf(dialog).isCancelableOnTouchOutside()) {
			dialog.cancel();
		} else if ("key".equals(verb)) {
			int key = "up".equals(argument) ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN;
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		} else {
			System.out.println("Commands: tap <text>, hold <text>, menu <title>, type <text>, back, outside, key up|down, quit");
		}
	}

	private static View first(View view, Class<?> type) {
		if (type.isInstance(view) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
