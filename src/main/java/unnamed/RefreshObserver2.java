/*
 * Reacts to any Observable change by queuing a RefreshTask, with false as its flag, on the
 * controller's mrad executor.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class RefreshObserver2 implements Observer {
    final MainController controller;

    RefreshObserver2(MainController mainController) {
        this.controller = mainController;
    }

	@Override
	public void update(Observable o, Object data) {
		// Issue a refresh
        this.controller.mrad.executor.execute(new RefreshTask(this.controller, false));
	}
    
}
