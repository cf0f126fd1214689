/*
 * Wraps a private SharedPreferences file with batched writes: every put and clear goes to one
 * lazily created editor, which save commits and then discards. Reads always go to the stored
 * preferences, so a get does not see a put until save has run.
 */
package com.quarebex.shanghaihospital.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装：put 先记入待提交的 Editor，save() 提交
 */
public class BaseSharePreference {

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public BaseSharePreference(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    protected void putString(String key, String value) {
        if (value == null) {
            // A null string removes the key instead of storing null.
            editor().remove(key);
        } else {
            editor().putString(key, value);
        }
    }

    protected String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    protected void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void save() {
        if (editor != null) {
            // commit writes synchronously. Dropping the editor means the next put starts a fresh
            // batch, and saving with nothing pending does nothing.
            editor.commit();
            editor = null;
        }
    }

    public void clear() {
        // Only queued: when saved, the editor applies the clear before any puts in the same batch,
        // whatever order they were made in.
        editor().clear();
    }
}
