package unnamed;

import android.view.View;

import com.alvetia.controls.client.Containers.MirageItemBase;

/**
 * Each click asks the controller's item manager to remove the item captured at construction.
 */
class ItemRemoveClickListener implements View.OnClickListener {
    final MirageItemAdapter owner;
    private final MirageItemBase item;

    ItemRemoveClickListener(MirageItemAdapter myOwner, MirageItemBase myItem) {
        owner = myOwner;
        item = myItem;
    }

    @Override
    public void onClick(View view) {
        MirageItemAdapter.controller.itemManager.removeItem(item);
    }
}
