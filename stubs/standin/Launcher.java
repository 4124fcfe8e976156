package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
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
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("The run failed: " + failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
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
			// the play time alone going on is not printed
			if (!screen.replaceAll("\\d+:\\d\\d", "").equals(shown.replaceAll("\\d+:\\d\\d", ""))) {
				System.out.println("----\n" + screen);
			}
			shown = screen;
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

	public void start() throws Exception {
		start(browser -> true);
	}

	/**
	 * Starts ServerBrowser as the device would, with Wi-Fi connected; the created activity is
	 * shown once it meets the condition.
	 */
	public void start(Predicate<ServerBrowser> shownWhen) throws Exception {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		ActivityController<ServerBrowser> browser = Robolectric.buildActivity(ServerBrowser.class).create();
		pumpUntil(() -> shownWhen.test(browser.get()), 20000);
		activities.push(browser.start().postCreate(null).resume().visible().topActivityResumed(true));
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
			if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0) == null) {
				// another app on the device would open it; this one stays as it is
				System.out.println("Opens " + (started.getData() != null ? started.getDataString() : started));
				continue;
			}
			ActivityController<? extends Activity> running = null;
			if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode
					== ActivityInfo.LAUNCH_SINGLE_TASK) {
				for (ActivityController<? extends Activity> controller : activities) {
					running = controller.get().getClass().getName().equals(started.getComponent().getClassName()) ? controller : running;
				}
			}
			if (running == null) {
				activities.peek().pause().stop();
				activities.push(Robolectric.buildActivity(type(started.getComponent()), started).setup());
			} else {
				// a single-task activity comes back, and what was above it ends
				while (activities.peek() != running) {
					activities.pop().pause().stop().destroy();
				}
				running.newIntent(started).restart().resume();
			}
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

	/**
	 * The running activities, the top one first.
	 */
	public List<Activity> stack() {
		List<Activity> stack = new ArrayList<>();
		for (ActivityController<? extends Activity> controller : activities) {
			stack.add(controller.get());
		}
		return stack;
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
		screen.append("\nScreen: ").append(texts(top().getWindow().getDecorView()));
		Dialog dialog = dialog();
		if (dialog != null) {
			screen.append("\nDialog: ").append(texts(dialog.getWindow().getDecorView()));
		}
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		return screen.toString();
	}

	/**
	 * The views the user sees, in order: a pager shows only its current page.
	 */
	private static List<View> shown(View view, List<View> views) {
		if (view.isShown()) {
			views.add(view);
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					View child = group.getChildAt(i);
					if (!(view instanceof ViewPager) || child.getLeft() == ((ViewPager) view).getCurrentItem() * view.getWidth()) {
						shown(child, views);
					}
				}
			}
		}
		return views;
	}

	/**
	 * A text view's text; a button, or a picture that takes touches, shows as [its description],
	 * with the name of the picture it shows when there is one, such as [Mute:mute_on].
	 */
	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString().trim();
		}
		if (view.getContentDescription() == null || !view.isClickable() && shadowOf(view).getOnTouchListener() == null) {
			return "";
		}
		String picture = "";
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			picture = (id > 0) ? ":" + view.getResources().getResourceEntryName(id) : "";
		}
		return "[" + view.getContentDescription() + picture + "]";
	}

	private static String texts(View root) {
		List<String> texts = new ArrayList<>();
		for (View view : shown(root, new ArrayList<View>())) {
			if (text(view).length() > 0) {
				texts.add(text(view));
			}
		}
		return String.join(" | ", texts);
	}

	private static View find(View root, String wanted) {
		for (View view : shown(root, new ArrayList<View>())) {
			String text = text(view);
			if ((text.startsWith("[") ? text.replaceAll("^\\[|(:.*)?\\]$", "") : text).equalsIgnoreCase(wanted)) {
				return view;
			}
		}
		return null;
	}

	/**
	 * The user's touches and keys.
	 */
	public void act(String command) throws Exception {
		String verb = command.split(" ", 2)[0];
		String argument = command.contains(" ") ? command.split(" ", 2)[1] : "";
		Dialog dialog = dialog();
		View root = (dialog != null) ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
		ActionBar bar = ((SherlockFragmentActivity) top()).getSupportActionBar();
		if ("tap".equals(verb) || "hold".equals(verb)) {
			// the page's content before the bar above it
			View view = (dialog != null) ? null : find(top().findViewById(android.R.id.content), argument);
			view = (view != null) ? view : find(root, argument);
			for (int i = 0; view == null && dialog == null && i < bar.getTabCount(); i++) {
				if (argument.equalsIgnoreCase(String.valueOf(bar.getTabAt(i).getText()))) {
					bar.selectTab(bar.getTabAt(i));
					return;
				}
			}
			if (view == null) {
				System.out.println("Nothing shows \"" + argument + "\"");
				return;
			}
			while (!view.isClickable() && shadowOf(view).getOnTouchListener() == null && view.getParent() instanceof View
					&& !(view.getParent() instanceof AdapterView)) {
				view = (View) view.getParent();
			}
			if (!view.isClickable() && view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				if ("tap".equals(verb)) {
					list.performItemClick(view, position, list.getItemIdAtPosition(position));
				} else {
					list.showContextMenuForChild(view);
				}
			} else {
				touch(view, "hold".equals(verb) ? 1000 : 0);
			}
		} else if ("menu".equals(verb)) {
			RoboMenu menu = new RoboMenu(top());
			top().onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
			top().onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				if (argument.equalsIgnoreCase(String.valueOf(item.getTitle())) && item.isEnabled()) {
					top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
					return;
				}
			}
			System.out.println("No menu item \"" + argument + "\" to choose");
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

	/**
	 * A finger on the middle of the view, lifted after the time given.
	 */
	private void touch(View view, long holdMillis) throws Exception {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() / 2f,
				view.getHeight() / 2f, 0));
		for (long held = 0; held < holdMillis; held += 100) {
			pump();
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				view.getWidth() / 2f, view.getHeight() / 2f, 0));
	}

	private static View first(View root, Class<?> type) {
		for (View view : shown(root, new ArrayList<View>())) {
			if (type.isInstance(view)) {
				return view;
			}
		}
		return null;
	}
}
