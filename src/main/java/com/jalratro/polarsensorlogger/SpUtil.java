/*
 * Wraps a named SharedPreferences file opened in private mode, with typed get and set methods for
 * booleans, strings and ints. Each getter returns the given default when the key is absent. Each
 * setter writes through its own editor and commits at once.
 */
package com.jalratro.polarsensorlogger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    SharedPreferences sp;
    Activity activity;

    public SpUtil(Activity activity, String preferencesName) {
        this.activity = activity;
        sp = activity.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public boolean getBooleanPreference(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBooleanPreference(String key, boolean value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is saved before the method returns; the
        // boolean result is not checked.
        editor.commit();
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type.
     */
    public String getStringPreference(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setStringPreference(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public int getIntPreference(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setIntPreference(String key, int value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
