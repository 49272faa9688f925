/*
 * Holds a school setting being edited (school type, school name, and a province, city and district
 * region) and loads the region choices a picker reads. initProvinceDatas parses the bundled
 * province_data.xml asset into three nested lists, indexed by province, then city, then district.
 * The getSelected methods read those lists by position. It must run before getSelectedProvince or
 * getmProvinceDatas are used, since the province list is null until then.
 */
package com.telreno.snail.ui.presenter;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.ISchoolSettingAtView;
import com.telreno.snail.util.LogUtils;
import com.telreno.snail.widget.areaselector.XmlParserHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SchoolSettingAtPresenter extends BasePresenter<ISchoolSettingAtView> {
    private String schoolType;
    private String school;
    private String province;
    private String city;
    private String distict;
    private String zipCode;
    /**
     * Null until initProvinceDatas succeeds; stays null if parsing fails.
     */
    private List<String> mProvinceDatas;
    /**
     * Outer index matches mProvinceDatas and inner index is the city within that province; lookups
     * before loading hit an empty list and throw an index error.
     */
    private List<List<String>> mCitisDatas = new ArrayList<>();
    private List<List<List<String>>> mDistrictDatas = new ArrayList<>();
    private Map<String, String> mZipcodeDatasMap = new HashMap<>();

    public SchoolSettingAtPresenter(BaseActivity context) {
        super(context);
    }

    public String getSchoolType() {
        return schoolType;
    }

    public String getSchool() {
        return school;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistict() {
        return distict;
    }

    public String getSelectedProvince(int index) {
        return mProvinceDatas.get(index);
    }

    public String getSelectedCity(int pIndex, int cIndex) {
        return mCitisDatas.get(pIndex).get(cIndex);
    }

    public String getSelectedDistrict(int pIndex, int cIndex, int dIndex) {
        return mDistrictDatas.get(pIndex).get(cIndex).get(dIndex);
    }

    public List<String> getmProvinceDatas() {
        return mProvinceDatas;
    }

    public List<List<String>> getmCitisDatas() {
        return mCitisDatas;
    }

    public List<List<List<String>>> getmDistrictDatas() {
        return mDistrictDatas;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setRegion(String province, String city, String distict) {
        this.province = province;
        this.city = city;
        this.distict = distict;
    }

    /**
     * Replaces all three lists in one pass; on any failure the error is only logged and the
     * earlier lists stay as they were.
     */
    public void initProvinceDatas() {
        AssetManager asset = mContext.getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            mProvinceDatas = handler.getProvinceList();
            // Defaults the province to the first entry only when none is set, so a province given
            // to setRegion beforehand is kept; city and district get no default.
            if (mProvinceDatas != null && !mProvinceDatas.isEmpty() && TextUtils.isEmpty(province)) {
                province = mProvinceDatas.get(0);
            }
            mCitisDatas = handler.getCityList();
            mDistrictDatas = handler.getDistrictList();
        } catch (Throwable e) {
            LogUtils.e("devuser--- error= ");
            e.printStackTrace();
        }
    }
}
