/*
 * Wraps the SQLite file snail.db, with one all-text table keyed by user_id, reached through one
 * lazily created instance. COLUMNS fixes the schema and also the column order that getFriendById
 * and saveOrUpdateFriend use by index, so a new field must be added in all three places at the
 * same position. Rows become MyInfo objects, which getUserInfo hands out as the messaging
 * library's UserInfo.
 */
package com.telreno.snail.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telreno.snail.R;
import com.telreno.snail.db.model.Friend;
import com.telreno.snail.model.cache.UserCache;
import com.telreno.snail.model.data.MyInfo;
import com.telreno.snail.util.UIUtils;

import io.rong.imlib.model.UserInfo;

/**
 * The snail program's local database: the logged-in user's own profile and the users they
 * follow, one row a user in table friend.
 */
public class DBManager {

    private static final String TABLE = "friend";
    /**
     * Index 0 must stay user_id: onCreate makes it the primary key and starts its loop at 1.
     */
    private static final String[] COLUMNS = {"user_id", "account", "name", "portrait_uri", "background_image",
            "birthday", "sexy", "signature", "school", "school_type", "province", "city", "district"};
    private static DBManager instance;
    private final SQLiteOpenHelper helper;

    private DBManager(Context context) {
        // The version is 1 and onUpgrade does nothing, so raising the version alone leaves an
        // existing table as it was.
        helper = new SQLiteOpenHelper(context, "snail.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Builds create table friend (user_id text primary key, account text, name text,
                // and so on).
                StringBuilder sql = new StringBuilder("create table " + TABLE + " (user_id text primary key");
                for (int i = 1; i < COLUMNS.length; i++) {
                    sql.append(", ").append(COLUMNS[i]).append(" text");
                }
                db.execSQL(sql.append(")").toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager(UIUtils.getContext());
        }
        return instance;
    }

    public Friend getFriendById(String userId) {
        try (Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS, "user_id = ?", new String[]{userId},
                null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            Friend f = new Friend(c.getString(0), c.getString(1), c.getString(2), c.getString(3));
            f.setBackgroundImage(c.getString(4));
            f.setBirthday(c.getString(5));
            f.setSexy(c.getString(6));
            f.setSignature(c.getString(7));
            f.setSchool(c.getString(8));
            f.setSchoolType(c.getString(9));
            f.setProvince(c.getString(10));
            f.setCity(c.getString(11));
            f.setDistrict(c.getString(12));
            return f;
        }
    }

    /** Adds the user, or updates the values that the given one has (null values keep the old ones). */
    public void saveOrUpdateFriend(Friend f) {
        String[] values = {f.getUserId(), f.getAccount(), f.getName(), f.getPortraitUri(), f.getBackgroundImage(),
                f.getBirthday(), f.getSexy(), f.getSignature(), f.getSchool(), f.getSchoolType(), f.getProvince(),
                f.getCity(), f.getDistrict()};
        ContentValues cv = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            // Null fields stay out of the values, so an update keeps those columns and an insert
            // leaves them NULL.
            if (values[i] != null) {
                cv.put(COLUMNS[i], values[i]);
            }
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Updates first and inserts only when no row changed, so one call works for both new and
        // known users.
        if (db.update(TABLE, cv, "user_id = ?", new String[]{f.getUserId()}) == 0) {
            db.insert(TABLE, null, cv);
        }
    }

    public void deleteFriend(Friend f) {
        helper.getWritableDatabase().delete(TABLE, "user_id = ?", new String[]{f.getUserId()});
    }

    /** True for a user that the logged-in user follows (any stored user but themselves). */
    public boolean isMyFriend(String userId) {
        // The own profile lives in the same table, so the logged-in id is excluded.
        return userId != null && !userId.equals(UserCache.getId()) && getFriendById(userId) != null;
    }

    public MyInfo getMyInfo(String userId) {
        Friend f = getFriendById(userId);
        return f == null ? null : MyInfo.fromFriend(f);
    }

    public UserInfo getUserInfo(String userId) {
        return getMyInfo(userId);
    }

    /** The user's portrait, or the default one when they have none. */
    public String getPortraitUri(MyInfo info) {
        if (info.getPortraitUri() != null && info.getPortraitUri().toString().length() > 0) {
            return info.getPortraitUri().toString();
        }
        Context context = UIUtils.getContext();
        // The fallback is an android.resource URI built from the package name and the drawable's
        // numeric id.
        return "android.resource://" + context.getPackageName() + "/" + R.drawable.default_icon;
    }

    public void deleteAllUserInfo() {
        // A null where clause deletes every row, the own profile included.
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
