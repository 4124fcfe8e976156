/*
 * Turns each notification into a new MessageAsyncTask whose argument is the data cast to String,
 * so the named tab is selected on the UI thread.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class MessageObserver implements Observer {
	final NavigationBrowser owner;

	public MessageObserver(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void update(Observable observable, Object data) {
		new MessageAsyncTask(owner).execute((String) data);
	}
}
