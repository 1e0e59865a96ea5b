/*
 * Holds a login result's fields with plain accessors. Nothing parses or checks them, so unset
 * Strings are null, money is 0.0 and status is 0.
 */
package com.sp.sdk.service;

/**
 * The result of a login, handed to SPLoginCallback.
 */
public class LoginResponse {

    private String username;
    private String session_id;
    private String token;
    /**
     * Kept as a string, so this class does no time parsing or conversion.
     */
    private String timestamp;
    /**
     * A double, so amounts are binary fractions, and an unset value reads as 0.0.
     */
    private double money;
    private String msg;
    /**
     * Defaults to 0; the meaning of each value is decided by whoever fills the response.
     */
    private int status;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
