/*
 * Holds shared constant values: the preferences file name and keys, the minimum free storage in
 * megabytes, two brand codes, the database file name and a single-space string. The private
 * constructor prevents instances.
 */
package com.vw.mirrorlink.office.util;

public final class Constant {

    /** Name des Shared Preferenes Files. */
    public static final String PREFERENCES_NAME = "office-application";
    public static final String ML_CERTIFICATE_VALID = "HAS_VALID_CERTIFICATE";
    public static final String LAST_VERSION_CODE_PREF_NAME = "last-version-code";

    private Constant() {
    }

    public static final int STORAGE_MB_MIN = 30;
    public static final String CAR_BRAND_VW = "02";

    public static final String CAR_BRAND_VW_NFZ = "06";

    public static final String PRODUCTION_DB_FILE_NAME = "office-db";

    /**Blank.*/
    public static final String BLANK = " ";
}
