/*
 * Turns a tap on the instance list into appState.selectInstance for the instance at the tapped
 * position, after logging that position. The position indexes appState.instances directly, which
 * lines up with the rows because NuVoInstancesFragment builds its adapter on that same list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alvetia.controls.client.Containers.Instance;

class InstanceItemClickListener implements AdapterView.OnItemClickListener
{
    InstanceItemClickListener(final NuVoInstancesFragment owner) {
		this.owner = owner;
	}
	final NuVoInstancesFragment owner;
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
     owner.logger.debug((Object) ("NVIMF - ITEM " + position + " clicked") );
      Instance instance = (Instance) NuVoInstancesFragment.appState.instances.get(position);
      NuVoInstancesFragment.appState.selectInstance(instance);
    }
}
