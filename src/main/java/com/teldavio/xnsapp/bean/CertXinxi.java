/*
 * Holds one user's profile strings and moves them between Android components as a Parcelable.
 * writeToParcel flattens the ten fields into a Parcel one string at a time. The CREATOR rebuilds
 * an object through the protected Parcel constructor, which reads them back in the same sequence.
 * The getters and setters are plain field access.
 */
package com.teldavio.xnsapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's profile and certification, passed to the profile tabs as a Parcelable.
 */
public class CertXinxi implements Parcelable {

    private String user_id;
    private String huanxin_id;
    private String nickname;
    private String avatar;
    private String background;
    /** "1" when certified */
    private String authentication;
    /** "1" when the service buttons show */
    private String service_show;
    private String dour_address;
    private String dour_company;
    private String dour_dourjob;
    /**
     * Leaves every field null; the setters fill them in afterwards.
     */
    public CertXinxi() {
    }
    
    /**
     * Reads the fields in exactly the order writeToParcel wrote them, because a Parcel holds
     * values by position, not by name. Reordering or adding a field on one side only shifts every
     * later value into the wrong field.
     */
    protected CertXinxi(Parcel in) {
        user_id = in.readString();
        huanxin_id = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        background = in.readString();
        authentication = in.readString();
        service_show = in.readString();
        dour_address = in.readString();
        dour_company = in.readString();
        dour_dourjob = in.readString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, and readString hands back null for it, so an unset
        // field stays null after the round trip.
        dest.writeString(user_id);
        dest.writeString(huanxin_id);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(background);
        dest.writeString(authentication);
        dest.writeString(service_show);
        dest.writeString(dour_address);
        dest.writeString(dour_company);
        dest.writeString(dour_dourjob);
    }
    
    @Override
    public int describeContents() {
        // Zero tells Android the parcel carries no file descriptors; everything here is a string.
        return 0;
    }
    
    /**
     * Android looks up this public static field named CREATOR to unparcel the class; newArray only
     * allocates the array, with null slots.
     */
    public static final Creator<CertXinxi> CREATOR = new Creator<CertXinxi>() {
        @Override
        public CertXinxi createFromParcel(Parcel in) {
            return new CertXinxi(in);
        }
    
        @Override
        public CertXinxi[] newArray(int size) {
            return new CertXinxi[size];
        }
    };

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHuanxin_id() {
        return huanxin_id;
    }

    public void setHuanxin_id(String huanxin_id) {
        this.huanxin_id = huanxin_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getService_show() {
        return service_show;
    }

    public void setService_show(String service_show) {
        this.service_show = service_show;
    }

    public String getDour_address() {
        return dour_address;
    }

    public void setDour_address(String dour_address) {
        this.dour_address = dour_address;
    }

    public String getDour_company() {
        return dour_company;
    }

    public void setDour_company(String dour_company) {
        this.dour_company = dour_company;
    }

    public String getDour_dourjob() {
        return dour_dourjob;
    }

    public void setDour_dourjob(String dour_dourjob) {
        this.dour_dourjob = dour_dourjob;
    }
}
