/*
 * Shared constants: a shared-preferences file name with a default SDK version number, and the keys
 * under which game settings are looked up in the plugin properties config.
 */
package com.sp.sdk.core;

public class Constant {

    public static final String SPF_NAME = "sp_spf";

    public static final int SPF_KEY_SDKVERSION_DEFVALUE = 100;

    /**
     * The game id, name, alias and channel keys are read from the asset properties map in
     * InnerController.doInit.
     */
    public static final String META_GAME_ID = "game_id";
    public static final String META_GAME_NAME = "game_name";
    public static final String META_GAME_ALIAS = "game_alias";
    public static final String META_CHANNELS = "sp_channel";
    public static final String META_AD_PARAM = "ad_param";
    public static final String META_PLATFORM = "platform";
    public static final String META_UNION = "union";
    public static final String META_DEVELOPER_SERVER = "developer_server";

}
