/*
 * Feeds server XML straight to ServerXmlProcessor on the test thread and reads what it left in a
 * MainController. That controller is built for a host it never connects to. The tests check that
 * each list is published as a new copy, where a pick list and instances go, and how a message box
 * is kept and announced.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvetia.controls.client.Containers.EmptyListItem;
import com.alvetia.controls.client.Containers.MessageBox;
import com.alvetia.controls.client.Containers.Title;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the server's XML lists and messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerXmlHandlerTest {
	private final MainController controller = new MainController(new ServerInfo("host"));

	private void parse(String xml) {
		// run() is called directly, so the parse has finished before the next line.
		new ServerXmlProcessor(controller, xml).run();
	}

	@Test
	public void eachListIsPublishedAsACopyAndAnEmptyOneGetsThePlaceholder() {
		parse("<Titles><Title guid=\"t1\" name=\"Morning\"/><Title guid=\"t2\" name=\"Noon\"/></Titles>");
		ObservableListStore first = new ObservableListStore();
		// The store copies the browse list as it is now. After the second parse it still holds two
		// titles, so the controller must publish a new list rather than change the one it gave
		// out.
		first.setList(controller.browseList);
		parse("<Artists></Artists>");

		assertEquals(2, first.size());
		assertEquals("Noon", ((Title) first.get(1)).getName());
		// An empty list becomes one EmptyListItem that reads "There are no items".
		assertEquals(1, controller.browseList.size());
		assertTrue(controller.browseList.get(0) instanceof EmptyListItem);
		assertEquals("There are no items", controller.browseList.get(0).toString());
	}

	@Test
	public void anActionsListGoesToThePickListNotTheBrowseList() {
		// The caption "Actions" sends the list to pickList; the second parse, without a caption,
		// lands in browseList instead.
		parse("<PickList caption=\"Actions\"><PickItem guid=\"p1\" name=\"Track info\"/></PickList>");
		assertEquals(1, controller.pickList.size());
		assertEquals("Actions", controller.pickList.getValueOrEmpty("caption"));
		assertEquals(0, controller.browseList.size());
		parse("<PickList><PickItem guid=\"p2\" name=\"Other\"/></PickList>");
		assertEquals(1, controller.browseList.size());
	}

	@Test
	public void instancesArePublishedAloneInAnyLocale() {
		List<Object> shown = new ArrayList<Object>();
		controller.messageBoxDialog.addObserver((observable, data) -> shown.add(data));
		Locale locale = Locale.getDefault();
		// Turkish lower- and upper-casing of "I" and "i" differs from English, so the element
		// names must be matched without the default locale. The finally block restores the locale
		// for the other tests.
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			parse("<Instances><Instance guid=\"i1\" name=\"Main\"/><Instance guid=\"i2\" name=\"Second\"/></Instances>");
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(2, controller.instances.size());
		// The index of an instance is its position in the list: "Second" is the second, so 1.
		assertEquals(1, (int) controller.instanceIndexes.get("Second"));
		// Instances must not open a message box.
		assertTrue(shown.isEmpty());
	}

	@Test
	public void aMessageBoxIsKeptWithItsButtons() {
		List<Object> posted = new ArrayList<Object>();
		controller.dialogNotifier.addObserver((observable, guid) -> posted.add(guid));
		parse("<MessageBox guid=\"m1\" caption=\"Info\" message=\"Hello\"><Button action=\"AckButton m1 OK\" text=\"OK\"/>"
				+ "<Button action=\"AckButton m1 No\" text=\"No\"/></MessageBox>");
		MessageBox box = (MessageBox) controller.openDialogs.get("m1");
		assertEquals("Hello", box.getMessage());
		assertEquals(2, box.getButtonCount());
		assertEquals("AckButton m1 No", box.getButton(1).getAction());
		// The dialogNotifier post runs on the main looper, so it is idled before the guid is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("m1", posted.get(0));
	}
}
