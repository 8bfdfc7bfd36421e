/*
 * Keeps session state shared across screens as statics, and wraps the private "wst"
 * SharedPreferences file that keeps values such as the uuid between launches.
 */
package com.privaria.wstpro;

import android.content.Context;
import android.content.SharedPreferences;

public class AppData {

    /**
     * Set in MainActivity.onCreate; the JS login and logout calls write through it.
     */
    public static AppData holder;
    public static String uuid = "";
    public static int userType = 5;//用户类型
    public static boolean inTradeMode;
    public static int curTabIndex=-1;// 当前tab
    public static FragmentModel tradeTab;
    public static int mode = 1;

    private SharedPreferences mSp;

    public AppData(Context context) {
        this.mSp = context.getSharedPreferences("wst", Context.MODE_PRIVATE);
    }

    public void writeInfo(String key, String value) {
        SharedPreferences.Editor editor = this.mSp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String readInfo(String key) {
        return this.mSp.getString(key, "");
    }

}
