/*
 * An AlertDialog built from a ServerMessageBase. The constructor sets the caption and message and
 * makes the dialog non-cancelable. It then adds either a text field with one OK button, or the
 * message box's buttons in the order positive, negative, neutral. Every button routes to onClick,
 * which builds the action text and sends it through the current state's MRAD control.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.alvetia.controls.client.Containers.InputBox;
import com.alvetia.controls.client.Containers.MessageBox;
import com.alvetia.controls.client.Containers.MirageButton;
import com.alvetia.controls.client.Containers.ServerMessageBase;
import com.alvetia.controls.client.R;

/**
 * A message box or input box the server asked for. A message box's buttons (up to three) each
 * send their action; an input box sends its action followed by the text typed. The server closes
 * it with a CLEAR for its guid.
 */
public class PopupDialog extends AlertDialog implements DialogInterface.OnClickListener {
	/**
	 * Maps a message box button index to a dialog slot: 0 is positive, 1 negative, 2 neutral; any
	 * fourth button is never added.
	 */
	private static final int[] BUTTONS = { BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL };
	private final ServerMessageBase message;
	private EditText input;

	public PopupDialog(Context context, ServerMessageBase message) {
		super(context);
		this.message = message;
		setTitle(message.getCaption());
		setMessage(message.getMessage());
		// Not cancelable, so back or a touch outside cannot close it without an action being sent.
		setCancelable(false);
		if (message instanceof InputBox) {
			input = new EditText(context);
			input.setText(((InputBox) message).getValue());
			if (((InputBox) message).isProtected()) {
				input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			setView(input);
			setButton(BUTTON_POSITIVE, context.getString(R.string.ok), this);
		} else {
			MessageBox box = (MessageBox) message;
			for (int i = 0; i < box.getButtonCount() && i < BUTTONS.length; i++) {
				setButton(BUTTONS[i], box.getButton(i).getText(), this);
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String action;
		if (message instanceof InputBox) {
			// Example: action SetName with the typed text Den sends "SetName Den"; an empty field
			// still sends the action followed by a space.
			action = ((InputBox) message).getAction() + " " + input.getText();
		} else {
			int i = 0;
			// Finds the clicked slot in BUTTONS; its index is the message box button's index.
			// Example: BUTTON_NEGATIVE gives i = 1.
			while (BUTTONS[i] != which) {
				i++;
			}
			MirageButton button = ((MessageBox) message).getButton(i);
			action = button.getAction();
		}
		Globals.getState().mrad.sendCommand(action);
	}
}
