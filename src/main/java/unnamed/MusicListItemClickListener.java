/*
 * On a tap, switches the controller to local media, browses to the chosen folder, and replaces the
 * musicMenu container with a TlmFragment keyed by the folder name plus "TLM".
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.alvetia.controls.client.R;

class MusicListItemClickListener implements AdapterView.OnItemClickListener {
    final MusicListFragment musicListFragment;

    MusicListItemClickListener(MusicListFragment musicListFragment) {
        this.musicListFragment = musicListFragment;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        musicListFragment.state.setMediaSource(MediaSource.LOCAL);
        musicListFragment.state.browseTo(musicListFragment.state.musicFolders[position]);
        // The key joins the folder name and "TLM" with no separator.
        TlmFragment tlmFragment = TlmFragment.newInstance(musicListFragment.state.musicFolders[position] + "TLM");
        FragmentTransaction transaction = musicListFragment.fragmentManager.beginTransaction();
        transaction.replace(R.id.musicMenu, tlmFragment);
        // Adding to the back stack lets Back return to the folder list.
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }
}
