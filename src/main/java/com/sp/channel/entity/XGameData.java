package com.sp.channel.entity;

/**
 * 游戏角色数据
 */
public class XGameData {

    private String serverid;
    private String serverName;
    private String roleId;
    private String roleName;
    private String level;
    private String partyName;
    private String gameName;
    private String roleType;
    private String vip;
    private String gamemoney;
    private String roleCTime;
    private String rolechangeTime;
    private int dataType;

    public XGameData(String serverid, String serverName, String roleId, String roleName, String level,
                     String partyName, String gameName, String roleType, String vip, String gamemoney,
                     String roleCTime, String rolechangeTime, int dataType) {
        this.serverid = serverid;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.level = level;
        this.partyName = partyName;
        this.gameName = gameName;
        this.roleType = roleType;
        this.vip = vip;
        this.gamemoney = gamemoney;
        this.roleCTime = roleCTime;
        this.rolechangeTime = rolechangeTime;
        this.dataType = dataType;
    }

    public String getServerid() {
        return serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getLevel() {
        return level;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getGameName() {
        return gameName;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getVip() {
        return vip;
    }

    public String getGamemoney() {
        return gamemoney;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public String getRolechangeTime() {
        return rolechangeTime;
    }

    public int getDataType() {
        return dataType;
    }
}
