/*
 * Names used for stored preferences and bundled asset files, kept as shared string constants.
 */
package com.cyvalia.common.evn;

/**
 * 文件名
 */
public class FileName {

    /**
     * Entries come in pairs, a name and a matching _KEY name; changing either text stops earlier
     * saved data being found.
     */
    public static final String PREFERENCE_LAST_UID = "last_uid";
    public static final String PREFERENCE_LAST_UID_KEY = "last_uid_key";

    public static final String PREFERENCE_SOFTBOARD_HEIGHT = "softboard_height";
    public static final String PREFERENCE_SOFTBOARD_HEIGHT_KEY = "softboard_height_key";

    public static final String PREFERENCE_OPENDED_APP = "opended_app";
    public static final String PREFERENCE_OPENDED_APP_KEY = "opended_app_key";
    /**
     * Names of files read from the app's assets.
     */
    public static final String ASSETS_SEARCH_RMD = "search_rmd.config";

    public static final String ASSETS_DEBUT = "debut.config";

}
