/*
 * Wraps the app's default shared preferences for one context. The constructor caches the
 * resources, the preferences and a single editor, and each save call writes through that editor
 * and commits at once, returning this so calls can be chained. The id-based save first turns a
 * resource id into a preference key with name().
 */
package org.ixnotro.tictactoe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

public abstract class BaseState {
    protected Context context ;
    protected Resources res ;
    protected SharedPreferences prefs ;
    protected SharedPreferences.Editor editor ;

    @Override
    public String toString() {
        return "State [" ;
    }

    /**
     * Builds a key from the resource's entry name by turning each double underscore into a hyphen
     * and then dropping one leading underscore, so "_a__b" becomes "a-b".
     */
    public String name(int id) {
        String result = res.getResourceEntryName(id) ;
        if(result==null) {
            Log.e("state", "Could not find resource for id : " + id) ;
            return null ;
        }
        result = result.replaceAll("__", "-") ;
        if(result.startsWith("_")) result = result.substring(1) ;
        return result ;
    }

    @SuppressLint("CommitPrefEdits")
    public BaseState(Context context) {
        this.context = context ;
        res = context.getResources() ;
        prefs = PreferenceManager.getDefaultSharedPreferences(context) ;
        editor = prefs.edit() ;
    }

    public BaseState save(String key, int value) {
        editor.putInt(key, value).commit() ;
        return this ;
    }
    public BaseState save(String key, boolean value) {
        editor.putBoolean(key, value).commit() ;
        return this ;
    }

    public BaseState save(int id, int value) {
        Log.d("state", "saving "+name(id)+" : "+value) ;
        editor.putInt(name(id), value).commit() ;
        return this ;
    }

}
