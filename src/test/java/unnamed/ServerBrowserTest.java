package unnamed;

import static org.junit.Assert.assertEquals;

import com.alvetia.controls.client.activities.ServerBrowser;

import org.junit.Test;

/**
 * Jobs of the server browser.
 */
public class ServerBrowserTest extends StandInTest {

	@Test
	public void startsWithTwoTabsAndItsMenu() throws Exception {
		device.start();
		ServerBrowser browser = (ServerBrowser) top();
		assertEquals(2, browser.actionBar.getTabCount());
		assertEquals("Available servers", browser.actionBar.getTabAt(0).getText());
		assertEquals("Server history", browser.actionBar.getTabAt(1).getText());
	}

	@Test
	public void findsTheServerOnTheNetwork() throws Exception {
		device.start();
		waitFor(() -> shows(NAME) && shows("Stand-in - Media Server"));
	}
}
