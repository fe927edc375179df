package com.cyrinix.ketabeamuzesheashpazi.Others;

/**
 * Drawer menu flags: each screen passes its own to setSelectedItemNavMenu so NavMenuFragment marks
 * its row. They differ from 0 (no selection) and from NavMenuFragment's initial 10.
 */
public class AppConfig {
    /**
     * Any new flag must differ from 0 and 10 and from the other flags.
     */
    public static final int home_activity_flag = 1;
    public static final int faves_activity_flag = 2;
    public static final int settings_activity_flag = 3;
}
