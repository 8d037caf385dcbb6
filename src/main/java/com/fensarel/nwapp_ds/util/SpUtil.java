package com.fensarel.nwapp_ds.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fensarel.nwapp_ds.bean.user.CustomerBean;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * The app's stored settings, all in one SharedPreferences file. The signed-in user (login flag,
 * id, user name, nickname, deptype, the station info and customer as JSON) is written at sign-in
 * and removed by clearUserInfo. The menu modules, the style, the shown warnings and products, the
 * first-start flag and the install's UUID stay across sign-ins. Strings read back as "" when
 * nothing is stored.
 */
public class SpUtil {

    private static final String FILE_NAME = "nwapp_ds";

    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_DEPTYPE = "deptype";
    private static final String KEY_USER_STA_INFO = "user_sta_info";
    private static final String KEY_CUSTOMER = "customer";
    private static final String KEY_MODEL = "model";
    /**
     * A user's own copy of the modules is stored under this prefix followed by the user id.
     */
    private static final String KEY_MODEL_USER = "model_user_";
    private static final String KEY_EXTRA_MODEL = "extra_model";
    private static final String KEY_STYLE = "style";
    private static final String KEY_WARN = "warn";
    private static final String KEY_PRODUCT = "product";
    private static final String KEY_PRODUCT_WARN = "product_warn";
    private static final String KEY_FIRST = "first";
    private static final String KEY_UUID = "my_uuid";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean isLogin(Context context) {
        return sp(context).getBoolean(KEY_LOGIN, false);
    }

    public static void setLogin(Context context, boolean login) {
        sp(context).edit().putBoolean(KEY_LOGIN, login).apply();
    }

    public static String getUserId(Context context) {
        return getString(context, KEY_USER_ID);
    }

    public static void setUserId(Context context, String userId) {
        putString(context, KEY_USER_ID, userId);
    }

    public static String getUserName(Context context) {
        return getString(context, KEY_USER_NAME);
    }

    public static void setUserName(Context context, String userName) {
        putString(context, KEY_USER_NAME, userName);
    }

    public static String getNickname(Context context) {
        return getString(context, KEY_NICKNAME);
    }

    public static void setNickname(Context context, String nickname) {
        putString(context, KEY_NICKNAME, nickname);
    }

    /**
     * The user's department type; "1" is the province level.
     */
    public static String getDeptype(Context context) {
        return getString(context, KEY_DEPTYPE);
    }

    public static void setDeptype(Context context, String deptype) {
        putString(context, KEY_DEPTYPE, deptype);
    }

    /**
     * The user's station (StaInfoBean) as JSON.
     */
    public static String getUserStaInfo(Context context) {
        return getString(context, KEY_USER_STA_INFO);
    }

    public static void setUserStaInfo(Context context, String staInfoJson) {
        putString(context, KEY_USER_STA_INFO, staInfoJson);
    }

    /**
     * The user's customer (CustomerBean) as JSON.
     */
    public static String getCustomer(Context context) {
        return getString(context, KEY_CUSTOMER);
    }

    public static void setCustomer(Context context, String customerJson) {
        putString(context, KEY_CUSTOMER, customerJson);
    }

    /**
     * The stored customer, or null when none is stored.
     */
    public static CustomerBean getCustomerBean(Context context) {
        String json = getCustomer(context);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, CustomerBean.class);
    }

    /**
     * Removes the signed-in user: the login flag, id, names, deptype, station info and customer.
     */
    public static void clearUserInfo(Context context) {
        sp(context).edit()
                .remove(KEY_LOGIN)
                .remove(KEY_USER_ID)
                .remove(KEY_USER_NAME)
                .remove(KEY_NICKNAME)
                .remove(KEY_DEPTYPE)
                .remove(KEY_USER_STA_INFO)
                .remove(KEY_CUSTOMER)
                .apply();
    }

    /**
     * The signed-in user's menu modules (a ModelBean list) as JSON: the user's own copy (where the
     * homes keep the use counts of its modules) when there is one, else the shared one.
     */
    public static String getModel(Context context) {
        String own = getString(context, KEY_MODEL_USER + getUserId(context));
        return TextUtils.isEmpty(own) ? getString(context, KEY_MODEL) : own;
    }

    public static void saveModel(Context context, String modelJson) {
        putString(context, KEY_MODEL, modelJson);
    }

    /**
     * Keeps a copy of the modules for the given user.
     */
    public static void saveModelUser(Context context, String modelJson, String userId) {
        putString(context, KEY_MODEL_USER + userId, modelJson);
    }

    /**
     * The extra modules of the user's department (a UserExtraModelBean list) as JSON.
     */
    public static void saveExtraModel(Context context, String json) {
        putString(context, KEY_EXTRA_MODEL, json);
    }

    /**
     * The home page style, 0 to 3; 0 when none was chosen.
     */
    public static int getStyle(Context context) {
        return sp(context).getInt(KEY_STYLE, 0);
    }

    public static void saveStyle(Context context, int style) {
        sp(context).edit().putInt(KEY_STYLE, style).apply();
    }

    public static void setStyle(Context context, int style) {
        saveStyle(context, style);
    }

    /**
     * The pids of the warnings already shown, comma separated.
     */
    public static String getWarn(Context context) {
        return getString(context, KEY_WARN);
    }

    public static void saveWarn(Context context, String pids) {
        putString(context, KEY_WARN, pids);
    }

    /**
     * The key (name and time) of the last product the user opened.
     */
    public static String getProduct(Context context) {
        return getString(context, KEY_PRODUCT);
    }

    public static void setProduct(Context context, String product) {
        putString(context, KEY_PRODUCT, product);
    }

    /**
     * The key (name and time) of the last warning product the user opened.
     */
    public static String getProductWarn(Context context) {
        return getString(context, KEY_PRODUCT_WARN);
    }

    public static void setProductWarn(Context context, String productWarn) {
        putString(context, KEY_PRODUCT_WARN, productWarn);
    }

    /**
     * True until putFirst(context, false) has been called once.
     */
    public static boolean getFirst(Context context) {
        return sp(context).getBoolean(KEY_FIRST, true);
    }

    public static void putFirst(Context context, boolean first) {
        sp(context).edit().putBoolean(KEY_FIRST, first).apply();
    }

    /**
     * A random UUID made on the first call and kept for the life of the install.
     */
    public static String getMyUuid(Context context) {
        String uuid = getString(context, KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            putString(context, KEY_UUID, uuid);
        }
        return uuid;
    }
}
