package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import org.junit.Test;

public class ExploreTest extends StandInTest {

	@Test
	public void explore() throws Exception {
		final java.io.PrintStream orig = System.out;
		System.setErr(new java.io.PrintStream(orig) {
			boolean once;
			@Override public java.io.PrintStream printf(String f, Object... a) { if (!once && f.startsWith("Invalid ID")) { once = true; new Throwable().printStackTrace(orig); } return super.printf(f, a); }
		});
		System.setOut(new java.io.PrintStream(orig) {
			boolean once;
			@Override public void println(String x) { if (!once && x != null && x.startsWith("Invalid ID")) { once = true; new Throwable().printStackTrace(orig); } super.println(x); }
			@Override public void print(String x) { if (!once && x != null && x.startsWith("Invalid ID")) { once = true; new Throwable().printStackTrace(orig); } super.print(x); }
		});
		device.start();
		waitFor(() -> shows(NAME));
		device.act("tap " + NAME);
		waitFor(() -> top() instanceof NavigationBrowser);
		for (int i = 0; i < 40; i++) device.pump();
		System.out.println("SCREEN1\n" + device.describe());
		android.view.Menu m = org.robolectric.Shadows.shadowOf(top()).getOptionsMenu();
		System.out.println("MENU " + m);
		for (int i = 0; m != null && i < m.size(); i++) System.out.println("ITEM " + m.getItem(i).getTitle());
		device.act("tap Now Playing");
		for (int i = 0; i < 40; i++) device.pump();
		System.out.println("SCREEN2\n" + device.describe());
		device.act("tap Queue");
		for (int i = 0; i < 40; i++) device.pump();
		System.out.println("SCREEN3\n" + device.describe());
		device.act("tap Music");
		for (int i = 0; i < 40; i++) device.pump();
		System.out.println("SCREEN4\n" + device.describe());
		String[] steps = {"tap Now Playing"};
		for (String step : steps) {
			device.act(step);
			for (int i = 0; i < 30; i++) device.pump();
		}
	}
}
