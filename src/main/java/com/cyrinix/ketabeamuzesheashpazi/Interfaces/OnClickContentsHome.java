package com.cyrinix.ketabeamuzesheashpazi.Interfaces;

import com.cyrinix.ketabeamuzesheashpazi.Entities.Content;

/**
 * Row events of the recipe and search lists.
 */
public interface OnClickContentsHome {
    void onClickContent(Content item);

    void updateFaveValue(Content content);

    /**
     * No item is passed, so the tapped row is not part of this call.
     */
    void onShowPaymentDialog();
}
