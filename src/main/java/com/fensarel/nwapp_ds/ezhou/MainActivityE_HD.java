/*
 * Runs the tablet home screen: a grid of menu modules read from saved preferences, a looping
 * weather video behind the page, scrolling warning and emergency notices, and EZhouFragmentNew
 * placed in the main frame. initView binds the views, builds the grid and its click routing from
 * the saved model JSON, reads station and customer JSON from SpUtil, caches extra products and
 * checks for an app update. initData wires the video and emergency strip, loads saved cities from
 * WeatherDBOperate, picks the background from the first city's weather code and adds the fragment.
 * The adCode field is shared: the grid click handler and initView set it, and getNoticeWarnData
 * uses it to filter warnings. City changes arrive through onActivityResult, and EventBus events
 * drive the update badge, logout and background reloads; the registration in initView is paired
 * with unregistration in onDestroy.
 */
package com.fensarel.nwapp_ds.ezhou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_ds.nwapp_hd.MainFragment;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.UpdateDialog;
import com.fensarel.nwapp_ds.adapter.GridViewMainAdapter;
import com.fensarel.nwapp_ds.base.BaseActivity;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.bean.UpDateResponse;
import com.fensarel.nwapp_ds.bean.live.CurrentWeather;
import com.fensarel.nwapp_ds.bean.live.Message;
import com.fensarel.nwapp_ds.bean.product.EmergencyBean;
import com.fensarel.nwapp_ds.bean.user.ChildrenBean;
import com.fensarel.nwapp_ds.bean.user.CustomerBean;
import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.bean.user.UserExtraModelBean;
import com.fensarel.nwapp_ds.cache.DefaultCity;
import com.fensarel.nwapp_ds.cache.LocationCache;
import com.fensarel.nwapp_ds.citymanager.AppLocation;
import com.fensarel.nwapp_ds.citymanager.CityManageNew;
import com.fensarel.nwapp_ds.citymanager.CityManagerActivity;
import com.fensarel.nwapp_ds.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_ds.event.LogoutEvent;
import com.fensarel.nwapp_ds.event.ReloadVideoEvent;
import com.fensarel.nwapp_ds.event.XYFragmentEvent;
import com.fensarel.nwapp_ds.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp_ds.forecast.UrgentResponseActivity;
import com.fensarel.nwapp_ds.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.DownloadListener;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.DocumentService;
import com.fensarel.nwapp_ds.net.api.ForecastService;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.net.api.UserService;
import com.fensarel.nwapp_ds.nwapp_hd.HdMenuActivity;
import com.fensarel.nwapp_ds.nwapp_hd.MainFragmentAdapter;
import com.fensarel.nwapp_ds.nwapp_hd.RestartDeviceActivity;
import com.fensarel.nwapp_ds.nwapp_hd.ShareQrCodeActivity;
import com.fensarel.nwapp_ds.doc.PdfActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.WorkKnowledgeActivity;
import com.fensarel.nwapp_ds.view.NoticeView;
import com.fensarel.nwapp_ds.user.UserCenterActivity;
import com.fensarel.nwapp_ds.user.message.MessageEvent;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DownloadUtil;
import com.fensarel.nwapp_ds.util.ImgNoticeView;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.TextNoticeView;
import com.fensarel.nwapp_ds.view.CustomVideoView;
import com.fensarel.nwapp_ds.view.PushDialog;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MainActivityE_HD extends BaseActivity {

    /**
     * Request code passed to startActivityForResult in toCityManager; onActivityResult only reacts
     * to results carrying this code.
     */
    private static final int REQUEST_WEAFRAG_CITYMANAGER = 1;
    private static final String TAG = "MainActivityE_HD";
    private ImageView ivPosition;
    private TextView tvAddress;
    private FrameLayout fl;
    private NoticeView tvNoticeView;
    private TextView tvTitle;
    private ImageView ivMy;
    private ViewPager vp;
    private LinearLayout llPointsContainer;
    private TextNoticeView tvEmergencyView;
    private LinearLayout llEmergency;
    private LinearLayout llContent;
    /**
     * Index of the page dot that resetData draws as selected; nothing shown here assigns it, so it
     * stays at its default 0.
     */
    private int currentItemIndex;
    /**
     * Saved cities loaded from WeatherDBOperate, in the same order as the pager pages and the dots
     * in llPointsContainer, so one index addresses all three.
     */
    private List<CityManageNew> mCityManageList;
    private View badgeView;
    private GridView gvMain;


    public MainActivityE_HD() {
        super(R.layout.main_activity_main_hd_new, false);
    }

    /**
     * Wraps the base context before any resources are inflated, so every layout of this screen is
     * measured with a font scale of 1 whatever the system font size setting is.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //强制设置字体大小
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    /**
     * Sets fontScale to 1.0 on the context's configuration and returns a context created from it;
     * the caller must use the returned context for the override to apply.
     */
    private static Context getConfigurationContext(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = 1.f;
        return context.createConfigurationContext(configuration);
    }

    private CustomVideoView videoView;
    private ImgNoticeView nvView;
    private MainFragmentAdapter myPagerAdapter;
    private List<MainFragment> fragmentList;
    private NestedScrollView scroll;
    private TextView tv_time;
    /**
     * Region prefix used to match warning station ids. It starts empty, becomes the first four
     * characters of the station admin code in initView, and a grid click resets it to the full
     * admin code; getNoticeWarnData only ever uses its first four characters.
     */
    private String adCode = "";
    private List<ModelBean> modelList;

    //初始化界面
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // From Lollipop on, the layout is drawn under a transparent status bar so the video
        // background reaches the top edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }


        //注册event bus
        EventBus.getDefault().register(this);


        ivMy = $(R.id.iv_my);
        badgeView = $(R.id.badge_view);
        fl = $(R.id.main_activity_main_hd_fl);
        tvAddress = $(R.id.tv_address);
        ivPosition = $(R.id.iv_position);
        videoView = $(R.id.video_view);
        scroll = $(R.id.main_hd_scroll);

        tv_time = $(R.id.tv_time);

        vp = $(R.id.vp);
        llPointsContainer = $(R.id.ll_points_container);
        llEmergency = $(R.id.ll_emergency);
        llContent = $(R.id.activity_main_ll_content);
        tvNoticeView = $(R.id.tv_notice);
        tvEmergencyView = $(R.id.tv_emergency_notice);
        tvTitle = $(R.id.tv_title);
        gvMain = $(R.id.gv_view);


        // The module menu is a JSON list of ModelBean stored in preferences; when nothing is
        // stored, modelList stays an empty list and the grid shows no items.
        String modelStr = SpUtil.getModel(this);
        modelList = new ArrayList<>();
        if (!TextUtils.isEmpty(modelStr)) {
            Gson gson = new Gson();
            modelList = gson.fromJson(modelStr, new TypeToken<List<ModelBean>>() {
            }.getType());
        }

        // Builds the grid items and a name-to-children map. Each ModelBean needs a non-null
        // children list for the inner loop. If two modules share a name, the later one's children
        // replace the earlier ones in the map, so both grid cells open the same submenu.
        List<ModelBean> modelNameList = new ArrayList<>();
        Map<String, List<ChildrenBean>> menu = new HashMap<>();
        for (int i = 0; i < modelList.size(); i++) {
            List<ChildrenBean> childrenList = new ArrayList<>();
            String name = modelList.get(i).getName();
            modelNameList.add(modelList.get(i));
            Log.d(TAG, "name: " + name);
            List<ChildrenBean> children = modelList.get(i).getChildren();
            for (ChildrenBean cb : children) {
                Log.d(TAG, "childName: " + cb.getName());
                childrenList.add(cb);
            }
            menu.put(name, childrenList);
        }

        GridViewMainAdapter adapter = new GridViewMainAdapter(this, modelNameList);
        // With exactly nine modules the grid is set to a 3x3 layout; any other count keeps the
        // column count set in the layout.
        if (modelNameList.size()==9){
            gvMain.setNumColumns(3);
        }
        gvMain.setAdapter(adapter);
        gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The station JSON is read again on each click, so changes saved after initView
                // are picked up. city stays empty when no station is saved, which rules out the
                // city-specific branches below.
                String name = modelNameList.get(position).getName();
                String path = modelNameList.get(position).getPath();
                String userStaInfo = SpUtil.getUserStaInfo(MainActivityE_HD.this);
                String city = "";
                if (!TextUtils.isEmpty(userStaInfo)) {
                    Gson gson = new Gson();
                    StaInfoBean staInfoBean = gson.fromJson(userStaInfo, StaInfoBean.class);
                    //获取站点的区域编码
                    adCode = staInfoBean.getAdmincode();
                    city = staInfoBean.getName();

                }
                // A module with path "devicereboot" opens the restart screen whatever its name;
                // only after that are modules routed by display name.
                if (path.equals("devicereboot")) {
                    Intent itent = new Intent(MainActivityE_HD.this, RestartDeviceActivity.class);
                    startActivity(itent);
                } else {

                    // "工作动态" outside 武汉 opens the knowledge list with category "qxjdt", or
                    // "qxjdt-" plus the customer's city code when one is saved; for example, a
                    // citycode of 420700 gives "qxjdt-420700". In 武汉 this module falls through to
                    // the generic submenu at the end.
                    if (name.equals("工作动态") && !"武汉".equals(city)) {
                        String customer = SpUtil.getCustomer(MainActivityE_HD.this);
                        String catagory = "qxjdt";
                        if (!TextUtils.isEmpty(customer)) {
                            Gson gson = new Gson();
                            CustomerBean customerBean = gson.fromJson(customer, CustomerBean.class);
                            String citycode = customerBean.getCitycode();
                            if (!TextUtils.isEmpty(citycode)){
                                catagory = "qxjdt-"+citycode;
                            }
                        }
                        Intent intent = new Intent(MainActivityE_HD.this, WorkKnowledgeActivity.class);
                        intent.putExtra("catagory", catagory);
                        intent.putExtra("title", "工作动态");
                        startActivity(intent);
                    } else if (name.equals("气象预警")) {
                        Intent intent = new Intent(MainActivityE_HD.this, MapMetroWarnActivity.class);
                        startActivity(intent);
                    } else if (name.equals("公众号")) {
                        Intent intent = new Intent(MainActivityE_HD.this, ShareQrCodeActivity.class);
                        intent.putExtra("title", name);
                        startActivity(intent);
                    }else if (name.equals("气象科普") && ("江夏".equals(city)||"黄石".equals(city)||"咸宁".equals(city))) {
                        Intent intent = new Intent(MainActivityE_HD.this, WorkKnowledgeActivity.class);
                        intent.putExtra("catagory", "qxkp");
                        intent.putExtra("title", name);
                        startActivity(intent);
                    } else {
                        // Generic case: passes the module's children as a serializable extra. The
                        // cast holds because every value in menu was created as an ArrayList
                        // above.
                        Intent itent = new Intent(MainActivityE_HD.this, HdMenuActivity.class);
                        itent.putExtra("name", name);
                        itent.putExtra("children", (ArrayList<ChildrenBean>) menu.get(name));
                        startActivity(itent);
                    }

                }


            }
        });
        // Runs only when a station is saved. The customer JSON is parsed without an emptiness
        // check, so a missing customer entry only skips the title, which stays as set in the
        // layout.
        String userStaInfo = SpUtil.getUserStaInfo(MainActivityE_HD.this);
        if (!TextUtils.isEmpty(userStaInfo)) {
            String customerStr = SpUtil.getCustomer(this);
            Gson gson = new Gson();
            CustomerBean customerBean = gson.fromJson(customerStr, CustomerBean.class);

            Gson gson1 = new Gson();
            StaInfoBean staInfoBean1 = gson1.fromJson(userStaInfo, StaInfoBean.class);
            String admincode = staInfoBean1.getAdmincode();
            String city = staInfoBean1.getCity();
            String name = staInfoBean1.getName();
            if (customerBean != null) {
                tvTitle.setText(customerBean.getCity() + "气象");
            }
            // Cuts the admin code to its first four characters, for example "420704" becomes
            // "4207"; codes of four characters or fewer leave adCode unchanged, at "" on first
            // load.
            if (admincode.length() > 4) {
                adCode = admincode.substring(0, 4);
            }

            // Extra products are looked up by the station name, not by the city.
            initExtraProduct(name);

        }
        // Runs on every initView, whether or not a station is saved.
        update();
    }

    /**
     * Asks the server for the newest package of the "地市版" channel and, when its version number is
     * higher than the installed versionCode, shows UpdateDialog; confirming downloads the file and
     * hands it to the installer. Any exception in this handler, including a failing versionCode
     * lookup, is caught and ignored, so no dialog appears.
     */
    private void update() {
        Call<UpDateResponse> findNewestFile = RetrofitUtil.getService(UserService.class).findNewestFile("地市版");
        Log.e("test", findNewestFile.request().url().toString());
        findNewestFile.enqueue(new DefaultCallBack<UpDateResponse>() {
            @Override
            protected void onSuccess(UpDateResponse result) {
                try {
                    if (result != null) {
                        // Only a strictly higher remote number triggers the dialog; for example,
                        // installed 12 and remote 12 shows nothing, while remote 13 shows it.
                        if (getversioncode() < result.getVersionNum()) {
                            UpdateDialog updateDialog = new UpdateDialog();
                            updateDialog.setContent(result.getUpdateContent());
                            updateDialog.setOnClickListener(new UpdateDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    Log.e("test", RetrofitUtil.host + "/api/customer/appVersion/updateApp?path=" + result.getPath());
                                    // Downloads from result.getPathUrl() into a file named
                                    // "app.apk"; progress goes straight into the dialog's bar, and
                                    // start and failure callbacks do nothing.
                                    new DownloadUtil(MainActivityE_HD.this).downloadApk(MainActivityE_HD.this
                                            , result.getPathUrl(), "app.apk", new DownloadListener() {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onProgress(int progress) {
                                                    updateDialog.setProgressBar(progress);
                                                }

                                                @Override
                                                public void onFinish(String filePath) {
                                                    //下载完成后关闭对话框并启动安装
                                                    Log.e("test", "onFinish:" + filePath);
                                                    // The dialog is dismissed before the check, so a
                                                    // package that fails the signature and package check
                                                    // is dropped without any message to the user.
                                                    updateDialog.dismiss();
                                                    if (!isSignedAsThisApp(filePath)) {
                                                        return;
                                                    }
                                                    Intent intent = installIntent(MainActivityE_HD.this, filePath);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onFailure() {
                                                }
                                            });
                                }
                            });
                            updateDialog.show(getSupportFragmentManager(), "tag");
                        }
                    }
                } catch (Exception e) {

                }


            }
        });
    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type. NEW_TASK lets it start from any
     * context, and on N and later the file goes through a FileProvider content URI with read
     * permission granted, because plain file URIs can't be shared with the installer there.
     */
    private Intent installIntent(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File file = new File(apkPath);
        boolean exists = file.exists();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The result of canRequestPackageInstalls is only logged; it does not decide whether
            // the intent is built.
            boolean b = getPackageManager().canRequestPackageInstalls();
            Log.e("test", "" + b);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Depends on getFileProviderAuthority finding a matching provider declared by this
            // app; getUriForFile needs that authority.
            Uri uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        return intent;
    }


    /**
     * Accepts the downloaded file only when the platform can parse it as a package, its package
     * name equals this app's, and its signature array is non-empty and equal element by element,
     * in order and count, to the installed app's signatures. An unparseable file, another package,
     * or a missing installed entry returns false.
     */
    private boolean isSignedAsThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            return archiveSigs != null && archiveSigs.length > 0 && Arrays.equals(archiveSigs, installedSigs);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Scans the providers this app declares and returns the authority of the first one whose class
     * is androidx FileProvider and whose authority ends in "fileprovider". Returns null if none
     * matches or the package lookup fails.
     */
    private static String getFileProviderAuthority(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);

            for (ProviderInfo provider : packageInfo.providers) {
                Log.e("test", FileProvider.class.getName());
                Log.e("test", provider.name);
                Log.e("test", provider.authority);
                if (FileProvider.class.getName().equals(provider.name) &&
                        provider.authority.endsWith("fileprovider")) {
                    return provider.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return null;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private int getversioncode() throws Exception {
        // Reads the installed package's versionCode; update compares it with the server's version
        // number.
        PackageManager manager = this.getPackageManager();

        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);

        int version = info.versionCode;

        return version;

    }
    /**
     * Queries extra models whose catalog is like the station name and stores the whole list as
     * JSON in preferences. A null or empty reply leaves any previously saved value untouched.
     */
    private void initExtraProduct(String       name) {
        RetrofitUtil.getService(UserService.class).findByCatalogLike(name).enqueue(new DefaultCallBack<List<UserExtraModelBean>>() {
            @Override
            protected void onSuccess(List<UserExtraModelBean> result) {
                if (result!=null&&result.size()>0){
                    Gson gson = new Gson();
                    String extraModelStr = gson.toJson(result);
                    SpUtil.saveExtraModel(MainActivityE_HD.this,extraModelStr);
                }
            }
        });

    }
    /**
     * Assumes initView has already bound the views this method uses, such as videoView,
     * llEmergency, fl and scroll.
     */
    @Override
    protected void initData() {
        super.initData();


        //视频播放完毕时重新播放
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarts playback on completion, as a second path to the looping that onPrepared
                // already turns on.
                mp.start();
                mp.setLooping(true);
            }
        });
        //视频准备完毕时调用
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();//开始播放
                mp.setLooping(true);//循环播放
            }
        });
        //应急响应
        llEmergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityE_HD.this, UrgentResponseActivity.class);
                startActivity(intent);
            }
        });
        //初始化城市管理数据
        mCityManageList = new ArrayList<>();
        // Replaces the empty list with whatever the database returns. Only the first saved city
        // decides the initial background and the Hubei visibility rules below.
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        String weatherCode = "0";
        if (mCityManageList != null && mCityManageList.size() > 0) {
            CityManageNew cityManage = mCityManageList.get(0);
            weatherCode = cityManage.getWeatherCode();

            //非湖北城市隐藏应急响应和气象预警
            boolean hubei = cityManage.isHubei();
            // Non-Hubei cities hide the emergency strip and make the warning ticker invisible;
            // only Hubei cities fetch emergency data. Warnings are fetched in both cases as long
            // as at least one city is saved.
            if (!hubei) {
                llEmergency.setVisibility(View.GONE);
                tvNoticeView.setVisibility(View.INVISIBLE);
            } else {
                getEmergencyData();
            }
            //获取气象预警数据
            getNoticeWarnData();

        }
        // Turns the stored code into an integer: "7.0" becomes "7" and then 7, while empty, "暂无"
        // or "null" become 0. Any other text that is not an integer after this trimming makes
        // parseInt throw.
        if (!TextUtils.isEmpty(weatherCode) && !"暂无".equals(weatherCode) && !"null".equals(weatherCode)) {
            if (weatherCode.contains(".")) {
                weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
            }
        } else {
            weatherCode = "0";
        }

        int weaIntCode = Integer.parseInt(weatherCode);
        setWeatherBackground(weaIntCode);


        // Starts as an empty list; resetData clears it and refills it, so initData has to run
        // before any city change reaches resetData.
        fragmentList = new ArrayList<>();

        SpUtil.getUserStaInfo(this);
        // The frame holding the fragment is shown, and the content layout and module grid are
        // hidden, so the grid built in initView doesn't appear on this screen.
        fl.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
        gvMain.setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Returning true consumes every touch on the scroll view, so the user can't scroll it;
        // touches still reach its children first.
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        transaction.add(R.id.main_activity_main_hd_fl, new EZhouFragmentNew()).commit();
    }


    /**
     * Refreshes the address label from the cached located city each time the screen becomes
     * visible; with no cached location, the label keeps its current text.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //获取最新的城市数据
        DefaultCity locationCity = LocationCache.getLocationCity();
        //更新主页标题
        if (locationCity != null) {
            String locationCityName = locationCity.getCityName();
            tvAddress.setText(locationCityName);
        }
    }

    /**
     * 有可用更新时显示角标
     */
    public void showMsgBadge() {
        int groupCount = 0;
        if (Beta.getUpgradeInfo() != null) {
            groupCount++;
        }
        badgeView.setVisibility(groupCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Any MessageEvent posted on the default bus recalculates the update badge.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        showMsgBadge();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // XYFragmentEvent(0) is posted on every return from city management, whatever the result
        // code. RESULT_OK rebuilds the pages and selects the page whose city name equals the
        // default city; result code 10 rebuilds them and shows the located city's name instead.
        if (requestCode == REQUEST_WEAFRAG_CITYMANAGER) {//城市管理界面返回
            EventBus.getDefault().post(new XYFragmentEvent(0));
            if (resultCode == Activity.RESULT_OK) {
                resetData();
                DefaultCity cityName = LocationCache.getDefaultCity();
                if (cityName != null) {
                    String address = cityName.getCityName();
                    tvAddress.setText(address);
                    // Every page whose name matches calls setCurrentItem, so when names repeat,
                    // the last match is the page that stays selected.
                    for (int i = 0; i < mCityManageList.size(); i++) {
                        String cityManName = mCityManageList.get(i).getCityName();
                        if (address.equals(cityManName)) {
                            vp.setCurrentItem(i);
                        }
                    }
                }

            } else if (resultCode == 10) {
                resetData();
                //更新主页标题
                DefaultCity locationCity = LocationCache.getLocationCity();
                if (locationCity != null) {
                    String locationCityName = locationCity.getCityName();
                    tvAddress.setText(locationCityName);
                }
            }

        }
    }


    /**
     * Clicks on these three views reach onClick below through the activity itself.
     */
    @Override
    protected void setListener() {
        super.setListener();
        ivPosition.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        ivMy.setOnClickListener(this);
    }

    /**
     * 外部城市管理信息发生变化，刷新当前
     */
    private void resetData() {
        mCityManageList.clear();
        fragmentList.clear();
        llPointsContainer.removeAllViews();
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        for (int i = 0; i < mCityManageList.size(); i++) {
            double lat = mCityManageList.get(i).getLat();
            double lon = mCityManageList.get(i).getLon();
            String cityName = mCityManageList.get(i).getCityName();
            boolean hubei = mCityManageList.get(i).isHubei();
            Log.d(TAG, "resetData:lat " + lat + ",lon:" + lon + ",cityName:" + cityName);

            // The index i passed to each fragment is its position in the list at the time of this
            // rebuild.
            fragmentList.add(MainFragment.newInstance(lat, lon, cityName, hubei, i));
            ImageView pointView = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Dots are spaced 15 pixels apart through the right margin.
            lp.rightMargin = 15;
            pointView.setLayoutParams(lp);
            if (i == currentItemIndex) {
                pointView.setBackgroundResource(R.drawable.vp_circle_selected);
            } else {
                pointView.setBackgroundResource(R.drawable.vp_circle_normal);
            }
            llPointsContainer.addView(pointView);
        }
        if (myPagerAdapter != null) {
            myPagerAdapter.notifyDataSetChanged();
            // The offscreen limit equals the page count, so every city page is kept alive instead
            // of being recreated on swipes.
            vp.setOffscreenPageLimit(fragmentList.size());
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The city list is reloaded from the database on every page change, so the
                    // selected index is resolved against current data. The dot count has to still
                    // match the list size for getChildAt(i) to find a view.
                    mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
                    for (int i = 0; i < mCityManageList.size(); i++) {
                        if (i == position) {//选中状态
                            llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_selected);
                            CityManageNew cityManage = mCityManageList.get(i);
                            String weatherCode = cityManage.getWeatherCode();
                            // Same weather code rules as initData: strip anything from the last
                            // dot, and map empty, "暂无" or "null" to 0.
                            if (!TextUtils.isEmpty(weatherCode) && !"暂无".equals(weatherCode) && !"null".equals(weatherCode)) {
                                //刷新天气视频背景
                                if (weatherCode.contains(".")) {
                                    weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
                                }
                                setWeatherBackground(Integer.parseInt(weatherCode));
                            } else {
                                setWeatherBackground(0);
                            }
                            //判断标题是否为定位的
                            if (cityManage != null && !TextUtils.equals(cityManage.getCityName(), "自动定位")) {
                                String cityName = cityManage.getCityName();
                                tvAddress.setText(cityName);
                            } else {
                                DefaultCity locationCity = LocationCache.getLocationCity();
                                String locationCityName = locationCity.getCityName();
                                tvAddress.setText(locationCityName);
                            }

                            //非湖北城市隐藏应急响应和气象预警
                            boolean hubei = cityManage.isHubei();
                            // Selecting a non-Hubei city hides the emergency strip and warning
                            // ticker, but selecting a Hubei city doesn't show them again here.
                            if (!hubei) {
                                llEmergency.setVisibility(View.GONE);
                                tvNoticeView.setVisibility(View.INVISIBLE);
                            }

                            //获取气象预警数据
                            getNoticeWarnData();


                        } else {//非选中状态
                            llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_normal);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The position icon and the address label both open city management.
        switch (v.getId()) {
            case R.id.iv_position:
            case R.id.tv_address:
                toCityManager();
                break;
            case R.id.iv_my:
                startActivity(new Intent(this, UserCenterActivity.class));
                break;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Suspends the video view to free its player before the activity goes away, and then stops
        // receiving events.
        if (videoView != null) {
            videoView.suspend();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LogoutEvent e) {
        finish();
    }

    //刷新视频背景
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadVideo(ReloadVideoEvent event) {
        setWeatherBackground(event.getWeatherCode());
    }


    private void toCityManager() {
        Intent intent = new Intent(this, CityManagerActivity.class);
        // The result comes back with REQUEST_WEAFRAG_CITYMANAGER, and onActivityResult handles it;
        // the slide animation applies to this transition only.
        startActivityForResult(intent, REQUEST_WEAFRAG_CITYMANAGER);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Fetches current weather for a location, saves it as a city entry named "自动定位", and rebuilds
     * the pages. mapLocate 0 jumps to page 0 and shows the located city; any other value keeps the
     * current title and reselects the page with that name. A null location does nothing.
     */
    private void addPosition(AppLocation appLocation, int mapLocate) {
        if (appLocation != null) {
            RetrofitUtil.getService(MonitorService.class).currentWeatherByLatLon(appLocation.getLat(), appLocation.getLon()).enqueue(new DefaultCallBack<Message>() {
                @Override
                protected void onSuccess(Message result) {
                    //更新天气数据
                    CityManageNew cityManage = new CityManageNew();
                    // Only a "ok" reply saves an entry. The page rebuild below runs either way, so
                    // a failed lookup still reloads the existing list.
                    if ("ok".equals(result.getMsg())) {
                        //保存天气数据
                        CurrentWeather weaResult = result.getResult();
                        cityManage.setCityName("自动定位");
                        if (weaResult.getMain() != null) {
                            // Temperature is stored as display text, for example 23.5 becomes
                            // "23.5℃"; with no main block it falls back to "--℃".
                            cityManage.setTemp(String.valueOf(weaResult.getMain().getTemperature()) + "℃");
                        } else {
                            cityManage.setTemp("--℃");
                        }
                        if (weaResult.getWeather() != null) {
                            cityManage.setWeatherType(weaResult.getWeather().getWeatherMsg());
                            cityManage.setWeatherCode(String.valueOf(weaResult.getWeather().getWeatherCode()));
                        } else {
                            cityManage.setWeatherType("暂无");
                            // "暂无" stored as the weather code is the value the background logic
                            // maps to 0.
                            cityManage.setWeatherCode("暂无");
                        }
                        cityManage.setLat(appLocation.getLat());
                        cityManage.setLon(appLocation.getLon());
                        cityManage.setLocationCity("自动定位");
                        // The entry counts as Hubei only when the reported province is exactly
                        // "湖北省"; that flag later decides whether emergency and warning views show.
                        if ("湖北省".equals(weaResult.getLocal().getProvince())) {
                            cityManage.setHubei(true);
                        } else {
                            cityManage.setHubei(false);
                        }
                        Log.e("test", "MainActivityE_HD");
                        WeatherDBOperate.getInstance().saveCityManage(cityManage);
                    }
                    if (mapLocate == 0) {
                        resetData();
                        DefaultCity cityName = LocationCache.getLocationCity();
                        if (cityName != null && !TextUtils.isEmpty(cityName.getCityName())) {
                            String address = cityName.getCityName();
                            tvAddress.setText(address);
                            vp.setCurrentItem(0);
                        }
                    } else {
                        //在城市管理列表中查找
                        resetData();
                        String address = tvAddress.getText().toString();
                        for (int i = 0; i < mCityManageList.size(); i++) {
                            String cityManName = mCityManageList.get(i).getCityName();
                            if (address.equals(cityManName)) {
                                vp.setCurrentItem(i);
                            }
                        }

                    }
                }

                @Override
                protected void onFail(Call<Message> call, Throwable t) {
                    showToast("网络异常,刷新数据失败");
                }
            });
        }
    }

    /**
     * Picks a looping background clip by weather code and plays it through an android.resource URI
     * built from the package name and a numeric resource id. Code 0 and any code outside the
     * listed ranges use the same clip. Code 2 shares a clip with 18, 31 and 53. For example, 22
     * falls in 21–25 and gets the same clip as 3–12.
     */
    private void setWeatherBackground(int weaInt) {
        String weaStr = "android.resource://" + getPackageName() + "/2131755015";
        if (weaInt == 0) {
            weaStr = "android.resource://" + getPackageName() + "/2131755015";
        } else if (weaInt == 1) {
            weaStr = "android.resource://" + getPackageName() + "/2131755008";
        } else if (weaInt == 2) {
            weaStr = "android.resource://" + getPackageName() + "/2131755010";
        } else if ((weaInt >= 3 && weaInt <= 12) || (weaInt >= 21 && weaInt <= 25)) {//雨
            weaStr = "android.resource://" + getPackageName() + "/2131755013";
        } else if ((weaInt >= 13 && weaInt <= 17) || (weaInt >= 26 && weaInt <= 28)) {//雪
            weaStr = "android.resource://" + getPackageName() + "/2131755014";
        } else if (weaInt == 18 || weaInt == 31 || weaInt == 53) {//雾霾沙尘
            weaStr = "android.resource://" + getPackageName() + "/2131755010";
        } else {//其他晴
            weaStr = "android.resource://" + getPackageName() + "/2131755015";
        }
        videoView.setVideoURI(Uri.parse(weaStr));
    }

    //获取气象预警数据
    public void getNoticeWarnData() {
        tvNoticeView.removeAllViews();
        long endTime = System.currentTimeMillis();
        // The query window runs from 24 hours before now up to now, both sent as yyyyMMddHHmmss
        // strings.
        long startTime = DateUtils.addHours(endTime, -24);
        String startTimeStr = DateUtils.format(startTime, "yyyyMMddHHmmss");
        String endTimeStr = DateUtils.format(endTime, "yyyyMMddHHmmss");
        // 查询最近24小时的气象预警信息
        Call<List<MetroWarnReponse>> call = RetrofitUtil.getService(ForecastService.class).getWarnData(startTimeStr, endTimeStr, "", "", "");

        call.enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> result) {
                if (result != null) {
                    List<MetroWarnReponse> result2 = new ArrayList<>();
                    // 获取当前时间字符串
                    String current_time_str = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");

                    for (int i = 0; i < result.size(); i++) {
                        MetroWarnReponse bean = result.get(i);

                        // Expiry is checked by string comparison, which matches time order only
                        // because "yyyy-MM-dd HH:mm:ss" is fixed-width; ftime has to use the same
                        // pattern. A warning ending exactly now is still kept.
                        if (current_time_str.compareTo(bean.getFtime()) <= 0) {
                            result2.add(bean);
                        }
                    }

                    // When nothing remains unexpired, flipping stops and the ticker is cleared and
                    // made invisible.
                    if (result2.size() <= 0) {
                        tvNoticeView.stopFlipping();
                        tvNoticeView.removeAllViews();
                        tvNoticeView.setVisibility(View.INVISIBLE);

                    } else {
                        List<String> warnList = new ArrayList<>();
                        // 与 warnList 一一对应的预警数据
                        List<MetroWarnReponse> warnBeans = new ArrayList<>();
                        for (int i = 0; i < result2.size(); i++) {
                            MetroWarnReponse warnResultBean = result2.get(i);
                            String warnclass = warnResultBean.getWarnclass();
                            String warntype = warnResultBean.getWarntype();
                            String pid = warnResultBean.getPid();
                            // Staids is a comma-separated station id list. A warning is listed
                            // once, at the first id matching the prefix, because of the break; for
                            // example, with adCode "4207", id "420704" matches. If adCode has
                            // fewer than four characters, nothing matches.
                            String warnCodes[] = warnResultBean.getStaids().split(",");
                            for (String code : warnCodes) {
                                if (adCode.length() >= 4 && code.startsWith(adCode.substring(0, 4))) {
                                    String partName = "";
                                    // pid "81", "82" and "83" add a province, city or county
                                    // suffix; any other pid adds none.
                                    if (("81").equals(pid)) {
                                        partName = "(省)";
                                    } else if (("82").equals(pid)) {
                                        partName = "(市)";
                                    } else if (("83").equals(pid)) {
                                        partName = "(县)";
                                    }
                                    warnList.add(warntype + warnclass + "预警" + partName);
                                    // warnBeans is filled in step with warnList, so the index the
                                    // ticker reports on a click picks the matching warning.
                                    warnBeans.add(warnResultBean);
                                    break;
                                }
                            }
                        }
                        if (warnList.size() > 0) {
                            tvNoticeView.setVisibility(View.VISIBLE);
                            tvNoticeView.addNotice(warnList);
                            tvNoticeView.startFlipping();
                            //点击事件监听
                            tvNoticeView.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
                                @Override
                                public void onNoticeClick(int index, String notice) {
                                    MetroWarnReponse bean = warnBeans.get(index);
                                    Intent intent = new Intent(MainActivityE_HD.this, MapMetroWarnActivity.class);
                                    intent.putExtra("metro", bean);
                                    startActivity(intent);

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 气象预警弹框显示
     */
    private void addTopMap(List<MetroWarnReponse> forecaseResponses) {
        PushDialog pushDialog = new PushDialog();
        List<MetroWarnReponse> list = new ArrayList<>();
        // 获取当前时间字符串
        String current_time_str = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        for (MetroWarnReponse bean : forecaseResponses) {
            if (current_time_str.compareTo(bean.getFtime()) <= 0) {
                list.add(bean);
            }
        }
        String pids = SpUtil.getWarn(this);
        if (list.size() > 0) {
            String pid = "";
            // Groups warnings by pid so that each pid produces one text line, built from the first
            // warning in its group.
            Map<String, List<MetroWarnReponse>> map = new HashMap<>();
            for (MetroWarnReponse warnResultBean : list) {
                pid = warnResultBean.getPid();
                if (TextUtils.isEmpty(pids)) {
                    pids = pid;
                } else {
                    pids = pids + "," + pid;
                }
                if (map.containsKey(pid)) {
                    map.get(pid).add(warnResultBean);
                } else {
                    List<MetroWarnReponse> list1 = new ArrayList<>();
                    list1.add(warnResultBean);
                    map.put(pid, list1);
                }
            }
            SpUtil.saveWarn(this, pids);
            List<String> warnStrs = new ArrayList<>();
            Set<String> strings = map.keySet();
            for (String strKey : strings) {
                MetroWarnReponse warnResultBean = map.get(strKey).get(0);
                String warnStr = warnResultBean.getWarntype().toString() + warnResultBean.getWarnclass() + "预警 --" + warnResultBean.getContent();
                warnStrs.add(warnStr);
            }
            String userStaInfo = SpUtil.getUserStaInfo(MainActivityE_HD.this);
            Gson gson = new Gson();
            StaInfoBean staInfoBean = gson.fromJson(userStaInfo, StaInfoBean.class);
            String city = staInfoBean.getName();
            //襄阳不进行对话框提醒
            if (city.indexOf("襄阳") == -1) {
                if (list.size() > 0) {
                    pushDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_style);
                    pushDialog.setData(list);
                    pushDialog.show(getSupportFragmentManager(), "tag");
                }
            }
        }
    }

    //应急响应
    public String getEmergencyLevel(String typeC) {
        String level = "";
        String[] levels = {"VIII", "VII", "VI", "IX", "IV", "III", "II", "I", "\u2160", "\u2161", "\u2172", "\u2162", "\u2163", "V", "\u2165", "\u2166", "\u2167", "\u2168"};
        for (int i = 0; i < levels.length; i++) {
            level = levels[i];
            if (typeC.contains(level)) {
                level = level + "级";
                return level;
            }
        }
        return "";
    }

    /**
     * Loads emergency documents and shows their cleaned-up names in a flipping strip; a null or
     * empty reply hides the strip. Each document adds exactly one name, so ticker indexes line up
     * with indexes in result.
     */
    public void getEmergencyData() {

        Call<List<EmergencyBean>> call = RetrofitUtil.getService(DocumentService.class).emergency();

        call.enqueue(new DefaultCallBack<List<EmergencyBean>>() {
            @Override
            protected void onSuccess(List<EmergencyBean> result) {

                if (result != null && result.size() > 0) {
                    List<String> fileNameList = new ArrayList();
                    for (int i = 0; i < result.size(); i++) {
                        String filename = result.get(i).getFilename();
                        // The extension is cut at the first dot, for example "a.b.pdf" becomes
                        // "a". A filename must be non-null for this.
                        if (filename.contains(".")) {
                            filename = filename.substring(0, filename.indexOf("."));
                        }
                        // Typhoon notices keep their full name. Other names containing "气象局" keep
                        // only the text after it, since 3 is that marker's length; for example,
                        // "省气象局启动IV级应急响应" becomes "启动IV级应急响应".
                        if (filename.indexOf("台风通知") != -1) {
                            fileNameList.add(filename);
                        } else if (filename.contains("气象局")) {
                            filename = filename.substring(filename.indexOf("气象局") + 3, filename.length());
                            fileNameList.add(filename);
                        } else
                            fileNameList.add(filename);
                    }
                    if (fileNameList.size() > 0) {
                        tvEmergencyView.addNotice(fileNameList);
                        tvEmergencyView.startFlipping();
                        //点击事件监听
                        tvEmergencyView.setOnNoticeClickListener(new TextNoticeView.OnNoticeClickListener() {
                            @Override
                            public void onNoticeClick(int index, String notice) {
                                // Clicks are routed by the displayed text. Typhoon notices open
                                // the typhoon screen; anything else opens the PDF viewer on the
                                // same-index document's forecast product.
                                if (notice.indexOf("台风通知") != -1) {
                                    Intent intent = new Intent(MainActivityE_HD.this, TyphoonActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MainActivityE_HD.this, PdfActivity.class);
                                    intent.putExtra("title", "应急响应");
                                    intent.putExtra("path", result.get(index).getForecastProduct());
                                    startActivity(intent);
                                }
                            }
                        });
                        // The strip is made visible only after data arrives, which also undoes the
                        // GONE set in initData or on a page change.
                        llEmergency.setVisibility(View.VISIBLE);
                    } else {
                        llEmergency.setVisibility(View.GONE);
                    }
                } else {
                    llEmergency.setVisibility(View.GONE);
                }
            }
        });
    }


    private void initLocation() {


    }

}
