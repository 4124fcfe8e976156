/*
 * Shows the activity's discovered servers in a list and lets the user save one for later. The
 * adapter and a ServerListUpdater both work on the ServerBrowser's serverStore. Taps go to
 * ServerItemClickListener, and the context menu queues a database save.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.alvetia.controls.client.R;
import com.alvetia.controls.client.activities.ServerBrowser;

import java.util.Objects;

public class ServerListFragment extends SherlockListFragment {

	/**
	 * list, adapter and view are set only in onActivityCreated and are null before it.
	 */
	protected ListView list;
	protected ItemListAdapter adapter;
    protected View view;

    /**
     * Created with the fragment; it is registered on the activity's server list in
     * onActivityCreated and removed in onDestroy.
     */
    protected ServerListUpdater listUpdater = new ServerListUpdater(this);

    /**
     * Setup waits for onActivityCreated because both the adapter and the observer need the
     * ServerBrowser's serverStore. The activity must be a ServerBrowser.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        view = getView();

        // The inflated layout must contain the list id that ListFragment expects.
        this.list = (ListView) view.findViewById(android.R.id.list);
        // The adapter shares the activity's serverStore, so list changes show once the adapter is
        // notified.
        this.adapter = new ItemListAdapter( getActivity(), android.R.layout.simple_list_item_2, ((ServerBrowser)getActivity()).serverStore );

        setListAdapter( this.adapter );

        // The long-press menu is built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu( this.list );
        this.list.setFastScrollEnabled(true);
        this.list.setItemsCanFocus(true);
        this.list.setOnItemClickListener( new ServerItemClickListener(this) );

        ((ServerBrowser)getActivity()).serverStore.addObserver( this.listUpdater );
    }

	@Override
    public boolean onContextItemSelected( MenuItem item )
    {
    	// Assumes the menu was opened on a list item; info.position indexes the activity's
    	// serverStore.
    	final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        ServerInfo server = (ServerInfo) ((ServerBrowser)getActivity()).serverStore.get( info.position );

        switch( item.getItemId() )
        {
            case R.id.save_for_later:
            	// Code 1 saves or updates the server, and DatabaseTask then queues code 2 to
            	// reload the history list.
            	Toast.makeText( getActivity(), getString( R.string.save_server_to_history ) + server.getAddress(), Toast.LENGTH_SHORT ).show();
            	((ServerBrowser)getActivity()).executor.execute(new DatabaseTask(Objects.requireNonNull((ServerBrowser)getActivity()), server, 1));
                return true;
        }

        // Any item other than save_for_later is left to the superclass.
        return super.onContextItemSelected( item );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu( true );
        
    }
    
    @Override
    public void onDestroy()
    {
        // After super runs, the updater is removed from serverStore so the store stops calling
        // back into this fragment.
        super.onDestroy();
        ((ServerBrowser)getActivity()).serverStore.deleteObserver( this.listUpdater );
    }

    @Override
    public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo )
    {
    	super.onCreateContextMenu( menu, v, menuInfo );

        android.view.MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate( R.menu.server_discovery_context, menu );
    }
    

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        inflater.inflate(R.menu.av_servers_menu, menu);
    }

    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {      
        if ( container == null )
        {
            // With no container there is nothing to attach the view to, so no view is created.
            return null;
        }
        // false because the fragment's container adds the view itself.
        return inflater.inflate( R.layout.browselist, container, false );        
    }   
}
