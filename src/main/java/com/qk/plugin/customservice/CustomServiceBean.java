/*
 * Carries the user, role and display settings for the customer-service screens, and moves them
 * between components in three ways. These are the static myBean slot through setBean and getBean,
 * a private SharedPreferences file named "CustomServiceBean" through saveToSharedPreferences and
 * getFromSharedPreferences, and a Parcel through writeToParcel and CREATOR. Both stored forms
 * encode the color constant as its ordinal and the upload-photo flag as "1" or "0". The
 * preferences form leaves out the language map, roleServerName and rolebalance. Per-language ids
 * go into the map under keys normalized by languageKey.
 */
package com.qk.plugin.customservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.qk.plugin.customservice.utils.ColorUtil;
import com.qk.plugin.customservice.utils.CommonUtils;
import com.qk.plugin.customservice.utils.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomServiceBean implements Parcelable {

    /**
     * These defaults apply to every bean made with new, including getBean's fallback and the start
     * of each CREATOR and preferences read; the preferences read then overwrites each field it
     * reads with its own fallbacks.
     */
    private String uid = "";
    private String username = "游客";
    private String userBalance = "0";
    private String nickNameId = "1";
    private String nickName = "游客";
    private String nickNameNote = "default";
    private String roleServerName = "default";
    private String productCode = "0";
    private String platform = "";
    private String title = "";
    private String sessionId = "";
    private String deviceName = "";
    private String rolebalance = "0";
    /**
     * Maps a normalized language key to an id; setLanguageAppId adds entries, while
     * setAppID_langMap and CREATOR replace the whole map.
     */
    private Map<String, String> appID_langMap = new HashMap<>();
    private String vipLevel = "0";
    /**
     * The enum color and the int color below are separate fields: setMainColor(ColorUtil) sets
     * this one, setMainColor(int) sets color.
     */
    private ColorUtil mainColor = ColorUtil.DARK_BLUE;
    private int color = Color.BLUE;
    private boolean isShowUploadPhoto = true;
    private String iconUrl = "";
    private String channelCode = "";


    /**
     * One process-wide bean shared through setBean and getBean; it stays null until setBean is
     * called.
     */
    public static CustomServiceBean myBean;

    /**
     * Returns the shared bean when one is set; otherwise returns a new default bean on each call
     * without storing it, so edits to that fallback are lost unless it is passed to setBean.
     */
    public static CustomServiceBean getBean(CustomServiceBean customServiceBean) {
        if (myBean != null) {
            return myBean;
        } else {
            return new CustomServiceBean();
        }
    }

    public static void setBean(CustomServiceBean customServiceBean) {
        CustomServiceBean.myBean = customServiceBean;
    }


    /**
     * Rebuilds a bean from the private preferences file using per-key fallbacks that differ from
     * the field defaults. For example, a missing uid gives "testuid" rather than "", and a missing
     * username gives "default".
     */
    public static CustomServiceBean getFromSharedPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("CustomServiceBean", Context.MODE_PRIVATE);
        CustomServiceBean bean = new CustomServiceBean();
        if (prefs != null) {
            bean.setUid(prefs.getString("uid", "testuid"));
            bean.setUsername(prefs.getString("username", "default"));
            bean.setUserBalance(prefs.getString("roleBalance", "0"));
            bean.setNickNameId(prefs.getString("roleId", "1"));
            bean.setNickName(prefs.getString("roleName", "default"));
            bean.setNickNameNote(prefs.getString("rolePartyName", "default"));
            bean.setProductCode(prefs.getString("productCode", ""));
            bean.setVipLevel(prefs.getString("vipLevel", "0"));
            // The stored value is a ColorUtil ordinal, with default 1 meaning the second constant;
            // it must lie inside values() or the array index throws.
            bean.setMainColor(ColorUtil.values()[prefs.getInt("mainColor", 1)]);
            // The int overload fills the color field, falling back to Color.TRANSPARENT when the
            // key is missing.
            bean.setMainColor(prefs.getInt("color", Color.TRANSPARENT));
            bean.setChannelCode(prefs.getString("channelCode", "1"));
            // Only the exact string "1" reads as true; a missing key falls back to "1", so the
            // flag defaults to true.
            bean.setShowUploadPhoto("1".equals(prefs.getString("isShowUploadPhoto", "1")));
            bean.setIconUrl(prefs.getString("iconUrl", "default"));
            bean.setTitle(prefs.getString("title", "客服中心"));
            bean.setPlatform(prefs.getString("platform", "android"));
            // Both fallbacks are evaluated as arguments, so CommonUtils.getDeviceName() and
            // ParamUtils.getSessionID() run on every read even when the keys are stored.
            bean.setDeviceName(prefs.getString("deviceName", CommonUtils.getDeviceName()));
            bean.setSessionId(prefs.getString("sessionId", ParamUtils.getSessionID()));
        }
        return bean;
    }


    /**
     * Writes every key that getFromSharedPreferences reads, under the same names, where role data
     * uses role-style keys (nickNameId as roleId, userBalance as roleBalance). commit writes
     * synchronously on the calling thread.
     */
    public static void saveToSharedPreferences(Context context, CustomServiceBean bean) {
        SharedPreferences prefs = context.getSharedPreferences("CustomServiceBean", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("uid", bean.getUid());
        editor.putString("username", bean.getUsername());
        editor.putString("roleBalance", bean.getUserBalance());
        editor.putString("roleId", bean.getNickNameId());
        editor.putString("roleName", bean.getNickName());
        editor.putString("rolePartyName", bean.getNickNameNote());
        editor.putString("productCode", bean.getProductCode());
        editor.putString("vipLevel", bean.getVipLevel());
        // Saving the ordinal ties stored data to ColorUtil's constant order; reordering the
        // constants changes what earlier saves load as.
        editor.putInt("mainColor", bean.getMainColor().ordinal());
        editor.putInt("color", bean.getColor());
        editor.putString("channelCode", bean.getChannelCode());
        editor.putString("isShowUploadPhoto", bean.isShowUploadPhoto() ? "1" : "0");
        editor.putString("iconUrl", bean.getIconUrl());
        editor.putString("title", bean.getTitle());
        editor.putString("platform", bean.getPlatform());
        editor.putString("deviceName", bean.getDeviceName());
        editor.putString("sessionId", bean.getSessionId());
        editor.commit();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one must be
     * mirrored in the other or every later field is read from the wrong slot. roleServerName and
     * rolebalance are not parceled, so a rebuilt bean keeps their defaults.
     */
    public static Creator<CustomServiceBean> CREATOR = new Creator<CustomServiceBean>() {

        @Override
        public CustomServiceBean createFromParcel(Parcel source) {
            CustomServiceBean bean = new CustomServiceBean();
            bean.setUid(source.readString());
            bean.setUsername(source.readString());
            bean.setUserBalance(source.readString());
            bean.setNickNameId(source.readString());
            bean.setNickName(source.readString());
            bean.setNickNameNote(source.readString());
            bean.setProductCode(source.readString());
            bean.setVipLevel(source.readString());
            // Inverse of the ordinal written in writeToParcel; an int outside values() throws.
            bean.setMainColor(ColorUtil.values()[source.readInt()]);
            bean.setMainColor(source.readInt());
            // Reads back the map written by writeMap; its String entries need no custom class
            // loader.
            bean.setAppID_langMap(source.readHashMap(null));
            bean.setPlatform(source.readString());
            bean.setDeviceName(source.readString());
            bean.setSessionId(source.readString());
            bean.setTitle(source.readString());
            bean.setShowUploadPhoto("1".equals(source.readString()));
            bean.setIconUrl(source.readString());
            bean.setChannelCode(source.readString());
            return bean;
        }

        @Override
        public CustomServiceBean[] newArray(int size) {
            return new CustomServiceBean[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.username);
        dest.writeString(this.userBalance);
        dest.writeString(this.nickNameId);
        dest.writeString(this.nickName);
        dest.writeString(this.nickNameNote);
        dest.writeString(this.productCode);
        dest.writeString(this.vipLevel);
        // The constant is written by ordinal, so mainColor must not be null when parceling.
        dest.writeInt(this.mainColor.ordinal());
        // CREATOR reads the color right after the main color ordinal
        dest.writeInt(this.color);
        dest.writeMap(this.appID_langMap);
        dest.writeString(this.platform);
        dest.writeString(this.deviceName);
        dest.writeString(this.sessionId);
        dest.writeString(this.title);
        // The flag is written as "1" or "0", the same encoding the preferences file uses.
        dest.writeString(this.isShowUploadPhoto ? "1" : "0");
        dest.writeString(this.iconUrl);
        dest.writeString(this.channelCode);
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserBalance() {
        return this.userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getNickNameId() {
        return this.nickNameId;
    }

    public void setNickNameId(String roleId) {
        this.nickNameId = roleId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String roleName) {
        this.nickName = roleName;
    }

    public String getNickNameNote() {
        return this.nickNameNote;
    }

    public void setNickNameNote(String nickNameNote) {
        this.nickNameNote = nickNameNote;
    }

    public String getRoleServerName() {
        return this.roleServerName;
    }

    public void setRoleServerName(String roleServerName) {
        this.roleServerName = roleServerName;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRolebalance() {
        return this.rolebalance;
    }

    public void setRolebalance(String rolebalance) {
        this.rolebalance = rolebalance;
    }

    public Map<String, String> getAppID_langMap() {
        return this.appID_langMap;
    }

    public void setAppID_langMap(Map<String, String> appID_langMap) {
        this.appID_langMap = appID_langMap;
    }

    public String getVipLevel() {
        return this.vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public ColorUtil getMainColor() {
        return this.mainColor;
    }

    /**
     * Sets the enum color only; getMainColor returns it, and both stored forms save its ordinal.
     */
    @Deprecated
    public void setMainColor(ColorUtil mainColor) {
        this.mainColor = mainColor;
    }

    /**
     * Despite the shared name, this overload sets color, not mainColor; getColor reads it back.
     */
    public void setMainColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }

    public boolean isShowUploadPhoto() {
        return this.isShowUploadPhoto;
    }

    public void setShowUploadPhoto(boolean isShowUploadPhoto) {
        this.isShowUploadPhoto = isShowUploadPhoto;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public void setChannelCode(String channel) {
        this.channelCode = channel;
    }

    /**
     * Writes the same productCode field as setProductCode; the plugins call it with the
     * "custom_code" config value.
     */
    public void setAppId(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Stores customId under the key from languageKey, so tags that normalize alike overwrite each
     * other, e.g. "en-GB" and "en-US" both land on "en-us".
     */
    public void setLanguageAppId(String languageTag, String customId) {
        this.appID_langMap.put(languageKey(languageTag), customId);
    }

    /**
     * The language map's key for a language tag, normalized as setLanguageAppId describes.
     */
    public static String languageKey(String languageTag) {
        String lang;
        // The prefix test is case-sensitive and runs before lowercasing: "en-AU" becomes "en-us"
        // and "zh-CN" becomes "zh-cn", but "EN-GB" becomes "en-gb". A null tag throws.
        if (languageTag.startsWith("en-")) {
            lang = "en-us";
        } else if (languageTag.startsWith("ja-")) {
            lang = "ja-jp";
        } else {
            lang = languageTag;
        }
        return lang.toLowerCase();
    }

}
