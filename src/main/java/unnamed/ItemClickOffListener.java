/*
 * Click listener that asks the shared controller to power off the item it was built with.
 */
package unnamed;

import android.view.View;

import com.alvetia.controls.client.Containers.MirageItemBase;

class ItemClickOffListener implements View.OnClickListener {
    final MirageController owner;
    private final MirageItemBase item;

    ItemClickOffListener(MirageController myOwner, MirageItemBase myItem) {
        owner = myOwner;
        item = myItem;
    }

    @Override
    public void onClick(View view) {
        // Goes through the static MirageController.controller rather than the owner field.
        MirageController.controller.powerOff(item);
    }
}
