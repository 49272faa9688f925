/*
 * Keeps the user's profile (name, birthday string, sex, phone identifier, star counts and
 * location) in a private SharedPreferences file and sends changes to a server. setUserInfo commits
 * locally and then posts in an AsyncTask, while setLocation stores its values only after its
 * background post has been started. Every post goes through PostUserInfo, which builds form
 * parameters keyed by the phone identifier and hands them to FinalHttp with one shared callback
 * that retries once on failure. The avatar is written to a fixed external-storage path and then
 * uploaded by its own background task.
 */
package com.gallania.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.elvono.commonUtil.ImageUtil;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.httputil.SyncHttp;
import com.elvono.uipackage.PhotoUtil;
import com.cynetec.jamendo.service.UploadService;
import com.gallania.util.StringUtil;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * @description
 *    用户个人信息模块，从如下几方面来进行管理：
 *    <b uri="#setUserAvtar(Bitmap)">用户头像</b>
 *    <b uri="#setUserInfo(String, String, String)">用户基本信息</b>
 *
 */
public class PersonalModel {
    public static final String TAG = "PersonalModel";
	
	/**
	 * Used for preferences, the telephony service and URL lookups, including from background
	 * tasks, so it must outlive any task started here.
	 */
	private Context mContext;
	public PersonalModel(Context c) {
	    mContext = c;
    }
	
	private SharedPreferences mSP;
	/**
	 * Opens the preferences file on first use and reuses it afterwards, so callers never touch mSP
	 * directly.
	 */
	private SharedPreferences getSP() {
	    if (null == mSP) {
	        mSP = mContext.getSharedPreferences("LOVE_BABY_MUSIC_PLAYLIST", Context.MODE_PRIVATE);
	    }
	    return mSP;
	}
	
    //用户头像在本地的缓存路径
    public final static String PATH_AVTAR_LOCAL = GetBaseDirectory() + "/pic_localavtar.jpg";
    
	/*********** 用户头像 ****************/

    /**
     * <b>将用户头像保存到本地路径，并立刻在后台上传到服务器。</b>
     * @param bitmap
     */
    public void setUserAvtar(Bitmap bitmap) {
        // The file is written before the task starts because the upload reads it back from
        // PATH_AVTAR_LOCAL.
        PhotoUtil.saveToLocal(bitmap, GetBaseDirectory(), PATH_AVTAR_LOCAL);
        new UploadUserAvtarAsyncTask().execute();
    }
    /**
     * <b>获取用户头像。检查本地是否有头像缓存，如果有，则返回；否则返回null。</b>
     *
     */
    public Bitmap getUserAvtar(){
    	//检查本地是否有头像缓存
    	File f = new File(PATH_AVTAR_LOCAL);
    	// A missing path or a directory gives false, so the method returns null.
    	if(f.isFile()) {
    		//读取本地的
    		Bitmap bitmap = ImageUtil.readBitMap(mContext, PATH_AVTAR_LOCAL, 1);
    		return bitmap;
    	}
    	else {
    		return null;
    	}
    }
    
    /*********** 用户信息 ****************/
    public int getUserStarNum() {
        // Both star values read as 0 until setUserStarNum has committed them.
        int starnum = getSP().getInt("STRING_KEY_USER_STAR_NUM", 0);
        return starnum;
    }
    public int getUserStarTime() {
        int num = getSP().getInt("STRING_KEY_USER_STAR_TIME", 0);
        return num;
    }
    /**
     * Both values go into one commit so readers see them change together.
     */
    public void setUserStarNum(int starnum, int startime) {
        SharedPreferences sp = getSP();
        SharedPreferences.Editor edit_cache = sp.edit();
        edit_cache.putInt("STRING_KEY_USER_STAR_NUM", starnum);
        edit_cache.putInt("STRING_KEY_USER_STAR_TIME", startime);
        edit_cache.commit();
    }
    public String getUserName(){
        String user_name = getSP().getString("STRING_KEY_SYSCFG_USER_NAME", "");
        return user_name;
    }
    public String getUserSex(){
        
        String user_sex_string = getSP().getString("STRING_KEY_SYSCFG_USER_SEX", "");
        return user_sex_string;
    }
    public String getUserBirthday(){
        // Reads the same key setUserInfo fills from its user_old argument.
        String birthday = getSP().getString("STRING_KEY_SYSCFG_USER_OLD_NUM_STRING", "");
        return birthday;
    }
    
    public String getUserPhone() {
        SharedPreferences sp = getSP();
        
    	String userphone = sp.getString("STRING_KEY_SYSCFG_USER_PHONE_NUM", "");
    	// On the first call with nothing stored, the device ID is fetched and cached, so later
    	// calls return the stored value without the telephony lookup.
    	if(StringUtil.isEmpty(userphone)) {
    		//从手机中读取当前用户的标识
    		userphone = GetPhoneID();
    		
    		SharedPreferences.Editor configEditor = sp.edit();
            configEditor.putString("STRING_KEY_SYSCFG_USER_PHONE_NUM", userphone);
    		configEditor.commit();
    	}
    	return userphone;
    }
    
    /**
     * Writes the "new" marker on every call, so only the first call on a fresh preferences file
     * returns true and each later call returns false.
     */
    public boolean bNewUser(){
    	boolean bRet = false;
    	
    	SharedPreferences sp = getSP();
    	String isnew = sp.getString("STRING_KEY_SYSCFG_USER_NEW", "");
    	
    	if (StringUtil.isEmpty(isnew)) {
    		bRet = true;
    	}else {
    		bRet = false;
    	}
    	SharedPreferences.Editor configEditor = sp.edit();
        configEditor.putString("STRING_KEY_SYSCFG_USER_NEW", "new");
		configEditor.commit();
    	
    	return bRet;
    }
    
    /** <b>设置用户基本信息，此函数立刻会将参数信息以及全局唯一标识的电话号码{@linkplain #getUserPhone() getUserPhone}一并上传到服务器。</b>*/
    public void setUserInfo(String name, String user_old, String sex) {
        // Resolved first so the identifier is fetched and cached before this commit, which writes
        // it back under the same key.
        String userPhone = getUserPhone();
        
        SharedPreferences sp = getSP();
        SharedPreferences.Editor configEditor = sp.edit();
        configEditor.putString("STRING_KEY_SYSCFG_USER_NAME", name);
        configEditor.putString("STRING_KEY_SYSCFG_USER_OLD_NUM_STRING", user_old);
        configEditor.putString("STRING_KEY_SYSCFG_USER_SEX", sex);
        configEditor.putString("STRING_KEY_SYSCFG_USER_PHONE_NUM", userPhone);
        configEditor.commit();
        
        // The local commit has already happened, so the stored profile keeps these values even if
        // the post fails.
        new SetUserInfoAsnycTask(name, user_old, sex).execute();
    }
        
    //获取用户的手机 ID
    private String GetPhoneID(){ 
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) mContext 
                .getSystemService(Context.TELEPHONY_SERVICE); 
        // Returns whatever TelephonyManager reports; this value becomes the user_phone key for
        // every upload.
        return mTelephonyMgr.getDeviceId();        
    }
    
    
    /**
     * 路径
     *
     */
    public final static String GetBaseDirectory(){
        // Ends with a slash, which the avatar path and PhotoUtil.saveToLocal build on.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/baby_sing_cache/photo/";
    }
    
    /**
     * The last_* fields hold the most recent PostUserInfo arguments so onFailure can resend them.
     */
    private String last_birthday = null;
    private String last_str_name = null;
    private String last_str_sex = null;
    private String last_str_lat = null;
    private String last_str_loc = null;
    /**
     * With MSX_COUNT at 1, a first failure sees 0 < 1, raises the count to 1 and reposts; a second
     * failure sees 1 < 1, resets to 0 and stops, giving one retry per post.
     */
    private int retry_like_notify_count = 0;
    private int MSX_COUNT =1;
    /**
     * Static, so it is shared by every PersonalModel instance and is reset to 0 by any successful
     * post.
     */
    public static int allStarNum = 0;
    /**
     * One callback serves all posts of this instance, so overlapping posts share the retry count
     * and the retry resends whichever arguments were recorded last.
     */
    AjaxCallBack<String> http_post_callback = new AjaxCallBack<String>() {
        @Override
        public void onLoading(long count, long current) {  
        }  
        @Override
        public void onSuccess(String t) {
            MyLog.v(TAG, "http_post_callback() load http_post_callback,onSuccess>>>>TIME:"+Utils.GetTime() + "t:"+t);
           allStarNum = 0;
           // Clearing the count lets the next failed post get its own retry.
           retry_like_notify_count = 0;
        }  
        @Override
        public void onStart() {  
            MyLog.v(TAG, "http_post_callback(),onStart>>>>TIME:"+Utils.GetTime());
        }
        @Override
        public void onFailure(Throwable t, String strMsg) {
            MyLog.v(TAG, "http_post_callback(),onFailure>>>>TIME:"+Utils.GetTime());
            if (retry_like_notify_count++ < MSX_COUNT)
            {
                // Reposting records the same values into the last_* fields again and reuses this
                // callback.
                PostUserInfo(last_str_name,last_birthday,last_str_sex,last_str_lat,last_str_loc);
            }
            else
            {
                retry_like_notify_count = 0;
            }
            
        }
    };
    /**
     * The listener lives in a field, so a second call before the first task finishes replaces it
     * and both tasks report to the newer listener.
     */
    public void queryStarNum(QueryStarNumListener configListener) {
        this.queryStarListener = configListener;
        new QueryStarNumAsyncTask().execute();
    }
    public double getLatitude() {
        // Stored as float, so the returned double carries float precision only; the default is 0.0
        // until a location task has finished.
        return getSP().getFloat("mLatitude", 0.0f);
    }
    public double getLongtitude() {
        return getSP().getFloat("mLongitude", 0.0f);
    }
    public void setLocation(double latitude, double longtitude) {
        //上传到服务器，成功后本地保存
        new SetUserLocationAsyncTask(latitude, longtitude).execute();
    }
    
    /***************** 私有业务处理 ******************/
    public static interface QueryStarNumListener {
        public void done(int starNum);
    }
    private class QueryStarNumAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shadows the static allStarNum of the outer class; doInBackground leaves it unchanged, so
         * done receives the initial -1.
         */
        private int allStarNum = -1;
        @Override
        protected Void doInBackground(Void... params) {
            
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Skipped when no listener has been set.
            if (null != queryStarListener)
                queryStarListener.done(allStarNum);
        }
    }
    private QueryStarNumListener queryStarListener;
    
    private class SetUserInfoAsnycTask extends AsyncTask<Void, Void, Void> {
        String name, birthday, sex;
        SetUserInfoAsnycTask(String name, String birthday, String sex) {
            this.name = name;
            this.birthday = birthday;
            this.sex = sex;
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Location is read from preferences on the background thread, so it reflects the
                // last location task that reached onPostExecute.
                PostUserInfo(name, birthday, sex, String.valueOf(getLatitude()), String.valueOf(getLongtitude()));
            }
            catch(Exception e) {
                Log.e(TAG, "SetUserNameAsnycTask::doInBackground : error=["+e.getMessage()+"]");
                e.printStackTrace();
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
    private class SetUserLocationAsyncTask extends AsyncTask<Void, Void, Void> {
        private double latitude;
        private double longtitude;
        SetUserLocationAsyncTask(double latitude, double longtitude) {
            this.latitude = latitude;
            this.longtitude = longtitude;
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Name, birthday and sex come from preferences at run time, so the post sends the
                // latest committed profile together with the new coordinates.
                PostUserInfo(getUserName(), getUserBirthday(), getUserSex(), String.valueOf(latitude), String.valueOf(longtitude));
            }
            catch(Exception e) {
                Log.e(TAG, "SetUserLocationAsyncTask::doInBackground : error=["+e.getMessage()+"]");
                e.printStackTrace();
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            // Runs once doInBackground returns, whether or not the server later accepts the post,
            // because the response reaches only http_post_callback.
            SharedPreferences sp = getSP();
            SharedPreferences.Editor configEditor = sp.edit();
            // Narrowed to float because that is how getLatitude and getLongtitude read them back.
            configEditor.putFloat("mLatitude",	(float)latitude);
            configEditor.putFloat("mLongitude", (float)longtitude);
            configEditor.commit();
        }
    }
    private class UploadUserAvtarAsyncTask extends AsyncTask<Void, Void, Void> {
        
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The URL map is initialised before GetUrl so the lookup by name can resolve.
                RequestUrlConstValue.InitUrlMap(mContext);
                // Removes any UploadService record for this path; it is added back only when
                // uploadPhoto returns true.
                UploadService.delete_upload_file(mContext, PATH_AVTAR_LOCAL);
                
                String temp = RequestUrlConstValue.GetUrl(mContext, "user_upload_img");
                // Joined with '&', so the configured upload URL is expected to carry a query
                // string already.
                String url = String.format("%s&user_phone=%s", temp, getUserPhone());
                MyLog.v(TAG, "UploadUserAvtarAsyncTask, doInBackground:"+url);
                SyncHttp syncHttp = new SyncHttp();
                if (syncHttp.uploadPhoto(url, PATH_AVTAR_LOCAL, null)) {
                    UploadService.add_value_to_db(mContext, PATH_AVTAR_LOCAL);
                }
            }
            catch(Exception e) {
                // Any exception is logged and swallowed, so a failed upload leaves the local file
                // in place without reporting to the caller.
                Log.e(TAG, "UploadUserAvtarAsyncTask::doInBackground : error=["+e.getMessage()+"]");
                e.printStackTrace();
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
    void PostUserInfo(String name, String user_old, String sex, String lat, String loc)
    {
        // Recorded before posting so the shared callback can resend exactly these arguments.
        last_str_name = name;
        last_birthday = user_old;
        last_str_sex = sex;
        last_str_lat = lat;
        last_str_loc = loc;
        
        FinalHttp fianl_http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        
        String file_url = RequestUrlConstValue.GetUrl(mContext, "notify_web_cfg");
        // A null lookup falls back to the fixed address below.
        if (file_url == null) {
            //获取url失败，使用默认地址
            MyLog.v(TAG, "SetUserNameAsnycTask, url == null");
            file_url = "http://203.0.113.10/index.php?controller=track&action=notifyweb";
        }
        MyLog.v(TAG, "Post user info file_url:" + file_url);
        // A null or empty field is left out of the form, so the server sees only the values that
        // were given.
        if (lat != null && lat.length() != 0) {
            params.put("user_latitude", lat);
        }
        if (loc != null && loc.length() != 0) {
            params.put("user_longitude", loc);
        }
        if (name != null && name.length() != 0) {
            params.put("user_name", name);
        }
        // Always sent; the first call may also fetch the device ID and write it to preferences.
        params.put("user_phone", getUserPhone());
        MyLog.v(TAG, "phone:"+getUserPhone());
        if (user_old != null && user_old.length() != 0) {
            params.put("user_old", user_old);
        }
        if (sex != null && sex.length() != 0) {
            params.put("user_sex", sex);
        }
        // Asynchronous: this returns right away, and the outcome arrives in http_post_callback.
        fianl_http.post(file_url, params, http_post_callback);
        
    }
}
