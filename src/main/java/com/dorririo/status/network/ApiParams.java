/*
 * Holds the key names for user, device and token fields, plus a testing switch and a feature-flag
 * key.
 */
package com.dorririo.status.network;

public class ApiParams {
    public static final String APP_VERSION = "app_version";

    /**
     * Fixed at false; as a Boolean object it is unboxed wherever it is tested in a condition.
     */
    public static final Boolean Is_Testing = false;

    public static final String  Flag_Feature = "flag_feature";

    public static final String I_GCM_TOKEN = "gcm_token";
    public static final String USER_ID = "user_id";
    /**
     * The user fields from here to IS_ACCEPT are plain key strings, with no checks tied to them.
     */
    public static final String FIRST_NAME = "firstname";
    public static final String LAST_NAME = "lastname";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String MOBILE = "mobile";
    public static final String MOBILE_COMPANY = "mobile_company";
    public static final String MOBILE_MODEL = "mobile_model";
    public static final String MOBILE_VERSION = "mobile_version";
    public static final String MOBILE_VERIFY = "mobile_verify";
    public static final String IS_ACCEPT = "is_accept";

}
