/*
 * Wraps one SharedPreferences store with typed getters and setters; each subclass picks the store
 * through its file name, and every write goes through a fresh editor handed to
 * EditorUtils.fastCommit. The store is bound once in the constructor, so all later calls on an
 * instance read and write the same file. The static sApplication must be set before any instance
 * is built.
 */
package cn.com.elrotor.mobile.base.preferencefile;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.com.elrotor.mobile.base.util.EditorUtils;
import cn.com.elrotor.mobile.base.util.Utils;

import java.util.Map;

public abstract  class BasePreferencesUtil {
    /**
     * Shared by every subclass and used by both branches of the constructor, so it must be
     * assigned before the first instance is created.
     */
    protected static Application sApplication;

    protected SharedPreferences mPreference;
    /**
     * getSPFileName runs here, before subclass field initializers, so implementations should
     * return a constant rather than read instance fields; an empty name selects the app's default
     * preferences file instead of a named private one.
     */
    public BasePreferencesUtil(){
        if(Utils.isEmpty(getSPFileName())){
            this.mPreference = PreferenceManager.getDefaultSharedPreferences(sApplication);
        }else{
            this.mPreference = sApplication.getSharedPreferences(getSPFileName(), Context.MODE_PRIVATE);
        }
    }

    protected abstract String getSPFileName();


    /** 获取保存的数据 */
    public String getString(final String key, final String defValue) {
        return mPreference.getString(key, defValue);
    }

    public Boolean getBoolean(final String key, final boolean defValue) {
        return mPreference.getBoolean(key, defValue);
    }

    public void setBoolean(final String key, final boolean value) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean(key, value);
        EditorUtils.fastCommit(editor);
    }


    public void setLong(final String key, final long value) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putLong(key, value);
        EditorUtils.fastCommit(editor);
    }

    public long getLong(final String key, final long defValue) {
        return mPreference.getLong(key, defValue);
    }

    /**
     * Falls back to an empty string, not null, when the key is absent.
     */
    public String getString(final String key) {
        return mPreference.getString(key, "");
    }

    public void setString(final String key, final String value) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(key, value);
        EditorUtils.fastCommit(editor);
    }

    public int getInt(final String key, final int defValue) {
        return mPreference.getInt(key, defValue);
    }

    public void setInt(final String key, final int value) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putInt(key, value);
        EditorUtils.fastCommit(editor);
    }

    /**
     *  清除保存的数据
     */
    public void remove(final String key) {
        // Skips the editor and commit entirely for an empty key or one that is not stored.
        if (!TextUtils.isEmpty(key) && mPreference.contains(key)) {
            SharedPreferences.Editor e = mPreference.edit();
            e.remove(key);
            EditorUtils.fastCommit(e);
        }
    }

    public boolean contains(final String key) {
        return mPreference.contains(key);
    }

    /**
     * 清除所有数据
     */
    public void clearAll() {
        SharedPreferences.Editor e = mPreference.edit();
        e.clear();
        EditorUtils.fastCommit(e);
    }


    public Map<String, ?> getAll() {
        return mPreference.getAll();
    }
}
