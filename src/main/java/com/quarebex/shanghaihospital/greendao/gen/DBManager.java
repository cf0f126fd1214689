/*
 * Keeps a small SQLite table of chat users keyed by userId, used to find a name and avatar for an
 * id. One shared instance owns the open helper. Both write methods go through a single upsert, so
 * inserting and updating behave the same, and reads turn the matching rows into UsreBean objects.
 */
package com.quarebex.shanghaihospital.greendao.gen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarebex.shanghaihospital.bean.UsreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地聊天用户表(融云显示用的用户名和头像), 以 userId 为主键
 */
public class DBManager {

    private static final String DB_NAME = "users-db";
    private static final String TABLE = "usre";

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile DBManager instance;
    private final DbHelper helper;

    private DBManager(Context context) {
        // Holds the application context so the shared instance does not keep whichever activity
        // first asked for it.
        helper = new DbHelper(context.getApplicationContext());
    }

    public static DBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 插入一个用户, 已有同一 userId 时覆盖
     */
    public void insertUser(UsreBean usreBean) {
        save(usreBean);
    }

    /**
     * 更新一个用户, 表里还没有时插入
     */
    public void updateUser(UsreBean usreBean) {
        save(usreBean);
    }

    /**
     * Returns at most one user, since userId is the primary key; an unknown id gives an empty
     * list, not null.
     */
    public List<UsreBean> queryUserList(String userId) {
        List<UsreBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Columns are selected in name, id, avatar order to match the UsreBean constructor
        // arguments read by index below.
        Cursor cursor = db.query(TABLE, new String[]{"userName", "userId", "heanImg"},
                "userId = ?", new String[]{userId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new UsreBean(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private void save(UsreBean usreBean) {
        ContentValues values = new ContentValues();
        values.put("userId", usreBean.getUserId());
        values.put("userName", usreBean.getUserName());
        // A null avatar is stored as an empty string, so a later query returns "" for it rather
        // than null.
        values.put("heanImg", usreBean.getHeanImg() == null ? "" : usreBean.getHeanImg());
        // CONFLICT_REPLACE removes any row with the same userId before writing, so saving id "7"
        // twice leaves one row with the newest name and avatar.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (userId TEXT PRIMARY KEY, userName TEXT, heanImg TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
