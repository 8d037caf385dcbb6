/*
 * Runs the app's splash screen. On creation it requests the permissions it needs, shows a
 * region-specific background from image files cached in the app's "welcome" folder, and downloads
 * fresh copies of those images. Once all permissions are granted, it registers a connectivity
 * receiver. That receiver calls checkNetwork, which refreshes the user's modules and extra modules
 * and then asks for a single location fix. A fix is resolved into an area by a server call, stored
 * in AppGlobal and LocationCache, and turned into a weather entry. Then a three-second countdown
 * on the shared handler posts the navigation runnable. After the third failed fix, the code falls
 * back to a fixed default area before the countdown starts.
 */
package com.fensarel.nwapp_ds;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.live.CurrentWeather;
import com.fensarel.nwapp_ds.bean.push.PushMsg;
import com.fensarel.nwapp_ds.bean.response.FindAreaByLatLon;
import com.fensarel.nwapp_ds.bean.user.ChildrenBean;
import com.fensarel.nwapp_ds.bean.user.CustomerBean;
import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.bean.user.UserExtraModelBean;
import com.fensarel.nwapp_ds.cache.LocationCache;
import com.fensarel.nwapp_ds.citymanager.AppGlobal;
import com.fensarel.nwapp_ds.citymanager.CityManageNew;
import com.fensarel.nwapp_ds.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_ds.ezhou.MainActivityE_HD;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RestResult;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.net.api.UserService;
import com.fensarel.nwapp_ds.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_ds.update.UpdateUtil;
import com.fensarel.nwapp_ds.user.login.LoginActivity;
import com.fensarel.nwapp_ds.util.NetUtil;
import com.fensarel.nwapp_ds.util.PushDBOperate;
import com.fensarel.nwapp_ds.util.SamplePresenter;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.Utils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.configuration.PermissionConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the location library's LocationListener so that the LocationManager built in
 * initLocation reports fixes and failures to this activity. The SampleView methods at the end have
 * empty bodies, and getText returns null.
 */
public class WelcomeActivity extends AppCompatActivity implements
    LocationListener, SamplePresenter.SampleView {
  private LinearLayout ll;
  private ImageView welcome_bg;

  private LocationManager locationManager;
  /**
   * Never reset, so the count runs across every initLocation call made during this activity's
   * life.
   */
  private int locationTimes = 0;//记录定位次数
  private static final String TAG = "WelcomeActivity";
  private TextView tvJump, tvVersion;
  /**
   * Seconds shown on the skip label. startMainActivity sets it back to 3, and each countdown
   * message lowers it by one, whether or not the label is updated.
   */
  private int time = 3;

  /**
   * Registered only after every requested permission is granted. Each connectivity broadcast it
   * receives runs checkNetwork again, so module, extra-module and location requests can be sent
   * more than once.
   */
  class NetworkChange extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      checkNetwork();
    }
  }

  private IntentFilter filter;
  private NetworkChange networkChange;

  /**
   * Built with no Looper argument, so it is bound to the thread that constructs the activity.
   * Message what 1 drives the countdown label. The navigation runnable is posted to this same
   * handler, so the skip button and startMainActivity can cancel it.
   */
  private final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        if (time > 0) {
          tvJump.setText(time + "s | 跳过");
          // With time starting at 3, the ticks at 1 s, 2 s and 3 s show "3s", "2s" and "1s" and
          // reschedule. The tick at 4 s finds time at 0, so it sets no text and schedules nothing.
          handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
        }
        time--;
      }
      super.handleMessage(msg);
    }
  };

  /**
   * checkPermissions checks each entry, and those still needing a request go out in one batch. The
   * same list is checked again on return from the app settings page.
   */
  protected String[] needPermissions = {
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.INTERNET,
      Manifest.permission.CAMERA,
      Manifest.permission.READ_PHONE_STATE,
      android.Manifest.permission.RECORD_AUDIO,
  };
  /**
   * Matched in onRequestPermissionsResult. The next three codes tell onActivityResult which
   * settings page returned: the app details page re-checks permissions, the network page re-checks
   * the network, and the location page restarts the location request.
   */
  private static final int PERMISSON_REQUESTCODE = 0;
  private static final int NET_SETTING_REQUEST_CODE = 1;
  private static final int SETTING_NETWORK_REQUESTCODE = 2;
  private static final int LOCATION_SETTING_REQUEST_CODE = 3;

  /**
   * Holds the no-network dialog so that a later checkNetwork call with a connection can dismiss
   * it. Each new no-network dialog replaces the reference.
   */
  private AlertDialog dialog;

  /**
   * Chooses the next screen. A user who is not logged in goes to LoginActivity. Deptype "1" goes
   * to MainActivity. Any other deptype picks one of two main screens from the stored station and
   * customer cities. Both branches call finish, so Back does not return to the splash screen.
   */
  private final Runnable runnable = new Runnable() {
    @Override
    public void run() {
      if (SpUtil.isLogin(WelcomeActivity.this)) {
        String deptype = SpUtil.getDeptype(WelcomeActivity.this);
        if ("1".equals(deptype)) {
          startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        } else {
          // When deptype is not "1", the stored station info is JSON that parses to a bean with
          // city and county set, or empty when the user has no station.
          String userStaInfo = SpUtil.getUserStaInfo(WelcomeActivity.this);
          StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
          CustomerBean customerBean = SpUtil.getCustomerBean(WelcomeActivity.this);
          // The station checks use contains, so a city such as "荆门市" matches. The customer check
          // uses equals, so only an exact "东宝区" selects MainActivityE_HD. Every other logged-in
          // case with a non-"1" deptype opens MainActivity_HD.
          if ((staInfoBean != null && (staInfoBean.getCity().contains("荆门") || staInfoBean.getCity().contains("鄂州")
              || staInfoBean.getCounty().contains("郧西"))) || (customerBean != null && customerBean.getCity()
              .equals("东宝区"))) {
            startActivity(new Intent(WelcomeActivity.this, MainActivityE_HD.class));
          } else {
            startActivity(new Intent(WelcomeActivity.this, MainActivity_HD.class));
          }
        }
        finish();
      } else {
        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
        finish();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.welcome_layout);
    //保存一个标识，用来标识应用是第一次启动，还是第二次启动
    if (SpUtil.getFirst(this)) {
      //第一次启动，初始化本地保存的所有模块信息就行了
      SpUtil.putFirst(this, false);
      SpUtil.saveModel(this, "");
      SpUtil.saveModelUser(this, "", SpUtil.getUserId(this));
    }
    //这里为了不规则申请权限，申请之后直接执行网络判断，去初始化
    checkPermissions(needPermissions);
    tvJump = findViewById(R.id.tv_jump);
    ll = findViewById(R.id.ll);
    hideBottomUIMenu();
    tvVersion = findViewById(R.id.tv_version);
    welcome_bg = findViewById(R.id.welcome_bg);
    tvVersion.setText(UpdateUtil.getVersionText(this));
    // Cancels the pending delayed post and runs the navigation at once. This way the runnable
    // starts only one screen, even if the three-second post was already queued. Countdown messages
    // are not removed here; onDestroy removes them after finish.
    tvJump.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 0);
      }
    });
    String userStaInfo = SpUtil.getUserStaInfo(this);
    // This local shadows the locationManager field. It asks for Tencent fixes every 10000 ms on
    // the main looper, and the listener only logs them. The area lookup uses the fixes that arrive
    // in onLocationChanged.
    TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
    TencentLocationRequest request = TencentLocationRequest.create();
    request.setInterval(10000);
    locationManager.requestLocationUpdates(request, new TencentLocationListener() {
      @Override
      public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        Log.e("test", "腾讯定位：" + tencentLocation.getLongitude() + "   "
                + tencentLocation.getLatitude());
      }

      @Override public void onStatusUpdate(String s, int i, String s1) {

      }
    }, Looper.getMainLooper());

    // Runs for every user, including logged-out users, so db.png is refreshed on each launch
    // whatever the region.
    downDBImg();//默认加载东宝的图片
    // With no stored station info, only the download above happens, and the background stays as
    // the layout sets it.
    if (!TextUtils.isEmpty(userStaInfo)) {
      StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
      String department = staInfoBean.getName();
      CustomerBean customerBean = SpUtil.getCustomerBean(this);
      // A customer city containing "东宝" with a cached db.png skips the whole department logic
      // below. It hides ll and shows the cached file.
      if (customerBean != null && customerBean.getCity().contains("东宝") && new File
          (getExternalFilesDir("welcome").getAbsolutePath(), "db.png").exists()) {
        ll.setVisibility(View.GONE);
        Glide.with(WelcomeActivity.this)
            .load((new File(getExternalFilesDir("welcome").getAbsolutePath(), "db.png")))
            .into(welcome_bg);
      } else {
        // Two chains run in turn. The first starts a download for the matched region. The second
        // shows that region's cached file if it exists, and for most regions starts the same
        // download again. Within each chain the first name found wins, so a department containing
        // both "武汉" and "黄陂" takes the 武汉 branch.
        if (!TextUtils.isEmpty(department)) {
          if (department.indexOf("孝感") != -1) {
            findViewById(R.id.iv_edge).setVisibility(View.VISIBLE);
          } else if (department.indexOf("襄阳") != -1) {
            downXyImg();
          } else if (department.indexOf("咸宁") != -1) {
            // 咸宁 shows the xn overlay view even when no cached xn.png exists yet.
            downXNImg();
            findViewById(R.id.xn).setVisibility(View.VISIBLE);
          } else if (department.indexOf("武汉") != -1) {
            downWHImg();
          } else if (department.indexOf("鄂州") != -1) {
            downEZImg();
          } else if (department.indexOf("郧西") != -1) {
            downYXImg();
          } else if (department.indexOf("荆门") != -1) {
            downJMImg();
          } else if (department.indexOf("东宝") != -1) {
            // For a 东宝 department this is the second download request in this onCreate, after the
            // default one above.
            downDBImg();
          } else if (department.indexOf("黄陂") != -1) {
            // 黄陂 shares the 武汉 image file and download.
            downWHImg();
          }

          // 孝感 has no image file; it only shows iv_edge, which the first chain has already done.
          if (department.indexOf("孝感") != -1) {
            findViewById(R.id.iv_edge).setVisibility(View.VISIBLE);
          } else if (department.indexOf("襄阳") != -1 && new File(getExternalFilesDir("welcome")
              .getAbsolutePath(), "xy.png").exists()) {
            Glide.with(WelcomeActivity.this)
                .load((new File(getExternalFilesDir("welcome").getAbsolutePath(), "xy.png")))
                .into(welcome_bg);
            downXyImg();
          } else if (department.indexOf("咸宁") != -1 && new File(getExternalFilesDir("welcome")
              .getAbsolutePath(), "xn.png").exists()) {
            Glide.with(WelcomeActivity.this)
                .load((new File(getExternalFilesDir("welcome").getAbsolutePath(), "xn.png")))
                .into(welcome_bg);
          } else if (department.indexOf("武汉") != -1 && new File(getExternalFilesDir("welcome")
              .getAbsolutePath(), "wh.png").exists()) {
            // 武汉, 鄂州, 郧西, 荆门 and 东宝 hide ll when their cached image is shown. 襄阳, 咸宁 and 黄陂 leave
            // it visible.
            ll.setVisibility(View.GONE);
            Glide.with(WelcomeActivity.this)
                .load((new File(getExternalFilesDir("welcome").getAbsolutePath(), "wh.png")))
                .into(welcome_bg);
            downWHImg();
          } else if (department.indexOf("鄂州") != -1 && new File(getExternalFilesDir("welcome")
              .getAbsolutePath(), "ez.png").exists()) {
            ll.setVisibility(View.GONE);
            Glide.with(WelcomeActivity.this)
                .load((new File(getExternalFilesDir("welcome").getAbsolutePath(), "ez.png")))
                .into(welcome_bg);
            downEZImg();
          } else if (department.indexOf("郧西") != -1 && new File(getExternalFilesDir("welcome")
              .getAbsolutePath(), "yx.png").exists()) {
            ll.setVisibility(View.GONE);
            Glide.with(WelcomeActivity.this)
                .load((new File(getExternalFilesDir("welcome").getAbsolutePath(), "yx.png")))
                .into(welcome_bg);
            downYXImg();
          } else if (department.indexOf("荆门") != -1 && new File(getExternalFilesDir("welcome")
              .getAbsolutePath(), "jm.png").exists()) {
            ll.setVisibility(View.GONE);
            Glide.with(WelcomeActivity.this)
                .load((new File(getExternalFilesDir("welcome").getAbsolutePath(), "jm.png")))
                .into(welcome_bg);
            downJMImg();
          } else if (department.indexOf("东宝") != -1 && new File(getExternalFilesDir("welcome")
              .getAbsolutePath(), "db.png").exists()) {
            ll.setVisibility(View.GONE);
            Glide.with(WelcomeActivity.this)
                .load((new File(getExternalFilesDir("welcome").getAbsolutePath(), "db.png")))
                .into(welcome_bg);
            downDBImg();
          } else if (department.indexOf("黄陂") != -1 && new File(getExternalFilesDir("welcome")
              .getAbsolutePath(), "wh.png").exists()) {
            Glide.with(WelcomeActivity.this)
                .load((new File(getExternalFilesDir("welcome").getAbsolutePath(), "wh.png")))
                .into(welcome_bg);
            downWHImg();
          }
        }
      }
    }
  }

  /**
   * Downloads the 襄阳 image into Glide's cache file, then copies it to welcome/xy.png.
   * FileOutputStream truncates an existing xy.png, so no delete is needed. Copy errors are logged
   * and a partly written xy.png is deleted.
   */
  private void downXyImg() {
    // Unlike the other download methods, this one delivers the downloaded File straight to a
    // SimpleTarget instead of using a RequestListener with preload.
    Glide.with(this)
        .downloadOnly()//downloadOnly()只下载到本地
        .load(RetrofitUtil.host + "mobile/iPhone8Plus.png")
        .into(new SimpleTarget<File>() {
          @Override
          public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File>
              transition) {
            if (resource != null) {
                File xyFile = new File(getExternalFilesDir("welcome").getAbsolutePath(), "xy.png");
                try {
                  copyFileUsingStream(resource, xyFile);
                } catch (FileNotFoundException e) {
                  // A stream that could not be opened left xy.png as it was.
                  e.printStackTrace();
                } catch (IOException e) {
                  e.printStackTrace();
                  xyFile.delete();
                }
              }
            }
        });
  }

  /**
   * downloadOnly stores the server image as a file in Glide's cache. preload starts the request
   * without a view. When the file is ready, the listener copies it over wh.png, which onCreate
   * later reads for 武汉 and 黄陂 departments. A failed load logs nothing and leaves the old wh.png in
   * place.
   */
  private void downWHImg() {
    Glide.with(this).downloadOnly().load(RetrofitUtil.host + "mobile/android_wh.png")
        .listener(new RequestListener<File>() {
          @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
              Target<File> target,
              boolean isFirstResource) {
            return false;
          }

          @Override
          public boolean onResourceReady(File resource, Object model, Target<File> target,
              DataSource dataSource, boolean isFirstResourcce) {

            File file = new File(getExternalFilesDir("welcome").getAbsolutePath(),
                "wh.png");//保存武汉、黄陂的欢迎页图片信息
            // Once the old file is deleted, a copy that then throws leaves wh.png missing or
            // partial until a later download succeeds.
            if (file.exists()) {
              file.delete();//保证原来的图片被删除掉
            }
            try {
              copyFileUsingStream(resource, new File(getExternalFilesDir("welcome")
                  .getAbsolutePath(), "wh.png"));
            } catch (IOException e) {
              e.printStackTrace();
            }
            // Returning false tells Glide the listener did not consume the result, so it still
            // goes on to the preload target.
            return false;
          }
        }).preload();//preload()只下载到本地
  }

  /**
   * Same download-then-copy pattern as downWHImg, writing ez.png for onCreate's 鄂州 branch.
   */
  private void downEZImg() {
    Glide.with(this).downloadOnly().load(RetrofitUtil.host + "mobile/android_ez.png")
        .listener(new RequestListener<File>() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model,
              Target<File> target,
              boolean isFirstResource) {
            return false;
          }

          @Override
          public boolean onResourceReady(File resource, Object model, Target<File> target,
              DataSource dataSource, boolean isFirstResourcce) {

            File file = new File(getExternalFilesDir("welcome").getAbsolutePath(), "ez.png");//保存鄂州app的欢迎页图片信息
            if (file.exists()) {
              file.delete();//保证原来的图片被删除掉
            }
            try {
              copyFileUsingStream(resource, new File(getExternalFilesDir("welcome")
                  .getAbsolutePath(), "ez.png"));
            } catch (IOException e) {
              e.printStackTrace();
            }
            return false;
          }
        }).preload();
  }

  /**
   * Same download-then-copy pattern, writing yx.png. It alone among the file downloads sets
   * DiskCacheStrategy.NONE and skips the memory cache, where the others keep Glide's defaults.
   */
  private void downYXImg() {
    Glide.with(this).downloadOnly().load(RetrofitUtil.host + "mobile/android_yx.png")
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        //跳过内存缓存
        .skipMemoryCache(true)
        .listener(new RequestListener<File>() {
          @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
              Target<File> target,
              boolean isFirstResource) {
            return false;
          }

          @Override
          public boolean onResourceReady(File resource, Object model, Target<File> target,
              DataSource dataSource, boolean isFirstResourcce) {

            File file = new File(getExternalFilesDir("welcome").getAbsolutePath(), "yx.png");//保存郧西app的欢迎页图片信息
            if (file.exists()) {
              file.delete();//保证原来的图片被删除掉
            }
            try {
              copyFileUsingStream(resource, new File(getExternalFilesDir("welcome")
                  .getAbsolutePath(), "yx.png"));
            } catch (IOException e) {
              e.printStackTrace();
            }
            return false;
          }
        }).preload();
  }

  /**
   * Same download-then-copy pattern, writing db.png. onCreate calls it on every launch and again
   * for 东宝 departments.
   */
  private void downDBImg() {
    Glide.with(this).downloadOnly().load(RetrofitUtil.host + "mobile/android_db.png")
        .listener(new RequestListener<File>() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model,
              Target<File> target,
              boolean isFirstResource) {
            return false;
          }

          @Override
          public boolean onResourceReady(File resource, Object model, Target<File> target,
              DataSource dataSource, boolean isFirstResourcce) {

            File file = new File(getExternalFilesDir("welcome").getAbsolutePath(), "db.png");//保存东宝app的欢迎页图片信息
            if (file.exists()) {
              file.delete();//保证原来的图片被删除掉
            }
            try {
              copyFileUsingStream(resource, new File(getExternalFilesDir("welcome")
                  .getAbsolutePath(), "db.png"));
            } catch (IOException e) {
              e.printStackTrace();
            }
            return false;
          }
        }).preload();
  }

  /**
   * Same download-then-copy pattern, writing jm.png for onCreate's 荆门 branch.
   */
  private void downJMImg() {
    Glide.with(this).downloadOnly().load(RetrofitUtil.host + "mobile/android_jm.png")
        .listener(new RequestListener<File>() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model,
              Target<File> target,
              boolean isFirstResource) {
            return false;
          }

          @Override
          public boolean onResourceReady(File resource, Object model, Target<File> target,
              DataSource dataSource, boolean isFirstResourcce) {
            File file = new File(getExternalFilesDir("welcome").getAbsolutePath(), "jm.png");//保存荆门app的欢迎页图片信息
            if (file.exists()) {
              file.delete();//保证原来的图片被删除掉
            }
            try {
              copyFileUsingStream(resource, new File(getExternalFilesDir("welcome")
                  .getAbsolutePath(), "jm.png"));
            } catch (IOException e) {
              e.printStackTrace();
            }
            return false;
          }
        }).preload();
  }

  /**
   * Unlike the file downloads, this decodes the image into a Bitmap with no disk or memory
   * caching. saveFile then re-encodes it as xn.png on a worker thread. Any exception thrown while
   * handing off to saveFile is swallowed, and a failed load only runs the default handling.
   */
  private void downXNImg() {
    Glide.with(this).asBitmap()
            .load(RetrofitUtil.host + "mobile/android_xn.png")
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
          try {
            saveFile(resource, "welcome", "xn.png");
          } catch (Exception e) {
          }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
          super.onLoadFailed(errorDrawable);
        }
      });
  }

  /**
   * 存储到sd卡，在子线程中写入
   *
   * @param bitmap 位图
   * @param dir    目录
   * @param name   文件名
   */
  private void saveFile(final Bitmap bitmap, final String dir, final String name) {
    Log.e("test","saveFile" + name);
    // Encoding and writing run on a new thread to keep them off the main thread, and IO errors are
    // logged. PNG is lossless, so the quality value 100 has no effect.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          File appDir = new File(getExternalFilesDir(dir).getAbsolutePath(),
              name);
          //如果图片已存在的话，删除一下
          if (appDir.exists()) {
            boolean delete = appDir.delete();
          }
          // File.length returns 0 for a file that does not exist, so after a successful delete
          // this logs a length of 0.
          Log.e("test","saveFile" + appDir.length());
          // try-with-resources closes the buffered stream, and with it the file stream, after the
          // flush or when the flush throws.
          try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(appDir))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Copies source to dest through a 1024-byte buffer. FileOutputStream creates or truncates dest.
   * For example, a 2500-byte file is written as 1024, 1024 and 452 bytes, and then read returns -1
   * and the loop stops. If opening dest fails, the finally block still closes the input stream,
   * and the IOException goes to the caller.
   */
  private static void copyFileUsingStream(File source, File dest) throws IOException {
    InputStream is = null;
    OutputStream os = null;
    try {
      is = new FileInputStream(source);
      os = new FileOutputStream(dest);
      byte[] buffer = new byte[1024];
      int len = 0;
      while ((len = is.read(buffer)) > 0) {
        os.write(buffer, 0, len);
      }
    } finally {
      if (is != null) {
        is.close();
      }
      if (os != null) {
        os.close();
      }
    }
  }

  private void startMainActivity() {
    // A later call restarts the countdown and the navigation post, so only one of each is pending.
    handler.removeMessages(1);
    handler.removeCallbacks(runnable);
    time = 3;
    // The first tick comes 1 s after this call. The runnable at 3 s navigates while the label
    // reads "1s".
    handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
    handler.postDelayed(runnable, 3000);
  }

  /**
   * On API 12 to 20 only the status bar is hidden. On API 21 and later, content is also laid out
   * behind a transparent status bar. API 11 and lower get no change.
   */
  protected void hideBottomUIMenu() {
    //全屏显示，状态栏透明
    if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 21) { // lower api
      View v = this.getWindow().getDecorView();
      v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    } else if (Build.VERSION.SDK_INT >= 21) {
      View decorView = getWindow().getDecorView();
      int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
          View.SYSTEM_UI_FLAG_FULLSCREEN;
      decorView.setSystemUiVisibility(option);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
  }

  /**
   * Builds a new LocationManager on each call and replaces the field with it. It is called from
   * checkNetwork, from the no-network dialog's ignore button, on return from location settings,
   * and on each retry. get() starts one request, and the result comes back through
   * onLocationChanged or onLocationFailed.
   */
  private void initLocation() {
    Log.e("test", "initLocation");

    locationManager = new LocationManager.Builder(getApplicationContext())
        .configuration(getLocationConfiguration())
        .activity(this)
        .notify(this)
        .build();
    locationManager.get();

  }

  /**
   * With keepTracking false, the manager delivers one result and does not keep tracking. It asks
   * only for fine location and tries Google Play Services first. When those are unavailable, it
   * falls back to the default providers without prompting the user to install them. Play Services
   * waits 5000 ms. The default providers accept a fix up to 5 minutes old, the same 300000 ms as
   * the required time interval, and two provider wait periods of 5 s each are set.
   */
  public LocationConfiguration getLocationConfiguration() {
    return new LocationConfiguration.Builder()
        .keepTracking(false)
        .askForPermission(new PermissionConfiguration.Builder()
            .rationaleMessage("Gimme the permission!")
            .requiredPermissions(new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION })
            .build())
        .useGooglePlayServices(new GooglePlayServicesConfiguration.Builder()
            .fallbackToDefault(true)
            .askForGooglePlayServices(false)
            .askForSettingsApi(true)
            .failOnSettingsApiSuspended(false)
            .ignoreLastKnowLocation(false)
            .setWaitPeriod(5000L)
            .build())
        .useDefaultProviders(new DefaultProviderConfiguration.Builder()
            .requiredTimeInterval(300000)
            .requiredDistanceInterval(0)
            .acceptableAccuracy(5.0f)
            .acceptableTimePeriod(5 * 60 * 1000)
            .gpsMessage("Turn on GPS?")
            .setWaitPeriod(3, 5 * 1000)
            .setWaitPeriod(2, 5 * 1000)
            .build())
        .build();
  }

  /**
   * Fetches the current weather for the area's coordinates and stores an "自动定位" entry in
   * LocationCache and in the weather database. A reply whose message is not "ok" stores nothing. A
   * failed call stores a placeholder with "--℃" and "暂无" and sets no city code.
   */
  private void addPosition(FindAreaByLatLon appLocation) {
    if (appLocation != null) {
      RetrofitUtil.getService(MonitorService.class)
          .currentWeatherByLatLon(appLocation.getLat(), appLocation.getLon())
          .enqueue(new DefaultCallBack<com.fensarel.nwapp_ds.bean.live.Message>() {
            @Override
            protected void onSuccess(com.fensarel.nwapp_ds.bean.live.Message message) {
              CityManageNew cmn = new CityManageNew();
              if ("ok".equals(message.getMsg())) {
                CurrentWeather currentWeather = message.getResult();
                cmn.setCityName("自动定位");
                if (currentWeather.getMain() != null) {
                  float temp = currentWeather.getMain().getTemperature();
                  // Values at or beyond the ±999 limits are treated as missing. For example, 1000
                  // gives "--℃", while 25.5 gives "25.5℃".
                  if (temp > 999 || temp <= -999) {
                    cmn.setTemp("--℃");
                  } else {
                    cmn.setTemp(currentWeather.getMain().getTemperature() + "℃");
                  }
                } else {
                  cmn.setTemp("--℃");
                }
                if (currentWeather.getWeather() != null) {
                  cmn.setWeatherType(currentWeather.getWeather().getWeatherMsg());
                  cmn.setWeatherCode(String.valueOf(currentWeather.getWeather().getWeatherCode()));
                } else {
                  cmn.setWeatherType("暂无");
                  cmn.setWeatherCode("0");
                }
                //经纬度
                cmn.setLat(appLocation.getLat());
                cmn.setLon(appLocation.getLon());
                //城市编码
                cmn.setCityCode(appLocation.getAdCode());
                cmn.setLocationCity("自动定位");
                // The success path tests the province in the weather reply with contains. The
                // failure path below instead requires the area's own province to equal "湖北省"
                // exactly.
                if (currentWeather.getLocal().getProvince().contains("湖北")) {
                  cmn.setHubei(true);
                } else {
                  cmn.setHubei(false);
                }
                LocationCache.put(cmn);
                //存入数据库
                WeatherDBOperate.getInstance().saveCityManage(cmn);
              }
            }
            @Override
            protected void onFail(Call<com.fensarel.nwapp_ds.bean.live.Message> call, Throwable error) {
              Log.d(TAG, "onFail: 加载失败");
              CityManageNew cmn = new CityManageNew();
              cmn.setCityName("自动定位");
              cmn.setTemp("--℃");
              cmn.setWeatherType("暂无");
              cmn.setWeatherCode("0");
              //经纬度
              cmn.setLat(appLocation.getLat());
              cmn.setLon(appLocation.getLon());
              cmn.setLocationCity("自动定位");
              if ("湖北省".equals(appLocation.getProvince())) {
                cmn.setHubei(true);
              } else {
                cmn.setHubei(false);
              }
              LocationCache.put(cmn);
              //存入数据库
              WeatherDBOperate.getInstance().saveCityManage(cmn);
            }
          });
    }
  }


  /**
   * When any permission needs a request, setup waits for onRequestPermissionsResult. Otherwise,
   * the three map style files are copied and the connectivity receiver is registered. The same
   * steps are repeated in the granted branch of that callback.
   */
  private void checkPermissions(String... permissions) {
    Log.d(TAG, "checkPermissions: 先执行权限请求");
    List<String> needRequestPermissonList = findDeniedPermissions(permissions);
    if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {

      ActivityCompat.requestPermissions(this,
          needRequestPermissonList.toArray(
              new String[needRequestPermissonList.size()]),
          PERMISSON_REQUESTCODE);
    } else {
      //如果不需要权限直接把地图样式文件拷贝到sd卡里
      Utils.copyFromAssetsToSdcard(true, "style.data",
          Utils.CUSTOM_MAP_STYLE_PATH);
      Utils.copyFromAssetsToSdcard(true, "style_traffic.data",
          Utils.CUSTOM_TRAFFICE_MAP_STYLE_PATH);
      Utils.copyFromAssetsToSdcard(true, "style_army.data",
          Utils.CUSTOM_ARMY_MAP_STYLE_PATH);
      filter = new IntentFilter();
      // 系统网络变化时系统发出的广播
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      networkChange = new NetworkChange();
      registerReceiver(networkChange, filter);
    }
  }

  /**
   * 获取权限集中需要申请权限的列表
   */
  private List<String> findDeniedPermissions(String[] permissions) {
    // A permission is listed when it is not granted, or when the system says a rationale should be
    // shown for it. An empty list means nothing is requested.
    List<String> needRequestPermissonList = new ArrayList<>();
    for (String perm : permissions) {
      if (ContextCompat.checkSelfPermission(this, perm)
          != PackageManager.PERMISSION_GRANTED
          || ActivityCompat.shouldShowRequestPermissionRationale(
          this, perm)) {
        needRequestPermissonList.add(perm);
      }
    }
    return needRequestPermissonList;
  }

  /**
   * 检测是否所有的权限都已经授权
   */
  private boolean verifyPermissions(int[] paramArrayOfInt) {
    // An empty results array returns true. The system gives one when the permission request is
    // interrupted, so that case goes down the granted path.
    for (int result : paramArrayOfInt) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * Only the code sent by checkPermissions is handled. A single denied entry shows the dialog, and
   * otherwise the same setup runs as when nothing needed requesting.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    if (requestCode == PERMISSON_REQUESTCODE) {
      if (!verifyPermissions(grantResults)) {
        showMissingPermissionDialog();
      } else {
        //权限都已授权，把地图样式文件拷贝到sd卡里
        Utils.copyFromAssetsToSdcard(true, "style.data",
            Utils.CUSTOM_MAP_STYLE_PATH);
        Utils.copyFromAssetsToSdcard(true, "style_traffic.data",
            Utils.CUSTOM_TRAFFICE_MAP_STYLE_PATH);
        Utils.copyFromAssetsToSdcard(true, "style_army.data",
            Utils.CUSTOM_ARMY_MAP_STYLE_PATH);
        filter = new IntentFilter();
        // 系统网络变化时系统发出的广播
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChange = new NetworkChange();
        registerReceiver(networkChange, filter);
      }
    }
  }

  /**
   * 显示提示信息
   */
  private void showMissingPermissionDialog() {
    // Not cancelable, so the user must either finish the activity or open the app settings. On
    // return, onActivityResult runs checkPermissions again, which can show the system request once
    // more.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.notifyTitle);
    builder.setMessage(R.string.notifyMsg);
    // 拒绝, 退出应用
    builder.setNegativeButton("拒绝并退出应用", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    });
    builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        startNetSettings();
      }
    });
    builder.setCancelable(false);
    builder.create();
    builder.show();
  }

  /**
   * 启动应用的设置
   */
  private void startNetSettings() {
    // Opens this app's system details page, addressed by a package: URI. Its return arrives under
    // NET_SETTING_REQUEST_CODE.
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.parse("package:" + getPackageName()));
    startActivityForResult(intent, NET_SETTING_REQUEST_CODE);
  }

  /**
   * 打开系统定位设置
   */
  public void openGpsLocation() {
    // The return from this page restarts the location request whether or not the user turned
    // location on. If it is still off, the next failure opens this page again.
    Log.d(TAG, "openGpsLocation: 打开位置设置页面");
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    startActivityForResult(intent, LOCATION_SETTING_REQUEST_CODE);
  }


  /**
   * On KitKat and later, a missing LOCATION_MODE setting counts as disabled, and any mode other
   * than off counts as enabled. Older releases treat any non-empty list of allowed providers as
   * enabled.
   */
  public boolean isLocationEnabled() {
    int locationMode = 0;
    String locationProviders;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      try {
        locationMode = Settings.Secure.getInt(this.getContentResolver(),
            Settings.Secure.LOCATION_MODE);
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
        return false;
      }

      return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    } else {
      //noinspection deprecation
      locationProviders = Settings.Secure.getString(this.getContentResolver(),
          Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
      return !TextUtils.isEmpty(locationProviders);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The result code is ignored, so leaving a settings page by Back still runs the matching check
    // again.
    switch (requestCode) {
      case NET_SETTING_REQUEST_CODE:
        checkPermissions(needPermissions);
        break;
      case SETTING_NETWORK_REQUESTCODE:
        checkNetwork();
        break;
      case LOCATION_SETTING_REQUEST_CODE:
        initLocation();
        break;
    }
  }

  /**
   * Marks locally stored messages that are not shown as read. It then fetches the server page and
   * saves, as unread and shown, each message whose pushId is not yet in the database. The pushId
   * is turned into a string for that query.
   */
  private void initPushMessages() {
    //当前找到的Push消息
    final List<PushMsg> pushMsgs = PushDBOperate.getInstance().loadPushMessages();
    //未显示的都设为已读
    for (PushMsg item : pushMsgs) {
      if (!item.isShow()) {
        item.setRead(true);
        item.save();
      }
    }
    Services.getDocumentService().getPushMessage().enqueue(new DefaultCallBack<PageResult<PushMsg>>() {
      @Override
      protected void onSuccess(PageResult<PushMsg> pageResult) {
        if (pageResult != null) {
          List<PushMsg> content = pageResult.getContent();
          if (content != null && content.size() > 0) {//如果接口返回了数据
            for (int i = 0; i < content.size(); i++) {
              PushMsg item = content.get(i);
              long pushId = item.getPushId();
              int count = PushDBOperate.getInstance().queryMessages(pushId + "");
              if (count == 0) {
                item.setRead(false);
                item.setShow(true);//表示图标没有点击过
                item.save();//这个是没有主键id的，只要从接口查询下来，且数据库里没存过该条数据，无论内存中有没有，都认为是未读的新消息
              }
            }

            LitePal.order("time desc").find(PushMsg.class);
            List<PushMsg> pushMsgList = LitePal.findAll(PushMsg.class);
            // Deletes by primary key rather than by time. With five stored rows with ids 1 to 5,
            // the rows with ids 4 and 5 are removed and ids 1 to 3 stay.
            if (pushMsgList != null && pushMsgList.size() > 3) {
              //超过3条时，删除id大于3的记录
              LitePal.deleteAll(PushMsg.class, "id > ?", "3");
            }
          }
        }
      }
    });
  }

  /**
   * Sends the fix's coordinates as strings to the area lookup. A resolved area is stored before
   * the countdown starts. A missing area goes through the retry rule, and a network failure falls
   * back straight to the default area.
   */
  @Override
  public void onLocationChanged(final Location location) {
    Log.e("test", "onLocationChanged" + location.getLatitude() + "   " + location.getLongitude());
    //根据经纬度查询所在区域
    Call<FindAreaByLatLon> call = RetrofitUtil.getService(MonitorService.class)
        .findByLatAndLon(location.getLatitude() + "", location.getLongitude() + "");
    Log.e("test", call.request().url().toString());
    call.enqueue(new Callback<FindAreaByLatLon>() {
      @Override public void onResponse(Call<FindAreaByLatLon> call,
          Response<FindAreaByLatLon> response) {
        // Retrofit gives a null body for an unsuccessful HTTP status, so a server error takes the
        // retry branch below, not onFailure.
        FindAreaByLatLon appLocation = response.body();
        if (appLocation != null) {
          // The server's coordinates are replaced by the device fix, cast from double to float.
          appLocation.setLat((float) location.getLatitude());
          appLocation.setLon((float) location.getLongitude());
          Log.e("test", "定位成功: " + appLocation.toString());
            AppGlobal.getInstance().setCityForecast(false);
          AppGlobal.getInstance().setLocation(appLocation);
          //保存定位的地址
          LocationCache.put(appLocation);
          //增加当前位置信息
          addPosition(appLocation);
          tvJump.setVisibility(View.VISIBLE);
          startMainActivity();
        } else {
          Log.e("test", ": 定位失败");
          //定位失败
          Log.e("test", ": isLocationEnabled: " + isLocationEnabled());
          // Both failure paths share locationTimes. With location services on, failures 1 and 2
          // start a new attempt, failure 3 falls back and starts the countdown, and any later
          // failure does nothing. The counter rises only when services are on.
          if (!isLocationEnabled()) {
            openGpsLocation();
          } else if (++locationTimes < 3) {
            initLocation();
          } else if (locationTimes == 3) {
            if (LocationCache.getLocation() == null) {
              //默认位置
              FindAreaByLatLon defaultLocation =
                  new FindAreaByLatLon(30.513683f, 114.393450f, "湖北省", "武汉市", "洪山区",
                      "420111");
              AppGlobal.getInstance().setLocation(defaultLocation);
                AppGlobal.getInstance().setCityForecast(false);
              //保存定位的地址
              LocationCache.put(defaultLocation);
              //增加当前位置信息
              addPosition(defaultLocation);
            }
            tvJump.setVisibility(View.VISIBLE);
            startMainActivity();
          }
        }
      }

      // Unlike a null body, a failed call is not retried. The default area is used only when
      // LocationCache holds no location yet, and the countdown starts either way.
      @Override public void onFailure(Call<FindAreaByLatLon> call, Throwable t) {
        //保存定位的地址
        if (LocationCache.getLocation() == null) {
          //默认位置
          FindAreaByLatLon appLocation = new FindAreaByLatLon(30.513683f, 114.393450f, "湖北省",
              "武汉市", "洪山区", "420111");
          AppGlobal.getInstance().setLocation(appLocation);
            AppGlobal.getInstance().setCityForecast(false);
          LocationCache.put(appLocation);
          //增加当前位置信息
          addPosition(appLocation);
        }
        tvJump.setVisibility(View.VISIBLE);
        startMainActivity();
      }
    });
  }

  @Override
  public void onLocationFailed(int type) {
    Log.e("test", "onLocationFailed");
    //定位失败
    // Same retry rule as a null area result in onLocationChanged: attempts 1 and 2 retry, the
    // third falls back and proceeds, and later ones are ignored.
    if (!isLocationEnabled()) {
      openGpsLocation();
    } else if (++locationTimes < 3) {
      initLocation();
    } else if (locationTimes == 3) {
      if (LocationCache.getLocation() == null) {
        //默认位置
        FindAreaByLatLon appLocation =
            new FindAreaByLatLon(30.513683f, 114.393450f, "湖北省", "武汉市", "洪山区", "420111");
        AppGlobal.getInstance().setLocation(appLocation);
          AppGlobal.getInstance().setCityForecast(false);
        //保存定位的地址
        LocationCache.put(appLocation);
        //增加当前位置信息
        addPosition(appLocation);
      }
      tvJump.setVisibility(View.VISIBLE);
      startMainActivity();
    }
  }

  @Override
  public void onProviderEnabled(String provider) {

  }

  @Override
  public void onProviderDisabled(String provider) {

  }

  @Override
  public void onStatusChanged(String s, int i, Bundle bundle) {

  }

  /**
   * With a connection, it dismisses any open no-network dialog, refreshes modules, fetches extra
   * modules when station info is stored, and starts location. Without one, it shows a dialog that
   * cannot be cancelled. The settings button opens the data roaming page, whose return runs this
   * check again. The ignore button starts location with no connection.
   */
  private void checkNetwork() {
    Log.d(TAG, "checkNetwork: ");
    if (NetUtil.isNetConnected(this)) {
      if (dialog != null) {
        dialog.dismiss();
      }
      initModel();
      String userStaInfo = SpUtil.getUserStaInfo(this);
      if (!TextUtils.isEmpty(userStaInfo)) {
        StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
        initExtraProduct(staInfoBean.getName());
      }
      initLocation();
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("当前无网络,请检查网络是否连接正常!");
      builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Intent intent =
              new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
          startActivityForResult(intent, SETTING_NETWORK_REQUESTCODE);
        }
      });
      builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          initLocation();
        }
      });
      builder.setCancelable(false);
      dialog = builder.create();
      dialog.show();
    }
  }

  /**
   * Queries extra modules for the department name and saves them as JSON. Only a non-empty success
   * result is saved, so a previously saved list stays in place otherwise.
   */
  private void initExtraProduct(String department) {
    //查询额外的模块
    Call<List<UserExtraModelBean>> call =
        RetrofitUtil.getService(UserService.class).findByCatalogLike(department);
    call.enqueue(new DefaultCallBack<List<UserExtraModelBean>>() {
      @Override protected void onSuccess(List<UserExtraModelBean> result) {
        if (result != null && result.size() > 0) {
          //请求成功，就进行存储，之后有用户登陆的时候，找出对应的额外的点的
          String json = new Gson().toJson(result);
          SpUtil.saveExtraModel(WelcomeActivity.this, json);
        }
      }
    });
  }

  /**
   * Runs only for a logged-in user. The server's modules and each module's children are sorted by
   * ascending sort value, so sorts 3, 1, 2 become 1, 2, 3. The sorted list is then serialised and
   * compared with the stored JSON. Both stores are written only when the two strings differ.
   */
  private void initModel() {
    //加载登录用户的模块
    if (SpUtil.isLogin(this)) {
      String userModel = SpUtil.getModel(WelcomeActivity.this);
      Log.d(TAG, "initModel: " + userModel);
      String userId = SpUtil.getUserId(WelcomeActivity.this);
      Call<RestResult<List<ModelBean>>> request = RetrofitUtil.getService(UserService.class)
          .getUserModel(userId);
      Log.e("test", request.request().url().toString());
      request.enqueue(new DefaultCallBack<RestResult<List<ModelBean>>>() {

        @Override
        protected void onSuccess(RestResult<List<ModelBean>> userModelResult) {
          Log.e("test", "onSuccess");
          if (userModelResult != null) {
            List<ModelBean> model = userModelResult.getResultData();
            if (model != null && model.size() > 0) {
              Collections.sort(model, new Comparator<ModelBean>() {
                @Override public int compare(ModelBean o1, ModelBean o2) {
                  // A negative difference puts o1 first; for example, sorts 1 and 3 give -2.
                  return o1.getSort() - o2.getSort();
                }
              });
              for (ModelBean modelBean : model) {
                Collections.sort(modelBean.getChildren(), new Comparator<ChildrenBean>() {
                  @Override public int compare(ChildrenBean o1, ChildrenBean o2) {
                    return o1.getSort() - o2.getSort();
                  }
                });
              }
              //转成json
              String modelJson = new Gson().toJson(model);
              if (userModel.equals(modelJson)) {
                //模块没有任何变化
                Log.d(TAG, "onSuccess: 模块没有变化");
              } else {
                Log.d(TAG, "onSuccess: 模块不一致了");
                //保存当前用户对应的模块
                SpUtil.saveModel(WelcomeActivity.this, modelJson);
                SpUtil.saveModelUser(WelcomeActivity.this, modelJson, SpUtil.getUserId(WelcomeActivity.this));
              }
            }
          }
        }
      });
    }
  }

  /**
   * Releases only the most recent LocationManager, cancels any pending countdown message and
   * navigation post so neither runs after the activity is gone, and unregisters the receiver if
   * one was registered. super.onDestroy is called last.
   */
  @Override
  protected void onDestroy() {
    if (locationManager != null) {
      locationManager.onDestroy();
    }
    handler.removeMessages(1);
    handler.removeCallbacks(runnable);
    if (networkChange != null) {
      unregisterReceiver(networkChange);
    }
    super.onDestroy();
  }

  /**
   * This and the other SampleView callbacks below have empty bodies, and getText returns null.
   */
  @Override
  public String getText() {
    return null;
  }

  @Override
  public void setText(String message) {

  }

  @Override
  public void updateProgress(String message) {

  }

  @Override
  public void dismissProgress() {

  }

  @Override
  public void onPermissionGranted(boolean granted) {

  }

  @Override
  public void onProcessTypeChanged(int processType) {

  }
}
