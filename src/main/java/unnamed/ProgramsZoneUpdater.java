/*
 * Rebuilds the programs adapter over state.mrad.zoneGroupList. It logs a warning when the activity
 * or the list is missing, but only a missing activity stops the rebuild.
 */
package unnamed;

import com.alvetia.controls.client.R;

class ProgramsZoneUpdater implements Runnable {
    final ProgramsFragment programsFragment;
    ProgramsZoneUpdater(ProgramsFragment programsFragment) {
        this.programsFragment = programsFragment;
    }
    @Override
    public void run() {
        if (programsFragment.getActivity() == null) {
            programsFragment.log.warn("NPET - UPZ - getActivity was null");
        }
        if (programsFragment.state.mrad.zoneGroupList == null) {
            programsFragment.log.warn("NPET - UPZ - MRADZoneGroups was null");
        }
        // No adapter can be built without an activity, so the old one stays.
        if (programsFragment.getActivity() != null) {
            programsFragment.adapter = new MirageController(programsFragment.getActivity(), R.layout.programs_listitem, programsFragment.state.mrad.zoneGroupList, true, false);
            programsFragment.listView.setAdapter(programsFragment.adapter);
        }
    }
}
