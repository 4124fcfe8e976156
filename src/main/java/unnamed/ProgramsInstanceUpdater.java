/*
 * Rebuilds the programs adapter over state.instances. It logs a warning when the activity or the
 * zone group list is missing, but only a missing activity stops the rebuild.
 */
package unnamed;

import com.alvetia.controls.client.R;
import org.apache.log4j.Logger;

class ProgramsInstanceUpdater implements Runnable {
    final ProgramsFragment programsFragment;
    private final Logger log;
    ProgramsInstanceUpdater(ProgramsFragment programsFragment) {
        this.programsFragment = programsFragment;
        this.log = Logger.getLogger("ProgramsUpdateInstances");
    }
    @Override
    public void run() {
        if (programsFragment.getActivity() == null) {
            this.log.warn("NPET - UPI - getActivity was null");
        }
        if (programsFragment.state.mrad.zoneGroupList == null) {
            // Only logged; the rebuild below uses instances, not this list.
            this.log.warn("NPET - UPI - MRADZoneGroups was null");
        }
        // No adapter can be built without an activity, so the old one stays.
        if (programsFragment.getActivity() != null) {
            programsFragment.adapter = new MirageController(programsFragment.getActivity(), R.layout.programs_listitem, programsFragment.state.instances, true, false);
            programsFragment.listView.setAdapter(programsFragment.adapter);
        }
    }
}
