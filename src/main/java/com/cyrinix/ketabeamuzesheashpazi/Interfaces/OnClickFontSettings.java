package com.cyrinix.ketabeamuzesheashpazi.Interfaces;

import com.cyrinix.ketabeamuzesheashpazi.Entities.Font;

/**
 * Choices made in the font type and font size dialogs.
 */
public interface OnClickFontSettings {
    void onClickFontType(Font font);

    /**
     * The size arrives as text, not a number.
     */
    void onClickFontSize(String size);
}
