/*
 * Persists app settings in two private SharedPreferences files. One holds the game, API and school
 * URLs; the other holds login data, the first-launch flag and ad info. Every method opens its file
 * by name on each call and writes with commit, so a write finishes before the method returns.
 * Getters return an empty string when nothing was stored, except the first-launch flag, which
 * defaults to true. The login types "wx" and "account" are saved as opaque constants and mapped
 * back on read.
 */
package com.pelrevan.cats.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地信息存储
 */
public final class StoreInfo {
    /**
     * These constants are opaque strings. DATA_ROOT_KEY and DATA_URL_KEY name the two preference
     * files, the other *_KEY values name entries, and the two *_VALUE_* strings are stored in
     * place of login type names.
     */
    public static final String DATA_ROOT_KEY = "21d23644baa10e1eba75fdd29e179288";
    public static final String DATA_LOGINTOKEN_KEY = "94a08da1fecbb6e8b46990538c7b50b2";
    public static final String DATA_LOGINTYPE_KEY = "67edb8643d3810a7839a36cfbcaf8024";
    public static final String DATA_LOGINACCOUNT_KEY = "4e6ef539aaf119d82ac4c2bc84fba21f";
    public static final String DATA_LOGINPASSWORD_KEY = "5f933566e6a228758725650790720349";
    public static final String DATA_LOGINTYPE_VALUE_WX = "79b4de7cf79777bf4af9e213ede350af";
    public static final String DATA_LOGINTYPE_VALUE_ACC = "e268443e43d93dab7ebef303bbe9642f";
    public static final String DATA_URL_KEY = "e6b391a8d2c4d45902a23a8b6585703d";
    public static final String DATA_GAMEURL_KEY = "52baefad536bb0091f42e8747c150847";
    public static final String DATA_APIURL_KEY = "c7f9810411f46ffdde388fb15e3952a7";
    public static final String DATA_SCHOOLURL_KEY = "e4e54942e812253d7ae3b24e06ef94d9";


    // 保存游戏地址
    public static void SetUrlInfo(Context context,String gameUrl,String apiUrl){
        SharedPreferences sp = context.getSharedPreferences(DATA_URL_KEY ,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DATA_GAMEURL_KEY,gameUrl);
        editor.putString(DATA_APIURL_KEY,apiUrl);
        // commit writes both URLs together and blocks until they are written.
        editor.commit();
    }
    // 获取游戏地址
    public static String GetGameUrl(Context context){
        SharedPreferences sp = context.getSharedPreferences(DATA_URL_KEY ,Context.MODE_PRIVATE);

        return sp.getString(DATA_GAMEURL_KEY,"");
    }
    // 获取接口地址
    public static String GetApiUrl(Context context){
        SharedPreferences sp = context.getSharedPreferences(DATA_URL_KEY ,Context.MODE_PRIVATE);

        return sp.getString(DATA_APIURL_KEY,"");
    }

    // 保存校园地址
    public static void SetSchoolUrlInfo(Context context,String schoolUrl){
        // The school URL shares the URL file with the game and API addresses but is written
        // separately, so SetUrlInfo leaves it untouched.
        SharedPreferences sp = context.getSharedPreferences(DATA_URL_KEY ,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DATA_SCHOOLURL_KEY,schoolUrl);
        editor.commit();
    }

    // 获取校园地址
    public static String GetSchoolUrl(Context context){
        SharedPreferences sp = context.getSharedPreferences(DATA_URL_KEY ,Context.MODE_PRIVATE);

        return sp.getString(DATA_SCHOOLURL_KEY,"");
    }

    // 保存登录信息
    public static void SetLoginInfo(Context context,String token,String account,String psw,String loginType){
        SharedPreferences sp = context.getSharedPreferences(DATA_ROOT_KEY ,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DATA_LOGINTOKEN_KEY ,token);
        editor.putString(DATA_LOGINACCOUNT_KEY ,account);
        editor.putString(DATA_LOGINPASSWORD_KEY ,psw);

        // loginType must be non-null, because equals is called on it. Any other value is stored
        // unchanged; for example, "guest" is saved and read back as "guest".
        if(loginType.equals("wx")){
            editor.putString(DATA_LOGINTYPE_KEY ,DATA_LOGINTYPE_VALUE_WX);
        }
        else if(loginType.equals("account")){
            editor.putString(DATA_LOGINTYPE_KEY ,DATA_LOGINTYPE_VALUE_ACC);
        }
        else{
            editor.putString(DATA_LOGINTYPE_KEY ,loginType);
        }

        editor.commit();
    }
    public static void SetLauchInfo(Context context){
        SharedPreferences sp = context.getSharedPreferences(DATA_ROOT_KEY ,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores false under FIRST_LAUCH. GetIsFirstLaunch reads true until this method has run
        // once.
        editor.putBoolean("FIRST_LAUCH",false);
        editor.commit();
    }

    public static boolean GetIsFirstLaunch(Context context){
        SharedPreferences sp = context.getSharedPreferences(DATA_ROOT_KEY ,Context.MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("FIRST_LAUCH",true);
        return isFirst;
    }
    // 保存广告信息
    public static void SetAdInfo(Context context,String adInfo){
        SharedPreferences sp = context.getSharedPreferences(DATA_ROOT_KEY ,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Ad info shares the login file under the plain key "adinfo".
        editor.putString("adinfo",adInfo);
        editor.commit();
    }

    // 获取信息
    public static String GetToken(Context context){
        SharedPreferences sp = context.getSharedPreferences(DATA_ROOT_KEY ,Context.MODE_PRIVATE);
        return sp.getString(DATA_LOGINTOKEN_KEY,"");
    }

    public static String GetAdInfo(Context context){
        SharedPreferences sp = context.getSharedPreferences(DATA_ROOT_KEY ,Context.MODE_PRIVATE);
        return sp.getString("adinfo","");
    }

    public static String GetAccount(Context context){
        SharedPreferences sp = context.getSharedPreferences(DATA_ROOT_KEY ,Context.MODE_PRIVATE);
        return sp.getString(DATA_LOGINACCOUNT_KEY,"");
    }
    public static String GetPassword(Context context){
        SharedPreferences sp = context.getSharedPreferences(DATA_ROOT_KEY ,Context.MODE_PRIVATE);
        return sp.getString(DATA_LOGINPASSWORD_KEY,"");
    }

    public static String GetLoginType(Context context){
        SharedPreferences sp = context.getSharedPreferences(DATA_ROOT_KEY ,Context.MODE_PRIVATE);
        String result = "";
        result = sp.getString(DATA_LOGINTYPE_KEY,"");
        // Reverses the mapping done in SetLoginInfo. A stored value matching neither constant,
        // including the empty default, is returned as is.
        if(result.equals(DATA_LOGINTYPE_VALUE_WX)){
            result = "wx";
        }
        else if(result.equals(DATA_LOGINTYPE_VALUE_ACC)){
            result = "account";
        }
        return result;
    }
}
