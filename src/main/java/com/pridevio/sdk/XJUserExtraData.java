/*
 * Carries role details reported to the SDK: which event the report is for, the account uid, role
 * id, name, level and creation time, server, profession, guild, gender, VIP level, currency amount
 * and power. The caller fills the setters and sets dataType to one of the TYPE_ constants from 1
 * to 5. Getters for role id, role name, server id, server name and gender return an empty string
 * in place of null. The other getters return the stored value unchanged, so those can be null or
 * 0. No setter validates its input.
 */
package com.pridevio.sdk;

/**
 * 上传角色信息类
 *
 */
public class XJUserExtraData {

    private String uid;
    /**
     * The TYPE_ int constants below, 1 to 5, are the values for this field; setDataType stores any
     * int without checking it against them.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    private int roleLevel;
    private String serverID;
    private String serverName;
    /**
     * profession 职业
     */
    private String profession;
    private int professionid;
    private String professionrolename;
    private int professionroleid;
    private String guildName;
    private String gender;
    private String guildLevel;
    private String guildLeader;
    /**
     * Explicitly starts at 0, the same as an unset int.
     */
    private int vip = 0;
    private String guildId;
    /**
     * Stays 0 until setRoleCreateTime is called; no unit is enforced.
     */
    private long roleCreateTime;
    /**
     * Kept as a String, not a number, so no numeric checks apply.
     */
    private String moneyNum;
    /**
     * A long, so values beyond the int range are kept.
     */
    private long power;
    public static final int TYPE_SELECT_SERVER = 1;

    public static final int TYPE_CREATE_ROLE = 2;

    public static final int TYPE_ENTER_GAME = 3;

    public static final int TYPE_LEVEL_UP = 4;

    public static final int TYPE_EXIT_GAME = 5;

    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_DISCORD = "discord";
    public static final String TYPE_LINE = "line";
    private int guildroleid;
    private String guildrolename;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public int getGuildroleid() {
        return guildroleid;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * 设置角色创建时间
     *
     * @param roleCreateTime 创建时间
     */
    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleID() {
        // Null maps to "", so callers always get a non-null string for the role id.
        return roleID == null ? "" : roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        // Same null-to-"" mapping as getRoleID.
        return roleName == null ? "" : roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerID() {
        // Same null-to-"" mapping, so an unset server id reads as "".
        return serverID == null ? "" : serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName == null ? "" : serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Returns 0 when setVip was never called, because of the field initializer.
     */
    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * 该角色所属工会id
     *
     * @param guildId id
     */
    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    /**
     * 该角色所属工会名
     *
     * @param guildName 名
     */
    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildName() {
        // Unlike the role and server getters, this returns null when unset.
        return guildName;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getGender() {
        // Gender uses the same null-to-"" mapping as the role and server getters.
        return gender == null ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGuildLevel() {
        // Guild level is a String, and the getter returns null when it is unset.
        return guildLevel;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public String getGuildrolename() {
        return guildrolename;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }
}
