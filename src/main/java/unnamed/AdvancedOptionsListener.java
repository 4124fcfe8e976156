/*
 * Shows or hides the web-port and control-port rows of a dialog when a check box changes. It acts
 * only on the two inputs and the two rows passed to its constructor.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvetia.controls.client.activities.ServerBrowser;

public class AdvancedOptionsListener implements CompoundButton.OnCheckedChangeListener
{
	final ServerBrowser browser;
	private final EditText webPortInput;
	private final EditText controlPortInput;
	private final LinearLayout webPortRow;
	private final LinearLayout controlPortRow;

	public AdvancedOptionsListener(ServerBrowser browser, EditText webPortInput, EditText controlPortInput, LinearLayout webPortRow, LinearLayout controlPortRow)
	{
		this.browser = browser;
		this.webPortInput = webPortInput;
		this.controlPortInput = controlPortInput;
		this.webPortRow = webPortRow;
		this.controlPortRow = controlPortRow;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Both branches set the same hints, 80 and 5004, so a hint shows in either state and only
		// visibility differs. GONE also takes the rows out of the layout.
		if( isChecked )
		{
			this.webPortInput.setHint( Integer.toString( 80 ) );
			this.controlPortInput.setHint( Integer.toString( 5004 ) );
			this.webPortRow.setVisibility( View.VISIBLE );
			this.controlPortRow.setVisibility( View.VISIBLE );
		}
		else
		{
			this.webPortInput.setHint( Integer.toString( 80 ) );
			this.controlPortInput.setHint( Integer.toString( 5004 ) );
			this.webPortRow.setVisibility( View.GONE );
			this.controlPortRow.setVisibility( View.GONE );
		}
	}
}
