/*
 * Bundles identifiers, a device IMEI, a screen orientation and a plug-in path as plain mutable
 * fields. Nothing is validated, so unset Strings stay null and both ints stay 0.
 */
package com.sp.sdk.service;

/**
 * Parameters InnerController hands to the core plug-in's service in doInit.
 */
public class GameParams {

    private String gameId;
    private String game;
    private String referer;
    private String union;
    private String developerServer;
    private String ad_param;
    /**
     * An int, so it defaults to 0 rather than null when it is never set.
     */
    private int platform;
    private String game_alias;
    /**
     * Distinct from server below: each has its own getter and setter, and setting one leaves the
     * other untouched.
     */
    private String _server;
    private String server;
    private String device_imei;
    /**
     * A plain int that is stored as given; this class checks no range.
     */
    private int screenOrientation;
    /**
     * Only stored here; no file check is made when it is set.
     */
    private String pluginPath;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getUnion() {
        return union;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public String getDeveloperServer() {
        return developerServer;
    }

    public void setDeveloperServer(String developerServer) {
        this.developerServer = developerServer;
    }

    public String getAd_param() {
        return ad_param;
    }

    public void setAd_param(String ad_param) {
        this.ad_param = ad_param;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getGame_alias() {
        return game_alias;
    }

    public void setGame_alias(String game_alias) {
        this.game_alias = game_alias;
    }

    /**
     * Returns _server, not server, because of the leading underscore in the accessor name.
     */
    public String get_server() {
        return _server;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    /**
     * Returns server, which is independent of get_server's value.
     */
    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Whatever string the caller stored, possibly null if it was never set.
     */
    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public void setPluginPath(String pluginPath) {
        this.pluginPath = pluginPath;
    }
}
