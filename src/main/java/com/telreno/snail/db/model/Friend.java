/*
 * Holds a user's profile as plain mutable strings for the local database. The id, account, name
 * and portrait are set at construction, and the id and account have no setters, so they stay fixed
 * while the other fields can change after a row is read. MyInfo.convertToFriend and
 * MyInfo.fromFriend copy every field between this type and the in-memory profile.
 * ChangeMyNameActivity reads a row, changes the name or signature and saves it back.
 */
package com.telreno.snail.db.model;

/**
 * A user as the local database keeps it: the logged-in user or one the user follows.
 */
public class Friend {

    private String userId;
    private String account;
    private String name;
    private String portraitUri;
    private String backgroundImage;
    /**
     * Birthday text as MyInfo stores it; MyInfo.getAge derives the age text from it and returns an
     * empty string when it is null or empty.
     */
    private String birthday;
    /**
     * Sex code as MyInfo keeps it; MyInfo.getDisplaySexy turns "0" into the male label and any
     * other non-null value into the female one.
     */
    private String sexy;
    private String signature;
    private String school;
    /**
     * Stored as an index string, not as a display name; MyInfo.getSchoolType maps it to a label.
     */
    private String schoolType;
    private String province;
    private String city;
    private String district;

    public Friend(String userId, String account, String name, String portraitUri) {
        this.userId = userId;
        this.account = account;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() { return userId; }
    public String getAccount() { return account; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPortraitUri() { return portraitUri; }
    public void setPortraitUri(String portraitUri) { this.portraitUri = portraitUri; }
    public String getBackgroundImage() { return backgroundImage; }
    public void setBackgroundImage(String backgroundImage) { this.backgroundImage = backgroundImage; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getSexy() { return sexy; }
    public void setSexy(String sexy) { this.sexy = sexy; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getSchool() { return school; }
    public void setSchool(String school) { this.school = school; }
    public String getSchoolType() { return schoolType; }
    public void setSchoolType(String schoolType) { this.schoolType = schoolType; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
}
