/*
 * Handles a click in the add-server dialog. A non-empty address becomes a ServerInfo, which gets
 * the typed ports only when the advanced box is checked. That ServerInfo goes to a
 * ServerInfoFetcher on the executor before the dialog closes. An empty address shows a toast and
 * reopens the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.alvetia.controls.client.R;
import com.alvetia.controls.client.activities.ServerBrowser;

public class ManualAddClickListener implements DialogInterface.OnClickListener
{
	final ServerBrowser browser;
	private final EditText addressInput;
	private final EditText webPortInput;
	private final EditText controlPortInput;
	private final CheckBox advancedCheck;

	public ManualAddClickListener(ServerBrowser browser, 
								  EditText addressInput, 
								  CheckBox advancedCheck,  
								  EditText webPortInput, 
								  EditText controlPortInput) 
	{
		this.browser = browser;
		this.addressInput = addressInput;
		this.advancedCheck = advancedCheck;
		this.webPortInput = webPortInput;
		this.controlPortInput = controlPortInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final String address = this.addressInput.getText().toString();
		// Only the exact empty string is rejected; whitespace-only text passes this test.
		if( !"".equalsIgnoreCase( address ) )
		{
			final ServerInfo server = new ServerInfo( address );
			if( this.advancedCheck.isChecked() )
			{
				// Port text is passed unparsed, so empty fields arrive as empty strings.
				server.setWebPort( this.webPortInput.getText().toString() );
				server.setControlPort( this.controlPortInput.getText().toString() );
			}

       		this.browser.executor.execute(new ServerInfoFetcher(this.browser, server, true, false));

			this.browser.addServerDialog.dismiss();                       
		}
		else
		{
			Toast.makeText( this.browser.getBaseContext(), this.browser.getBaseContext().getText( R.string.manual_add_must_enter_address ), Toast.LENGTH_LONG ).show();
			// Reopened so the user can enter an address again.
			this.browser.showAddServerDialog();                       
		}
	}
}
