/*
 * Turns any notification from an observed object into a CommandSender task on the owner's
 * executor.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class StateObserver implements Observer {
	final MradControl owner;
	
	StateObserver(MradControl owner) {
		this.owner = owner;
	}
	
	@Override
	public void update(Observable state, Object data) {
		owner.executor.execute(new CommandSender(owner));
   }

}
