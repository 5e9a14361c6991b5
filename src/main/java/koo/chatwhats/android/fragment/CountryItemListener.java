/*
 * Applies a country picked in ProfileFragment's list dialog: countryText shows the item's title,
 * and the item's lowercased value becomes countryCode, which registration requires.
 */
package koo.chatwhats.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import koo.chatwhats.android.WhatsAppApplication;
import koo.chatwhats.android.model.DialogItem;

class CountryItemListener implements AdapterView.OnItemClickListener {
    final ProfileFragment fragment;

    CountryItemListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The dialog is built from this same shared list, so the click position indexes it
        // directly.
        DialogItem item = WhatsAppApplication.getInstance().dialogItems.get(position);
        if (item != null && item.value != null) {
            fragment.countryText.setText(item.title);
            if (item.value != null) {
                // Lowercasing matches loadUserData, which also stores a lowercase code.
                item.value = item.value.toLowerCase();
                fragment.countryCode = item.value;
            }
        }
    }
}
