/*
 * A fragment whose layout holds the musicMenu container. refresh puts a new MusicListFragment
 * there, and clear pops the whole back stack, removing the lists pushed over it. Each method
 * checks isAdded first, because a detached fragment has no fragment manager to use.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.alvetia.controls.client.R;

/**
 * The Music tab: the music folders, and in their place the lists opened from them.
 */
public class MusicBrowser extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.music_browser, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refresh();
	}

	/**
	 * Drops the lists opened from the folders.
	 */
	public void clear() {
		if (isAdded()) {
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, back to the first.
			getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * Shows the music folders.
	 */
	public void refresh() {
		if (isAdded()) {
			getFragmentManager().beginTransaction().replace(R.id.musicMenu, new MusicListFragment()).commit();
		}
	}

	public void onPageShown() {
		// Only an empty container is filled, so showing the page again keeps the list that was
		// open.
		if (isAdded() && getFragmentManager().findFragmentById(R.id.musicMenu) == null) {
			refresh();
		}
	}
}
