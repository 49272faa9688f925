/*
 * Extends the messaging library's UserInfo, which holds the id, name and portrait, with the rest
 * of a profile, and converts between its forms: the two server responses, a plain UserInfo and the
 * database Friend. Both response factories use the nickname as the display name when it is
 * non-empty and fall back to the user name. They then route the remaining fields through fill,
 * which splits the school text. Parcel writing and reading go field by field in one fixed order,
 * so writeToParcel and the Parcel constructor must change together.
 */
package com.telreno.snail.model.data;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import com.telreno.snail.R;
import com.telreno.snail.db.model.Friend;
import com.telreno.snail.model.response.GetUserInfosResponse;
import com.telreno.snail.model.response.LoginResponse;
import com.telreno.snail.util.TimeUtils;
import com.telreno.snail.util.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.UserInfo;

/**
 * A user's profile: name and portrait, account, birthday (yyyyMMdd), sex ("0" boy, "1" girl),
 * signature, background picture and school. The server keeps the school as JSON
 * (formatSchool); a plain text is taken as the school's name.
 */
public class MyInfo extends UserInfo {

    private String account;
    private String background_img;
    private String birthday;
    private String sexy;
    private String signature;
    private String school;
    private String schoolType;
    private String province;
    private String city;
    private String district;

    public MyInfo(String userId, String name, Uri portraitUri) {
        super(userId, name, portraitUri);
    }

    /**
     * Replaces a null text with an empty string, so Uri.parse always gets a non-null string and a
     * missing URL becomes an empty Uri.
     */
    private static Uri uri(String s) {
        return Uri.parse(s == null ? "" : s);
    }

    /**
     * The user name also becomes the account, and the numeric sex becomes its decimal text.
     * Example: an empty nickname, user name "amy" and sex 1 give the name "amy", the account "amy"
     * and sexy "1".
     */
    public static MyInfo fromResponse(LoginResponse r) {
        MyInfo info = new MyInfo(r.getUser_id(), TextUtils.isEmpty(r.getUser_nickname()) ? r.getUser_name() : r.getUser_nickname(),
                uri(r.getUser_img_url()));
        info.fill(r.getUser_name(), r.getUser_background_url(), r.getUser_old(), String.valueOf(r.getUser_sex()),
                r.getSign_note(), r.getSchool());
        return info;
    }

    /**
     * Same mapping as the login form, except that the id arrives as an int and is turned into
     * text: 42 becomes "42".
     */
    public static MyInfo fromResponse(GetUserInfosResponse.ResultEntity r) {
        MyInfo info = new MyInfo(String.valueOf(r.get_id()), TextUtils.isEmpty(r.getUser_nickname()) ? r.getUser_name() : r.getUser_nickname(),
                uri(r.getUser_img_url()));
        info.fill(r.getUser_name(), r.getUser_background_url(), r.getUser_old(), String.valueOf(r.getUser_sex()),
                r.getSign_note(), r.getSchool());
        return info;
    }

    /** The info as a MyInfo; a plain UserInfo keeps its id, name and portrait. */
    public static MyInfo fromUserInfo(UserInfo userInfo) {
        // Null in gives null out, so callers must check the result.
        if (userInfo == null) {
            return null;
        }
        // Returns the same object, not a copy, so later changes to it also change the caller's
        // instance.
        if (userInfo instanceof MyInfo) {
            return (MyInfo) userInfo;
        }
        // Only the id, name and portrait carry over; the account, birthday, school and every other
        // extra field stay null.
        return new MyInfo(userInfo.getUserId(), userInfo.getName(), userInfo.getPortraitUri());
    }

    public static MyInfo fromFriend(Friend f) {
        // Copies every stored field straight across, including the already split school parts, so
        // no JSON is parsed here; a null portrait string becomes an empty Uri.
        MyInfo info = new MyInfo(f.getUserId(), f.getName(), uri(f.getPortraitUri()));
        info.account = f.getAccount();
        info.background_img = f.getBackgroundImage();
        info.birthday = f.getBirthday();
        info.sexy = f.getSexy();
        info.signature = f.getSignature();
        info.school = f.getSchool();
        info.schoolType = f.getSchoolType();
        info.province = f.getProvince();
        info.city = f.getCity();
        info.district = f.getDistrict();
        return info;
    }

    /**
     * Sets the plain fields and then decodes the school. Missing JSON keys become empty strings
     * through optString. If parsing fails, or the text is not JSON, the whole text becomes the
     * school name, and the region and type fields keep their current values, which are null on a
     * fresh object. Example: {"province":"A","school":"B"} gives province A, school B and empty
     * city, district and type.
     */
    private void fill(String account, String background, String birthday, String sexy, String signature, String schoolText) {
        this.account = account;
        this.background_img = background;
        this.birthday = birthday;
        this.sexy = sexy;
        this.signature = signature;
        // The isEmpty check runs before trim, so null or empty text skips parsing and is stored as
        // the school unchanged.
        if (!TextUtils.isEmpty(schoolText) && schoolText.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(schoolText);
                province = json.optString("province");
                city = json.optString("city");
                district = json.optString("district");
                school = json.optString("school");
                schoolType = json.optString("school_type");
            } catch (JSONException e) {
                school = schoolText;
            }
        } else {
            school = schoolText;
        }
    }

    /** The school as the server keeps it. */
    public static String formatSchool(String province, String city, String district, String school, String schoolType) {
        // Turns each null into an empty string so that all five keys are always present; fill
        // reads them back under the same key names. Example: with only school "B" given, province,
        // city, district and school_type are written as empty strings.
        JSONObject json = new JSONObject();
        try {
            json.put("province", province == null ? "" : province);
            json.put("city", city == null ? "" : city);
            json.put("district", district == null ? "" : district);
            json.put("school", school == null ? "" : school);
            json.put("school_type", schoolType == null ? "" : schoolType);
        } catch (JSONException e) {
            // The keys are constants and the values are strings, so the checked exception is
            // wrapped as an unchecked one instead of being declared.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    public static String getDisplaySexy(Context context, String sexy) {
        // Null gives an empty label; "0" maps to the male string, and any other value, "1" or ""
        // alike, maps to the female one.
        if (sexy == null) {
            return "";
        }
        return context.getString("0".equals(sexy) ? R.string.gender_male : R.string.gender_female);
    }

    public Friend convertToFriend() {
        // The portrait Uri is stored as its string form, and a null Uri stays null.
        Friend f = new Friend(getUserId(), account, getName(), getPortraitUri() == null ? null : getPortraitUri().toString());
        f.setBackgroundImage(background_img);
        f.setBirthday(birthday);
        f.setSexy(sexy);
        f.setSignature(signature);
        f.setSchool(school);
        f.setSchoolType(schoolType);
        f.setProvince(province);
        f.setCity(city);
        f.setDistrict(district);
        return f;
    }

    public String getAccount() { return account; }
    public String getBackground_img() { return background_img; }
    public String getBirthday() { return birthday; }
    public String getSexy() { return sexy; }
    public String getSignature() { return signature; }
    public String getSchool() { return school; }

    public String getHeader_img() {
        return getPortraitUri() == null ? null : getPortraitUri().toString();
    }

    /** "N岁", from the birthday. */
    public String getAge() {
        // An empty or null birthday yields an empty string without calling TimeUtils.
        return TextUtils.isEmpty(birthday) ? "" : TimeUtils.getAgeFromBirthday(birthday);
    }

    /** The school type's name (kindergarten ... other, by the stored index). */
    public String getSchoolType() {
        // The array order sets the meaning of the stored index: "0" is kindergarten and "4" is
        // other.
        int[] names = {R.string.kindergarten, R.string.primary_school, R.string.junior_middle_school,
                R.string.senior_middle_school, R.string.other};
        try {
            // A null or non-numeric value makes parseInt throw, and an index outside 0 to 4 makes
            // the array access throw. Both land in the catch, which returns the raw stored value,
            // or an empty string for null. Example: "7" gives "7".
            return UIUtils.getString(names[Integer.parseInt(schoolType)]);
        } catch (RuntimeException e) {
            return schoolType == null ? "" : schoolType;
        }
    }

    public String getRegion() {
        // Joins the parts with no separator and drops nulls: province A, a null city and district
        // C give "AC".
        return (province == null ? "" : province) + (city == null ? "" : city) + (district == null ? "" : district);
    }

    /** Region and school's name together, e.g. for the profile page. */
    public String getWholeSchool() {
        // The school name follows the region directly, again with a null dropped.
        return getRegion() + (school == null ? "" : school);
    }

    protected MyInfo(Parcel in) {
        // The base class reads its own fields first, matching writeToParcel, which writes them
        // before the extras. The ten extra strings are then read in exactly the order they are
        // written; moving one shifts every later value.
        super(in);
        account = in.readString();
        background_img = in.readString();
        birthday = in.readString();
        sexy = in.readString();
        signature = in.readString();
        school = in.readString();
        schoolType = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(account);
        dest.writeString(background_img);
        dest.writeString(birthday);
        dest.writeString(sexy);
        dest.writeString(signature);
        dest.writeString(school);
        dest.writeString(schoolType);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
    }

    /**
     * Used when a Parcel is read as a MyInfo; it goes through the Parcel constructor, so the extra
     * fields come back as well.
     */
    public static final Creator<MyInfo> CREATOR = new Creator<MyInfo>() {
        @Override
        public MyInfo createFromParcel(Parcel in) {
            return new MyInfo(in);
        }

        @Override
        public MyInfo[] newArray(int size) {
            return new MyInfo[size];
        }
    };
}
