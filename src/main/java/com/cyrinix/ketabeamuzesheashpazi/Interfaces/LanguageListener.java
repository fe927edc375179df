package com.cyrinix.ketabeamuzesheashpazi.Interfaces;

/**
 * Called by LanguageDialog with the newly saved language, "en" or "fa".
 */
public interface LanguageListener {
    /**
     * The value is a language code, so it can be passed straight to LanguageUtil.changeLanguage.
     */
    void onClickLang(String language);
}
