package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class NavigationBrowserTaskObserver implements Observer {
	final NavigationBrowser owner;

	public NavigationBrowserTaskObserver(final NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void update(Observable observable, Object data) {
		// A new task is made each time, since an AsyncTask runs only once. data must be a Boolean.
		new ReconnectDialogTask(owner).execute((Boolean) data);
	}
}
