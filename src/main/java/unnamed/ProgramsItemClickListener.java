/*
 * Handles a tap on the programs list. The tapped row gets the selected look. In zone mode the row
 * of the active zone group is highlighted and the tapped group is started or selected; otherwise
 * the tapped instance is selected.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alvetia.controls.client.Containers.Instance;
import com.alvetia.controls.client.Containers.MirageItemBase;
import com.alvetia.controls.client.Containers.ZoneGroup;
import com.alvetia.controls.client.R;

class ProgramsItemClickListener implements AdapterView.OnItemClickListener {
    final ProgramsFragment programsFragment;

    ProgramsItemClickListener(ProgramsFragment programsFragment) {
        this.programsFragment = programsFragment;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        view.setSelected(true);
        programsFragment.listView.setSelection(position);
        view.setBackgroundResource(R.drawable.programs_sel);
        if (programsFragment.state.isZoneMode()) {
            try {
                // getChildAt returns null when no row is at that index, for example when
                // getPosition gives -1 for a group that is not in the adapter; the resulting
                // NullPointerException is only logged.
                programsFragment.listView.getChildAt(programsFragment.adapter.getPosition(programsFragment.state.mrad.getActiveZoneGroup())).findViewById(R.id.program_list_item_layout).setBackgroundResource(R.drawable.list_item_background_sel);
            } catch (NullPointerException npe) {
                programsFragment.log.error(npe.getMessage(), npe);
            }
            // If nothing is playing on this controller and the selected zone has no source,
            // start the selected zone right now; otherwise just play the selected zone.
            if (!programsFragment.state.isPlaying() &&
                    !((ZoneGroup) programsFragment.state.mrad.zoneGroupList.get(position)).hasSource()) {
                programsFragment.state.mrad.browseSources();
                // Observers of noSourcesEvents get the tapped zone group.
                programsFragment.state.mrad.noSourcesEvents.notifyChangedWith(programsFragment.state.mrad.zoneGroupList.get(position));
            } else {
                programsFragment.state.mrad.selectItem((MirageItemBase) programsFragment.state.mrad.zoneGroupList.get(position));
            }
        } else {
            // position indexes state.instances directly, which matches the adapter built over
            // instances.
            programsFragment.state.selectInstance((Instance) programsFragment.state.instances.get(position));
        }
    }
}
