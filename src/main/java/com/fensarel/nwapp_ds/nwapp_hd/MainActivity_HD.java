/*
 * Builds the main screen for the HD variant from cached account data and server calls. initView
 * reads the module list and station info stored through SpUtil, fills a grid whose taps route to
 * activities by module name or path, and starts an APK update check. initData chooses the layout
 * by station: a city-specific fragment for some stations, otherwise a ViewPager with one
 * MainFragment per city saved in WeatherDBOperate, plus a row of dot views and a looping weather
 * video. The saved city list, the fragment list and the dot views share one index, and page
 * changes, city-manager results and pull-to-refresh relocation all rebuild or re-read them
 * together. The EventBus registration made in initView is removed in onDestroy, and initData uses
 * the views that initView binds.
 */
package com.fensarel.nwapp_ds.nwapp_hd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.UpdateDialog;
import com.fensarel.nwapp_ds.adapter.GridViewMainAdapter;
import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.bean.UpDateResponse;
import com.fensarel.nwapp_ds.bean.live.CurrentWeather;
import com.fensarel.nwapp_ds.bean.live.LatestTyphoonData;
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
import com.fensarel.nwapp_ds.doc.PdfActivity;
import com.fensarel.nwapp_ds.event.LogoutEvent;
import com.fensarel.nwapp_ds.event.ReloadVideoEvent;
import com.fensarel.nwapp_ds.event.XYFragmentEvent;
import com.fensarel.nwapp_ds.forecast.MapMetroWarnActivity;
import com.fensarel.nwapp_ds.forecast.UrgentResponseActivity;
import com.fensarel.nwapp_ds.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.DownloadListener;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.net.api.DocumentService;
import com.fensarel.nwapp_ds.net.api.ForecastService;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.net.api.UserService;
import com.fensarel.nwapp_ds.base.BaseActivity;
import com.fensarel.nwapp_ds.nwapp_hd.hd.act.WorkKnowledgeActivity;
import com.fensarel.nwapp_ds.view.NoticeView;
import com.fensarel.nwapp_ds.user.UserCenterActivity;
import com.fensarel.nwapp_ds.user.message.MessageEvent;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.DownloadUtil;
import com.fensarel.nwapp_ds.util.ImgNoticeView;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.TextNoticeView;
import com.fensarel.nwapp_ds.view.CustomVideoView;
import com.fensarel.nwapp_ds.view.PushDialog;
import com.fensarel.nwapp_ds.wh.WHFragment;
import com.fensarel.nwapp_ds.xy.XYFragment;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Home activity holding the pager, the warning and emergency banners and the module grid.
 * mCityManageList, fragmentList and the children of llPointsContainer are filled in the same loop,
 * so page position i, list entry i and dot view i describe the same city; code that adds or
 * removes one of them must keep the other two in step.
 */
public class MainActivity_HD extends BaseActivity {
    private static final String TAG = "MainActivity_HD";
    private TextView tvTitle;
    private ImgNoticeView nvView;
    private LinearLayout llPointsContainer;
    private ViewPager vp;
    private TextView tvAddress;
    private TextNoticeView tvEmergencyView;
    private NoticeView tvNoticeView;
    private ImageView ivMy, ivPosition;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomVideoView videoView;
    /**
     * Module tree parsed from the JSON stored by SpUtil.getModel; each entry's name keys the
     * children shown in HdMenuActivity.
     */
    private List<ModelBean> modelList;
    /**
     * Reloaded from WeatherDBOperate on every page selection and in resetData, so it reflects the
     * database at that moment rather than the state when the pager was built.
     */
    private List<CityManageNew> mCityManageList;
    private GridView gvMain;
    private View badgeView;
    private FrameLayout fl;
    private NestedScrollView scroll;
    private LinearLayout llContent;
    private TextView tv_time;
    private LinearLayout llEmergency;
    /**
     * Starts empty and first holds the station's full admincode. It is then cut to its first four
     * characters when longer than four, for example "123456" becomes "1234", and getNoticeWarnData
     * uses it as the prefix that station ids must start with.
     */
    private String adCode = "";

    public MainActivity_HD() {
        super(R.layout.main_activity_main_hd, false);
    }

    /**
     * Matched in onActivityResult to recognise results coming back from CityManagerActivity.
     */
    private static final int REQUEST_WEAFRAG_CITYMANAGER = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registers the @Subscribe methods of this class (message badge, logout and video reload);
        // onDestroy unregisters them.
        EventBus.getDefault().register(this);

        // On API 23 and above the layout extends under a transparent status bar with dark icons.
        // On API 21 and 22 only the full-screen layout flag is set. The top padding added to
        // llContent below keeps the content out from under the bar.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        ivMy = $(R.id.iv_my);
        badgeView = $(R.id.badge_view);

        fl = $(R.id.main_activity_main_hd_fl);

        tvAddress = $(R.id.tv_address);
        ivPosition = $(R.id.iv_position);
        videoView = $(R.id.video_view);
        scroll = $(R.id.main_hd_scroll);
        tv_time=$(R.id.tv_time);
        swipeRefreshLayout = $(R.id.swiperefreshlayout);
        vp = $(R.id.vp);
        llPointsContainer = $(R.id.ll_points_container);
        llEmergency = $(R.id.ll_emergency);
        llContent = $(R.id.activity_main_ll_content);
        tvNoticeView = $(R.id.tv_notice);
        tvEmergencyView = $(R.id.tv_emergency_notice);
        tvTitle = $(R.id.tv_title);
        gvMain = $(R.id.gv_view);

        String model = SpUtil.getModel(this);
        llContent.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);

         // Starts as an empty list so the loop below runs zero times when no model JSON has been
         // cached.
         modelList = new ArrayList<>();
        if (!TextUtils.isEmpty(model)) {
            modelList = new Gson().fromJson(model, new TypeToken<List<ModelBean>>() {
            }.getType());
        }

        final List<ModelBean> modelNameList = new ArrayList<>();
        final Map<String, List<ChildrenBean>> menu = new HashMap<>();

        // Builds menu, a map from module name to a copy of that module's children. If two modules
        // share a name, the later one's children replace the earlier in the map.
        for (int i = 0; i < modelList.size(); i++) {
            List<ChildrenBean> childrenBeans = new ArrayList<>();
            ModelBean modelBean = this.modelList.get(i);
            String name = modelBean.getName();
            modelNameList.add(modelBean);
            Log.d(TAG, "name: " + name);
            for (ChildrenBean child : modelBean.getChildren()) {
                Log.d(TAG, "childName: " + child.getName());
                childrenBeans.add(child);
            }
            menu.put(name, childrenBeans);
        }


        // adCode receives the full admincode here and is not yet shortened, so the prefix test
        // just below sees the whole code.
        String info = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(info)) {
            StaInfoBean staInfoBean = new Gson().fromJson(info, StaInfoBean.class);
            adCode = staInfoBean.getAdmincode();
        }
        GridViewMainAdapter gridViewMainAdapter;
        // An admincode beginning with "4212" selects the three-argument adapter constructor; every
        // other code uses the two-argument one.
        if (adCode.startsWith("4212")) {
            gridViewMainAdapter = new GridViewMainAdapter(this, modelNameList, true);
        } else {
            gridViewMainAdapter = new GridViewMainAdapter(this, modelNameList);
        }
        // Exactly nine modules switch the grid to three columns; any other count keeps the column
        // count set in the layout.
        if(modelNameList.size()==9){
            gvMain.setNumColumns(3);
        }
        gvMain.setAdapter(gridViewMainAdapter);
        gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes modelNameList, the same list given to the adapter, so the
                // tapped cell and the looked-up module match.
                String item = modelNameList.get(position).getName();
                String path = modelNameList.get(position).getPath();
                // Station info is read again on every tap. As a side effect, adCode is reset to
                // its four-character prefix, and the station name chosen here drives the routing
                // below.
                String info= SpUtil.getUserStaInfo(MainActivity_HD.this);
                String name="";
                if(!TextUtils.isEmpty(info)){
                    StaInfoBean staInfoBean = new Gson().fromJson(info, StaInfoBean.class);
                    String admincode = staInfoBean.getAdmincode();
                    adCode = admincode.length() > 4 ? admincode.substring(0, 4) : admincode;
                    name=staInfoBean.getName();

                }

                // Checks run in order and the first match wins. Path "devicereboot" opens the
                // reboot screen whatever the name. "工作动态" opens WorkKnowledgeActivity unless the
                // station is "武汉". "气象预警" opens the warning map. "公众号" opens the QR page. "气象科普"
                // opens knowledge articles only for three named stations. Any other case,
                // including "工作动态" for "武汉", opens HdMenuActivity with that module's children.
                if (path.equals("devicereboot")) {
                    startActivity(new Intent(MainActivity_HD.this, RestartDeviceActivity.class));
                } else if (item.equals("工作动态")&&!"武汉".equals(name)) {
                    // The category gets a "-" and the customer's citycode appended when one is
                    // stored; for example, citycode "abc" gives "qxjdt-abc". Without a stored
                    // citycode the plain value is sent.
                    String catagory="qxjdt";
                    String customerStr = SpUtil.getCustomer(MainActivity_HD.this);

                    if (!TextUtils.isEmpty(customerStr)) {
                        CustomerBean customerBean = new Gson().fromJson(customerStr, CustomerBean.class);
                        String citycode = customerBean.getCitycode();
                        if(!TextUtils.isEmpty(citycode)){
                            catagory += "-"+citycode;
                        }
                    }
                    Intent intent1 = new Intent(MainActivity_HD.this, WorkKnowledgeActivity.class);
                    intent1.putExtra("catagory",catagory);
                    intent1.putExtra("title", "工作动态");
                    startActivity(intent1);
                    } else if (item.equals("气象预警")) {
                        startActivity(new Intent(MainActivity_HD.this, MapMetroWarnActivity.class));
                    }else if (item.equals("公众号")) {
                    Intent intent1 = new Intent(MainActivity_HD.this, ShareQrCodeActivity.class);
                    intent1.putExtra("title", item);
                    startActivity(intent1);
                } else if (item.equals("气象科普")&&("江夏".equals(name)||"黄石".equals(name)||"咸宁".equals(name))) {
                         Intent intent1 = new Intent(MainActivity_HD.this, WorkKnowledgeActivity.class);
                         intent1.putExtra("catagory","qxkp");
                         intent1.putExtra("title", item);
                         startActivity(intent1);
                } else {
                        Intent intent = new Intent(MainActivity_HD.this, HdMenuActivity.class);
                        intent.putExtra("name", item);
                        // The cast holds because every value in menu was created as an ArrayList
                        // above, and ArrayList can travel as a Serializable extra.
                        intent.putExtra("children", (ArrayList<ChildrenBean>) menu.get(item));
                        startActivity(intent);
                    }

            }
        });


        // Title and extra products are set only when station info exists. The title is the
        // customer's city followed by "气象".
        if (!TextUtils.isEmpty(info)) {
            String json = SpUtil.getCustomer(this);
            CustomerBean customer = new Gson().fromJson(json, CustomerBean.class);
            StaInfoBean staInfoBean = new Gson().fromJson(info, StaInfoBean.class);
            String admincode = staInfoBean.getAdmincode();
            String city = staInfoBean.getCity();
            String county = staInfoBean.getName();
            if (customer != null) {
                tvTitle.setText(customer.getCity() + "气象");
            }
            // Shortens adCode to the four-character prefix used by the warning filter.
            if (admincode.length() > 4) {
                adCode = admincode.substring(0, 4);
            }
            initExtraProduct(staInfoBean.getName());
        }

        // Checks for a newer app build once the screen is set up.
        update();
    }

    /**
     * Fetches the newest "地市版" release and compares its versionNum with the installed versionCode.
     * A dialog appears only when the installed number is strictly smaller: installed 12 against
     * server 13 shows it, while 13 against 13 does not. Any exception in the callback, including
     * one from getversioncode, is caught, and the check ends without a dialog.
     */
    private   void update(){
        Call<UpDateResponse> updateCall = RetrofitUtil.getService(UserService.class).findNewestFile("地市版");
        Log.e("test",updateCall.request().url().toString());
        updateCall.enqueue(new DefaultCallBack<UpDateResponse>() {
            @Override
            protected void onSuccess(UpDateResponse response) {

                try {
                    if (response != null) {
                        if (getversioncode() < response.getVersionNum()) {
                            final UpdateDialog dialog = new UpdateDialog();
                            dialog.setContent(response.getUpdateContent());
                            dialog.setOnClickListener(new UpdateDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    Log.e("test",RetrofitUtil.host + "/api/customer/appVersion/updateApp?path=" + response.getPath());
                                    DownloadUtil downloadUtil = new DownloadUtil(MainActivity_HD.this);
                                    String fileName = "app.apk";
                                    // Confirming the dialog downloads the APK as "app.apk" from
                                    // getPathUrl. Progress values go to the dialog's bar, and on
                                    // finish the dialog closes and the system installer opens the
                                    // saved file.
                                    downloadUtil.downloadApk(MainActivity_HD.this,response.getPathUrl(),fileName, new DownloadListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onProgress(int progress) {
                                            dialog.setProgressBar(progress);
                                        }

                                        @Override
                                        public void onFinish(String filePath) {

                                            Log.e("test", "onFinish:" + filePath);

                                            dialog.dismiss();
                                            Intent install = installIntent(MainActivity_HD.this, filePath);
                                            startActivity(install);
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "tag");
                        }
                    }
                }
                catch (Exception e){

                }

            }
        });
    }

    /**
     * Builds an ACTION_VIEW intent with the APK MIME type. NEW_TASK is added so the intent can
     * start from any context. On Android O and later the canRequestPackageInstalls result is only
     * logged and does not change the intent.
     */
    private  Intent installIntent(Context context, String mFilePath) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addCategory(Intent.CATEGORY_DEFAULT);
        File file = new File(mFilePath);
        file.exists();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean has = getPackageManager().canRequestPackageInstalls();
            Log.e("test", has + "");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            // The authority is looked up at runtime by getFileProviderAuthority. It must match a
            // FileProvider declared by this package, and the read grant lets the installer open
            // the content Uri.
            Uri uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            Uri uri = Uri.fromFile(file);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        return install;
    }

    /**
     * Asks the package manager for this app's own providers and returns the authority of the first
     * one whose class name is exactly androidx FileProvider and whose authority ends with
     * "fileprovider". For example, "pkg.fileprovider" is accepted, while a subclass of
     * FileProvider is skipped because its class name differs. Returns null when no provider
     * qualifies or the package lookup fails.
     */
    private static String getFileProviderAuthority(Context context) {

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_PROVIDERS);
            ProviderInfo[] providers = packageInfo.providers;
            for (ProviderInfo provider : providers) {
                Log.e("test",FileProvider.class.getName());
                Log.e("test",provider.name);
                Log.e("test",provider.authority);

                if (FileProvider.class.getName().equals(provider.name)) {
                    if (provider.authority.endsWith("fileprovider")) {
                        return provider.authority;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return  null;
    }


    /**
     * Returns the installed versionCode. NameNotFoundException propagates to the caller, where
     * update's catch ends the check.
     */
    private  int getversioncode() throws Exception{
        int code=0;
        code=getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
        return code;
    }


    /**
     * Fetches extra products whose catalog matches the station name and stores them as JSON
     * through SpUtil. A null or empty reply leaves any previously stored value in place.
     */
    private void initExtraProduct(String staName) {
        RetrofitUtil.getService(UserService.class).findByCatalogLike(staName)
                .enqueue(new DefaultCallBack<List<UserExtraModelBean>>() {
                    @Override
                    protected void onSuccess(List<UserExtraModelBean> response) {
                        if (response != null && response.size() > 0) {
                            String jsonStr = new Gson().toJson(response);
                            SpUtil.saveExtraModel(MainActivity_HD.this, jsonStr);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();

        // The completion and prepared listeners both start playback and set looping, so every
        // video given by setWeatherBackground plays continuously once prepared.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        });


        // The emergency bar opens the emergency-response list; its text is filled by
        // getEmergencyData.
        llEmergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity_HD.this, UrgentResponseActivity.class);
                startActivity(intent);
            }
        });


        // The first saved city decides the initial background and banners. With no saved city, the
        // code stays "0" and no banner data is requested.
        int weatherCodeInt = 0;
        String weatherCode = "0";
        mCityManageList = new ArrayList<>();
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        if (mCityManageList != null && mCityManageList.size() > 0) {
            CityManageNew cityManageNew = mCityManageList.get(0);
            boolean hubei = cityManageNew.isHubei();
            weatherCode = cityManageNew.getWeatherCode();
            // For a city outside Hubei, the emergency bar is removed and the warning ticker turns
            // INVISIBLE, keeping its space. For a Hubei city, emergency documents are fetched.
            // Warning data is requested in both cases.
            if (!hubei) {
                llEmergency.setVisibility(View.GONE);
                tvNoticeView.setVisibility(View.INVISIBLE);
            } else {
                getEmergencyData();
            }
            getNoticeWarnData();
        }

        // Normalises the stored weather code before parsing. Empty text, "暂无" and "null" become
        // "0", and a decimal part is cut at the last dot, so "7.0" becomes "7".
        if (TextUtils.isEmpty(weatherCode) || "暂无".equals(weatherCode) || "null".equals(weatherCode)) {
            weatherCode = "0";
        }
        if(weatherCode.contains(".")){
            weatherCode=weatherCode.substring(0,weatherCode.lastIndexOf("."));
        }
        weatherCodeInt = Integer.parseInt(weatherCode);
        setWeatherBackground(weatherCodeInt);

        fragmentList = new ArrayList<>();

        String info = SpUtil.getUserStaInfo(this);
        if (!TextUtils.isEmpty(info)) {
            StaInfoBean staInfoBean = new Gson().fromJson(info, StaInfoBean.class);
            String city = staInfoBean.getCity();
            String county = staInfoBean.getCounty();
           // Three layouts are possible. A city containing "襄阳" gets XYFragment, and a county
           // containing "武汉" or "黄陂" gets WHFragment; both hide the normal content and grid. All
           // other stations get the city pager. Note that the first test reads getCity while the
           // second reads getCounty.
           if (city.contains("襄阳")) {
                fl.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                gvMain.setVisibility(View.GONE);
                FragmentTransaction f = getSupportFragmentManager().beginTransaction();
                // Returning true consumes every touch on the NestedScrollView, so it cannot scroll
                // while the embedded fragment fills the screen.
                scroll.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                f.add(R.id.main_activity_main_hd_fl, new XYFragment()).commit();
            } else if (county.contains("武汉")||county.contains("黄陂")) {
                fl.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
                gvMain.setVisibility(View.GONE);
                FragmentTransaction f = getSupportFragmentManager().beginTransaction();
                scroll.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        return true;
                    }
                });
                f.add(R.id.main_activity_main_hd_fl, new WHFragment()).commit();

            } else {

                // One MainFragment and one dot per saved city, created in list order. The index i
                // passed to newInstance equals the page position.
                for (int i = 0; i < mCityManageList.size(); i++) {
                    double lat = mCityManageList.get(i).getLat();
                    double lon = mCityManageList.get(i).getLon();
                    String cityName = mCityManageList.get(i).getCityName();
                    boolean hubei = mCityManageList.get(i).isHubei();
                    Log.d(TAG, "initData:" + "lat " + lat + ",lon:" + lon + ",cityName:" + cityName);
                    fragmentList.add(MainFragment.newInstance(lat, lon, cityName, hubei, i));

                    LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // LayoutParams margins are in pixels, so the dot spacing is 15 px whatever the
                    // screen density.
                    ppp.rightMargin = 15;
                    ImageView ivPointer = new ImageView(this);
                    ivPointer.setLayoutParams(ppp);
                    if (i == 0) {
                        //设置当前页面指示器背景
                        ivPointer.setBackgroundResource(R.drawable.vp_circle_selected);
                    } else {
                        ivPointer.setBackgroundResource(R.drawable.vp_circle_normal);
                    }
                    llPointsContainer.addView(ivPointer);
                }

                myPagerAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList, 0);
                vp.setAdapter(myPagerAdapter);
                // Setting the offscreen limit to the page count keeps every city fragment alive
                // instead of recreating it when swiped back to.
                vp.setOffscreenPageLimit(fragmentList.size());

                // The listener is kept in a field so resetData can remove it before adding its
                // replacement.
                vp.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Re-reads the cities from the database and walks them with the same index
                        // as the dots. getChildAt(i) assumes the database still holds exactly as
                        // many cities as there are dot views.
                        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
                        for (int i = 0; i < mCityManageList.size(); i++) {
                            if (i == position) {
                                llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_selected);
                                CityManageNew cityManageNew = mCityManageList.get(i);
                                String weatherCode = cityManageNew.getWeatherCode();
                                if (TextUtils.isEmpty(weatherCode) || "暂无".equals(weatherCode) || "null".equals(weatherCode)) {
                                    setWeatherBackground(0);
                                } else {
                                    if(weatherCode.contains(".")){
                                        weatherCode=weatherCode.substring(0,weatherCode.lastIndexOf("."));
                                    }
                                    setWeatherBackground(Integer.parseInt(weatherCode));
                                }

                                // The auto-located entry is stored under the name "自动定位", so for
                                // that entry the address shows the cached location city name
                                // instead.
                                if(cityManageNew!=null&&!TextUtils.equals(cityManageNew.getCityName(),"自动定位")){
                                    String cityName = cityManageNew.getCityName();
                                    tvAddress.setText(cityName);
                                }else {
                                    String locationCity = LocationCache.getLocationCity().getCityName();
                                    tvAddress.setText(locationCity);
                                }

                                boolean hubei = cityManageNew.isHubei();
                                if (!hubei) {
                                    llEmergency.setVisibility(View.GONE);
                                    tvNoticeView.setVisibility(View.INVISIBLE);
                                } else {
                                    getEmergencyData();
                                }
                                // Remembered so resetData can highlight the same dot after a
                                // rebuild.
                                currentItemIndex = i;
                                getNoticeWarnData();

                            } else {
                                llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_normal);
                            }
                        }

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });


                showMsgBadge();
                // When a located city is cached, its name goes into the address and the pager
                // starts at page 0.
                DefaultCity defaultCity = LocationCache.getLocationCity();
                if(defaultCity!=null){
                    String cityName = defaultCity.getCityName();
                    tvAddress.setText(cityName);
                    vp.setCurrentItem(0);
                }

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the cached located city name each time the screen becomes visible, whatever page
        // is currently selected.
        DefaultCity defaultCity = LocationCache.getLocationCity();
        if(defaultCity!=null){
            String cityName = defaultCity.getCityName();
            tvAddress.setText(cityName);
        }
    }

    /**
     * Index of the last selected page, written by the page listeners and read by resetData to
     * choose the highlighted dot.
     */
    private int currentItemIndex;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Created only in the pager branch of initData, so it stays null for the "襄阳", "武汉" and "黄陂"
     * layouts and resetData then skips the pager refresh.
     */
    private MainFragmentAdapter myPagerAdapter;
    /**
     * resetData clears and refills this same list object instead of assigning a new one, then
     * notifies the adapter.
     */
    private List<MainFragment> fragmentList;


    /**
     * Shows the badge when Beta reports pending upgrade info and hides it otherwise.
     */
    public void showMsgBadge() {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        badgeView.setVisibility(upgradeInfo != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Any MessageEvent re-evaluates the upgrade badge.
     */
    @Subscribe()
    public void onMessageEvent(MessageEvent event) {
        showMsgBadge();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_WEAFRAG_CITYMANAGER) {
            EventBus.getDefault().post(new XYFragmentEvent(0));
            if (resultCode == Activity.RESULT_OK) {
                resetData();

                DefaultCity defaultCity = LocationCache.getDefaultCity();
                if(defaultCity!=null){
                    String defaultName = defaultCity.getCityName();
                    tvAddress.setText(defaultName);
                    for (int i = 0; i < mCityManageList.size(); i++) {
                        String name = mCityManageList.get(i).getCityName();
                        if(defaultName.equals(name)){
                            vp.setCurrentItem(i);
                        }
                    }
                }


            }else if(resultCode==10){
                resetData();

                DefaultCity locationCity = LocationCache.getLocationCity();
                if (locationCity != null) {
                    String locationName = locationCity.getCityName();
                    tvAddress.setText(locationName);
                }

            }

        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        ivPosition.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        ivMy.setOnClickListener(this);



        // Pull-to-refresh waits 2000 ms on this thread's Handler, then requests a fresh location.
        // The spinner is stopped by the location failure handler or by addPosition.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        initLocation();

                    }
                }, 2000);

            }
        });
    }


    /**
     * Requests a single fix (keepTracking false) through the default providers. A fix is passed to
     * addPosition with n = 0, and a failure only stops the refresh spinner.
     */
    private void initLocation() {
        new LocationManager.Builder(getApplicationContext())
                .configuration(new LocationConfiguration.Builder().keepTracking(false)
                        .useDefaultProviders(new DefaultProviderConfiguration.Builder().build()).build())
                .activity(this)
                .notify(new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        addPosition(new AppLocation(location.getLatitude(), location.getLongitude()), 0);
                    }

                    @Override
                    public void onLocationFailed(int type) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onProcessTypeChanged(int processType) {
                    }

                    @Override
                    public void onPermissionGranted(boolean alreadyHadPermission) {
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                })
                .build().get();
    }

    /**
     * Rebuilds the pager data from the database. It clears the city list, the fragments and the
     * dots, then refills all three in one loop so their indexes stay aligned. The pager refresh
     * and listener swap run only when an adapter exists. The spinner is turned on at the start and
     * off at the end of the same synchronous call.
     */
    private void resetData() {
        swipeRefreshLayout.setRefreshing(true);
        mCityManageList.clear();
        fragmentList.clear();
        llPointsContainer.removeAllViews();

        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        for (int i = 0; i < mCityManageList.size(); i++) {
            double lat = mCityManageList.get(i).getLat();
            double lon = mCityManageList.get(i).getLon();
            String cityName = mCityManageList.get(i).getCityName();
            boolean hubei = mCityManageList.get(i).isHubei();
            Log.d(TAG, "resetData:" + "lat " + lat + ",lon:" + lon + ",cityName:" + cityName);
            fragmentList.add(MainFragment.newInstance(lat, lon, cityName, hubei, i));

            LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ppp.rightMargin = 15;
            ImageView ivPointer = new ImageView(this);
            ivPointer.setLayoutParams(ppp);
            // The highlighted dot follows currentItemIndex rather than position 0. If the list
            // shrank below that index, for example index 3 with two cities, no dot is highlighted.
            if (i == currentItemIndex) {
                //设置当前页面指示器背景
                ivPointer.setBackgroundResource(R.drawable.vp_circle_selected);
            } else {
                ivPointer.setBackgroundResource(R.drawable.vp_circle_normal);
            }
            llPointsContainer.addView(ivPointer);
        }

        if(myPagerAdapter!=null){
            myPagerAdapter.notifyDataSetChanged();
            // The offscreen limit is refreshed for the new page count, and the old listener is
            // removed before an identical one is added, so selections are handled only once.
            vp.setOffscreenPageLimit(fragmentList.size());
            vp.removeOnPageChangeListener(pageChangeListener);
            vp.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {


                @Override
                public void onPageSelected(int position) {

                    // Same handling as the listener built in initData: it re-reads the cities,
                    // updates the dots, background, address and banners, and records the selected
                    // index.
                    mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
                    for (int i = 0; i < mCityManageList.size(); i++) {
                        if (i == position) {
                            llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_selected);
                            CityManageNew cityManageNew = mCityManageList.get(i);
                            String weatherCode = cityManageNew.getWeatherCode();
                            if (TextUtils.isEmpty(weatherCode) || "暂无".equals(weatherCode) || "null".equals(weatherCode)) {
                                setWeatherBackground(0);
                            } else {
                                if(weatherCode.contains(".")){
                                    weatherCode=weatherCode.substring(0,weatherCode.lastIndexOf("."));
                                }
                                setWeatherBackground(Integer.parseInt(weatherCode));
                            }

                            if(cityManageNew!=null&&!TextUtils.equals(cityManageNew.getCityName(),"自动定位")){
                                String cityName = cityManageNew.getCityName();
                                tvAddress.setText(cityName);
                            }else {
                                String locationCity = LocationCache.getLocationCity().getCityName();
                                tvAddress.setText(locationCity);
                            }

                            boolean hubei = cityManageNew.isHubei();
                            if (!hubei) {
                                llEmergency.setVisibility(View.GONE);
                                tvNoticeView.setVisibility(View.INVISIBLE);
                            } else {
                                getEmergencyData();
                            }
                            currentItemIndex = i;
                            getNoticeWarnData();
                        } else {

                            llPointsContainer.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_normal);
                        }
                    }


                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // setListener registers this activity for the position icon, the address and the profile
        // icon. The first two both open the city manager.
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
        // Stops a spinner left running when the screen goes to the background.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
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
        // Suspends the background video to release its playback resources, then drops the EventBus
        // registration made in initView.
        if (videoView != null) {
            videoView.suspend();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * A logout event closes this screen.
     */
    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }

    /**
     * Runs on the main thread because it changes the VideoView source to the background for the
     * posted weather code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadVideo(ReloadVideoEvent event) {
        int videoCode = event.getWeatherCode();
        setWeatherBackground(videoCode);
    }


    /**
     * Started for a result so onActivityResult can rebuild the pages when the user changes cities.
     */
    private void toCityManager() {
        Intent intent = new Intent(this, CityManagerActivity.class);
        startActivityForResult(intent, REQUEST_WEAFRAG_CITYMANAGER);
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Fetches current weather for the coordinates. On a reply of "ok" it saves a city entry named
     * "自动定位" with temperature, weather, coordinates and a Hubei flag. Whatever the reply says, it
     * then rebuilds the pages. With n == 0 it jumps to page 0 and shows the located city;
     * otherwise it reselects the page whose name equals the current address text. initLocation
     * passes 0.
     */
    private void addPosition(AppLocation appLocation, int n) {
        if (appLocation == null) {
            return;
        }

        RetrofitUtil.getService(MonitorService.class)
                .currentWeatherByLatLon(appLocation.getLat(), appLocation.getLon())
                .enqueue(new DefaultCallBack<Message>() {
                    @Override
                    protected void onSuccess(Message response) {
                        CityManageNew cityManageNew = new CityManageNew();
                        if ("ok".equals(response.getMsg())) {
                            CurrentWeather result = response.getResult();
                            cityManageNew.setCityName("自动定位");
                            if (result.getMain() != null) {
                                cityManageNew.setTemp(String.valueOf(result.getMain().getTemperature()) + "℃");
                            } else {
                                // A missing main block gives "--℃", and a missing weather block
                                // stores "暂无", which the background code later treats as code 0.
                                cityManageNew.setTemp("--℃");
                            }
                            if (result.getWeather() != null) {
                                cityManageNew.setWeatherType(result.getWeather().getWeatherMsg());
                                cityManageNew.setWeatherCode(String.valueOf(result.getWeather().getWeatherCode()));
                            } else {
                                cityManageNew.setWeatherType("暂无");
                                cityManageNew.setWeatherCode("暂无");
                            }
                            cityManageNew.setLat(appLocation.getLat());
                            cityManageNew.setLon(appLocation.getLon());
                            cityManageNew.setLocationCity("自动定位");
                            // Only a province of exactly "湖北省" marks the entry as Hubei, which
                            // enables the emergency banner for that page.
                            if("湖北省".equals(result.getLocal().getProvince())){
                                cityManageNew.setHubei(true);
                            }else {
                                cityManageNew.setHubei(false);
                            }

                            Log.e("test","Mainactivity_hd");
                            WeatherDBOperate.getInstance().saveCityManage(cityManageNew);
                        }
                        if(n==0){
                            resetData();
                            DefaultCity locationLocation = LocationCache.getLocationCity();
                            if(locationLocation!=null){
                                String defaultCityName = locationLocation.getCityName();
                                if(!TextUtils.isEmpty(defaultCityName)){
                                    tvAddress.setText(locationLocation.getCityName());
                                    vp.setCurrentItem(0);
                                }
                            }
                            swipeRefreshLayout.setRefreshing(false);

                        }else {

                            resetData();
                            String s = tvAddress.getText().toString();
                            for (int i = 0; i < mCityManageList.size(); i++) {
                                if(s.equals(mCityManageList.get(i).getCityName())){
                                    vp.setCurrentItem(i);
                                }
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }

                    // On a network failure a toast is shown and the spinner is stopped; the saved
                    // cities are left untouched.
                    @Override
                    protected void onFail(Call<Message> call, Throwable t) {
                        showToast("网络异常,刷新数据失败");
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Maps a weather code to a raw video resource played through an android.resource URI. Because
     * && binds tighter than ||, each condition reads as a union of closed ranges: 22 falls in 21
     * to 25 and picks rain, 27 picks snow, and 19 matches no range and falls back to sun. Codes 2,
     * 18, 31 and 53 share the cloudy loop.
     */
    private void setWeatherBackground(int weatherCode) {
        String uri;

        if (weatherCode == 0) { // 晴天
            uri = "android.resource://" + getPackageName() + "/" + R.raw.sun;
        } else if (weatherCode == 1) { // 多云
            uri = "android.resource://" + getPackageName() + "/" + R.raw.beautifuldayloop;
        } else if (weatherCode == 2) { // 阴天
            uri = "android.resource://" + getPackageName() + "/" + R.raw.cloudyloop;
        } else if (weatherCode >= 3 && weatherCode <= 12 || weatherCode >= 21 && weatherCode <= 25) { // 雨
            uri = "android.resource://" + getPackageName() + "/" + R.raw.rain;
        } else if (weatherCode >= 13 && weatherCode <= 17 || weatherCode >= 26 && weatherCode <= 28) { // 雪
            uri = "android.resource://" + getPackageName() + "/" + R.raw.snow;
        } else if (weatherCode == 18 || weatherCode == 31 || weatherCode == 53) { // 雾
            uri = "android.resource://" + getPackageName() + "/" + R.raw.cloudyloop;
        } else { // 晴天
            uri = "android.resource://" + getPackageName() + "/" + R.raw.sun;
        }
        // Setting a new URI triggers preparation, and the prepared listener from initData starts
        // looped playback.
        videoView.setVideoURI(Uri.parse(uri));
    }

    /**
     * Shows the first typhoon whose latest time is within the last 24 hours. The cutoff is the
     * current time converted by bjToUtc minus 24 hours, and each typhoon's maxTime is compared
     * against it. The kept typhoon's id loses its first two characters ("AB05" gives "05"), and
     * its minTime is converted to Beijing time for the notice. With no recent typhoon, the
     * emergency bar is hidden.
     */
    private void requestLastestTyphoonOnlyNew() {
        Services.getMonitorService().getLatestTyphoon().enqueue(new DefaultCallBack<List<LatestTyphoonData>>() {
            @Override
            protected void onSuccess(List<LatestTyphoonData> response) {
                if (response != null && response.size() > 0) {
                    List<LatestTyphoonData> dataList = new ArrayList<>();

                    long englandBeforeDateNewDateLong = DateUtils.addHours(DateUtils.bjToUtc(new Date().getTime()), -24);
                    Log.d(TAG, "format: " + DateUtils.format(englandBeforeDateNewDateLong, "yyyy-MM-dd HH:mm:ss"));

                    for (int i = 0; i < response.size(); i++) {
                        LatestTyphoonData latestTyphoonDataNew = response.get(i);
                        // Cutting at the last "." drops the fractional seconds so the text fits
                        // the "yyyy-MM-dd HH:mm:ss" pattern.
                        long englandTyphoonDateLong = DateUtils.parseLongDate(latestTyphoonDataNew.getMaxTime().substring(0, latestTyphoonDataNew.getMaxTime().lastIndexOf(".")), "yyyy-MM-dd HH:mm:ss");
                        if (englandTyphoonDateLong > englandBeforeDateNewDateLong) {
                            dataList.add(latestTyphoonDataNew);
                        }

                    }
                    if (dataList.size() > 0) {
                        LatestTyphoonData typhoonData = dataList.get(0);
                        if (typhoonData != null) {
                            String no = typhoonData.getId();
                            String name = typhoonData.getName();
                            String bjLastProductTime = DateUtils.utcToBj(typhoonData.getMinTime().substring(0, typhoonData.getMinTime().lastIndexOf(".")), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                            String notice = "台风通知: 第" + no.substring(2) + "号台风\"" + name + "\"生成(" + bjLastProductTime + ")";
                            List<String> list = new ArrayList<>();
                            list.add(notice);
                            tvEmergencyView.addNotice(list);
                            tvEmergencyView.setOnNoticeClickListener(new TextNoticeView.OnNoticeClickListener() {
                                @Override
                                public void onNoticeClick(int position, String notice) {
                                    Intent intent = new Intent(MainActivity_HD.this, TyphoonActivity.class);
                                    startActivity(intent);
                                }
                            });
                            tvEmergencyView.startFlipping();
                            llEmergency.setVisibility(View.VISIBLE);
                        } else {
                            llEmergency.setVisibility(View.GONE);
                        }
                    } else {
                        llEmergency.setVisibility(View.GONE);
                    }
                } else {
                    llEmergency.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Clears the warning ticker, then requests warnings issued in the last 24 hours with empty
     * filters. The window is formatted as "yyyyMMddHHmmss" for the start and the end. Matching
     * warnings become ticker lines and are also passed to addTopMap for the pop-up check.
     */
    public void getNoticeWarnData() {
        tvNoticeView.removeAllViews();
        long nowTime = new Date().getTime();
        String startTime = DateUtils.format(DateUtils.addHours(nowTime, -24), "yyyyMMddHHmmss");
        final String endTime = DateUtils.format(nowTime, "yyyyMMddHHmmss");


        RetrofitUtil.getService(ForecastService.class).getWarnData(startTime, endTime, "", "", "")
                .enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
                    @Override
                    protected void onSuccess(final List<MetroWarnReponse> result) {
                        if (result != null) {
                            List<MetroWarnReponse> list = new ArrayList<>();
                            final String nowTimeStr = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                            for (int i = 0; i < result.size(); i++) {
                                MetroWarnReponse metroWarnReponse = result.get(i);
                                // Both strings use the fixed-width "yyyy-MM-dd HH:mm:ss" form, so
                                // string order equals time order. A warning whose ftime is at or
                                // after now is still in force and is kept.
                                if (nowTimeStr.compareTo(metroWarnReponse.getFtime()) <= 0) {
                                    list.add(metroWarnReponse);
                                }
                            }
                            if (list.size() > 0) {
                                List<String> noticeList = new ArrayList<>();
                                final List<MetroWarnReponse> warnBeans = new ArrayList<>();


                                for (int i = 0; i < list.size(); i++) {
                                    MetroWarnReponse metroWarnReponse = list.get(i);
                                    String warnclass = metroWarnReponse.getWarnclass();
                                    String warntype = metroWarnReponse.getWarntype();
                                    String pid = metroWarnReponse.getPid();

                                    StringBuffer sb = new StringBuffer();
                                    String sta = "";
                                    // A warning is shown when any of its comma-separated station
                                    // ids starts with adCode. The break stops after the first
                                    // match, so each warning adds at most one line. warnBeans
                                    // grows in step with noticeList, so a tapped line's position
                                    // finds its warning.
                                    String[] staids = metroWarnReponse.getStaids().split(",");
                                    for (String admincode : staids) {
                                        if (admincode.startsWith(adCode)) {
                                            sta = "";
                                            // pid "81", "82" or "83" appends the suffix "(省)",
                                            // "(市)" or "(县)"; any other pid adds no suffix.
                                            if ("81".equals(pid)) {
                                                sta = "(" + "省" + ")";
                                            } else if ("82".equals(pid)) {
                                                sta = "(" + "市" + ")";
                                            } else if ("83".equals(pid)) {
                                                sta = "(" + "县" + ")";
                                            }
                                            sb.append(warntype).append(warnclass).append("预警").append(sta);
                                            noticeList.add(sb.toString());
                                            warnBeans.add(metroWarnReponse);
                                            break;

                                        }
                                    }
                                }
                                // If warnings are in force but none matches adCode, nothing is
                                // shown, and the ticker stays emptied from the start of this
                                // method.
                                if (noticeList.size() > 0) {
                                    tvNoticeView.setVisibility(View.VISIBLE);
                                    tvNoticeView.addNotice(noticeList);
                                    tvNoticeView.startFlipping();
                                    tvNoticeView.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
                                        @Override
                                        public void onNoticeClick(int position, String notice) {
                                            MetroWarnReponse metroWarnReponse = warnBeans.get(position);
                                            Intent intent = new Intent(MainActivity_HD.this, MapMetroWarnActivity.class);
                                            intent.putExtra("metro", metroWarnReponse);
                                            startActivity(intent);
                                        }
                                    });
                                    // addTopMap receives every warning still in force, not only
                                    // those matching adCode, and applies its own city filter.
                                    addTopMap(list);
                                }
                            } else {
                                tvNoticeView.stopFlipping();
                                tvNoticeView.removeAllViews();
                                tvNoticeView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });

    }

    /**
     * Pops up warnings for the auto-located city that have not been shown before. It takes the
     * cityCode of the entry whose locationCity is "自动定位" (the last such entry wins) and returns
     * when there is none. It then keeps current warnings whose staids text contains that code,
     * drops pids already recorded in SpUtil's warn list, and records the rest before showing the
     * dialog.
     */
    private void addTopMap(List<MetroWarnReponse> data) {
        PushDialog pushDialog = new PushDialog();
        List<MetroWarnReponse> filterWarnList = new ArrayList<>();
        String cityCode = null;
        for (CityManageNew cm : mCityManageList) {
            if(!TextUtils.isEmpty(cm.getLocationCity())){
                if (cm.getLocationCity().equals("自动定位")) {
                    cityCode = cm.getCityCode();

                }
            }
        }
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }
        final String nowTimeStr = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        for (MetroWarnReponse metro : data) {
            if (nowTimeStr.compareTo(metro.getFtime()) <= 0) {
                // A plain substring test over the whole comma-separated staids text, not a per-id
                // comparison.
                if (metro.getStaids().contains(cityCode)) {
                    filterWarnList.add(metro);
                }
            }
        }
        String spWarn = SpUtil.getWarn(this);
        if (filterWarnList.size() > 0) {
            try {
                if (!TextUtils.isEmpty(spWarn)) {
                    // For example, a stored value "a,b" with remaining warnings of pid a and c
                    // removes a, keeps c, and the saved list later becomes "a,b,c".
                    String[] spWarns = spWarn.split(",");
                    if (spWarns.length > 0) {
                        // drop warnings whose pid has already been shown
                        Iterator<MetroWarnReponse> iterator = filterWarnList.iterator();
                        while (iterator.hasNext()) {
                            MetroWarnReponse metro = iterator.next();
                            if (Arrays.asList(spWarns).contains(metro.getPid())) {
                                iterator.remove();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while filtering ends the method without saving pids or showing the
                // dialog.
                return;
            }


            Map<String, List<MetroWarnReponse>> map = new HashMap<>();
            for (MetroWarnReponse metroWarnReponse : filterWarnList) {


                // Each remaining warning appends its pid, so two warnings sharing a pid add it
                // twice. They are also grouped by pid in map, where the first entry of each group
                // supplies the summary line.
                String pid = metroWarnReponse.getPid();
                if (TextUtils.isEmpty(spWarn)) {
                    spWarn = pid;
                } else {
                    spWarn = spWarn + "," + pid;
                }
                if (map.containsKey(pid)) {
                    List<MetroWarnReponse> metroWarnReponses = map.get(pid);
                    metroWarnReponses.add(metroWarnReponse);
                } else {
                    List<MetroWarnReponse> metroWarnReponses = new ArrayList<>();
                    metroWarnReponses.add(metroWarnReponse);
                    map.put(pid, metroWarnReponses);
                }
            }
            // The pids are saved before the station check below, so they count as shown even for
            // stations that never get the dialog.
            SpUtil.saveWarn(this, spWarn);
            List<String> warnList = new ArrayList<>();
            Set<String> strings = map.keySet();
            for (String key : strings) {
                List<MetroWarnReponse> metroWarnReponses = map.get(key);
                MetroWarnReponse metroWarnReponse = metroWarnReponses.get(0);
                warnList.add(metroWarnReponse.getWarntype().toString() + metroWarnReponse.getWarnclass() + "预警 --" + metroWarnReponse.getContent());
            }

            String info = SpUtil.getUserStaInfo(this);
            StaInfoBean staInfoBean = new Gson().fromJson(info, StaInfoBean.class);
            String stationName = staInfoBean.getName();
            // Stations whose name contains "襄阳" never get the pop-up. For the others, the size
            // check returns when every warning was removed as already shown.
            if (stationName.indexOf("襄阳") == -1) {
                if (filterWarnList.size() <= 0) {
                    return;
                }
                pushDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_style);
                pushDialog.setData(filterWarnList);
                pushDialog.show(getSupportFragmentManager(), "tag");
            }

        }
    }

    /**
     * Returns the first entry of levelArray found in str, followed by "级", or "" when none occurs.
     * Longer numerals come first so a short one cannot match inside them: "VIII" returns "VIII级",
     * whereas checking "V" first would have given "V级". "IX" passes "VIII", "VII", "III" and "IV"
     * before matching. The escaped characters are checked after the plain letters.
     */
    public String getEmergencyLevel(String str) {
        String[] levelArray = new String[]{"VIII", "VII", "III", "IV", "IX", "VI", "II", "V", "I", "\u2160", "\u2161", "\u2172", "\u2162", "\u2163", "\u2165", "\u2166", "\u2167", "\u2168"};
        for (int i = 0; i < levelArray.length; i++) {
            String level = levelArray[i];
            if (str.contains(level)) {
                return level + "级";
            }
        }
        return "";
    }

    /**
     * Fetches emergency documents and shows their file names in the emergency ticker. Each
     * response item adds exactly one name, in order, so a tapped position indexes response
     * directly. Typhoon notices open the typhoon screen, and others open the PDF of that item's
     * forecastProduct.
     */
    public void getEmergencyData() {
        RetrofitUtil.getService(DocumentService.class)
                .emergency()
                .enqueue(new DefaultCallBack<List<EmergencyBean>>() {
                    @Override
                    protected void onSuccess(final List<EmergencyBean> response) {
                        if (response != null && response.size() > 0) {
                            List<String> names = new ArrayList<>();

                            for (int i = 0; i < response.size(); i++) {
                                String filename = response.get(i).getFilename();
                                // Everything from the first "." on is removed, so "X.pdf" becomes
                                // "X".
                                if (filename.contains(".")) {
                                    filename = filename.substring(0, filename.indexOf("."));
                                }
                                if (filename.indexOf("台风通知") != -1) {
                                    names.add(filename);
                                } else {
                                    if (filename.contains("气象局")) {
                                        // Adding 3 skips the three characters of "气象局", so "X气象局Y"
                                        // becomes "Y". Names containing "台风通知" skip this trim and
                                        // stay whole, which the click handler relies on to
                                        // recognise them.
                                        filename = filename.substring(filename.indexOf("气象局") + 3, filename.length());
                                    }
                                    names.add(filename);
                                }
                            }
                            if (names.size() > 0) {
                                tvEmergencyView.addNotice(names);
                                tvEmergencyView.startFlipping();
                                tvEmergencyView.setOnNoticeClickListener(new TextNoticeView.OnNoticeClickListener() {
                                    @Override
                                    public void onNoticeClick(int position, String notice) {
                                        if (notice.indexOf("台风通知") != -1) {
                                            Intent intent = new Intent(MainActivity_HD.this, TyphoonActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(MainActivity_HD.this, PdfActivity.class);
                                            intent.putExtra("title", "应急响应");
                                            intent.putExtra("path", response.get(position).getForecastProduct());
                                            startActivity(intent);
                                        }

                                    }
                                });
                                llEmergency.setVisibility(View.VISIBLE);
                            } else {
                                llEmergency.setVisibility(View.GONE);
                            }
                        } else {
                            // A null or empty reply hides the emergency bar.
                            llEmergency.setVisibility(View.GONE);
                        }
                    }
                });
    }


}
