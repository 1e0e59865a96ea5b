/*
 * Carries an order's amount, product and account details together with msg, a processing flag and
 * a status through plain accessors. No field is validated, so unset Strings are null, processing
 * is false and status is 0.
 */
package com.sp.sdk.service;

/**
 * A payment order and its result, handed to SPPayCallback.
 */
public class PayOrder {

    /**
     * Text rather than a number, so "6" and "6.00" stay distinct values.
     */
    private String money;
    /**
     * Stored and returned as given, with no parsing.
     */
    private String extendInfo;
    private String account;
    private String accountname;
    private String orderid;
    private String productid;
    private String productname;
    private String productdesc;
    private String msg;
    /**
     * false until setProcessing(true) is called.
     */
    private boolean processing;
    /**
     * Defaults to 0 when it is never set.
     */
    private int status;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
