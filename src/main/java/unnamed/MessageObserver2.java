/*
 * Casts each notification's data to String and posts a MessageRunnable, carrying this observer and
 * that text, to the UI thread. Data of any other type throws ClassCastException.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

import java.util.Observable;
import java.util.Observer;

public class MessageObserver2 implements Observer
{
	final NavigationBrowser browser;

	public MessageObserver2(NavigationBrowser browser)
	{
		this.browser = browser;
	}
	
	/*
	 * (non-Javadoc)
	 * @see 
	 * java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object data)
	{
		final String s = (String)data;
        this.browser.runOnUiThread(new MessageRunnable(this, s));
	}
}
