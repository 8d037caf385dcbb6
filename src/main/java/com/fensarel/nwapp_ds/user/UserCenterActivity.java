/*
 * Shows the user-centre page: the saved nickname, an update badge, the size of the app's files and
 * cache folders, and rows that open the detail, introduction, about, collection, update-record,
 * privacy and complaint pages. A tap on the update row asks the server for the newest package and
 * compares its version number with the installed one. If it is newer, a dialog downloads the APK,
 * checks that its package name and signatures match this app, and starts the system installer
 * through a FileProvider URI. Cache clearing runs on a worker thread and reports back through a
 * Handler that refreshes the size label. The activity registers with EventBus in initView,
 * unregisters in onDestroy, and closes itself when a LogoutEvent arrives.
 */
package com.fensarel.nwapp_ds.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.UpdateDialog;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.UpDateResponse;
import com.fensarel.nwapp_ds.event.LogoutEvent;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.DownloadListener;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.api.UserService;
import com.fensarel.nwapp_ds.util.CacheClear;
import com.fensarel.nwapp_ds.util.DownloadUtil;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 用户中心页面
 */
public class UserCenterActivity extends BaseToolBarActivity {

    private LinearLayout userDetail;
    private TextView userTv;
    private View updateBadgeView; // 有更新时显示的小红点
    /**
     * Holds the formatted size of the files and cache directories; it is set in initView and set
     * again by the Handler after a successful clean.
     */
    private TextView tvCacheSize;

    public UserCenterActivity() {
        super(R.layout.user_activity_user_center, R.string.title_activity_center);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers on EventBus here so that a LogoutEvent posted while this page is open reaches
        // onEventMainThread; the matching unregister is in onDestroy. The badge and the cache size
        // are read once here, and only the cache label is refreshed later.
        super.initView(savedInstanceState);
        EventBus.getDefault().register(this);
        userDetail = $(R.id.user_detail);
        userTv = $(R.id.user_tv);
        updateBadgeView = $(R.id.update_badge_view);
        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        String nickName = SpUtil.getNickname(this);
        userTv.setText(nickName);

        showUpdateBadge();
        tvCacheSize.setText(getDataSize());
    }

    /**
     * Any non-null result from Beta.getUpgradeInfo() shows the badge; null hides it.
     */
    public void showUpdateBadge() {
        //有更新就显示更新标签
        updateBadgeView.setVisibility(Beta.getUpgradeInfo() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setListener() {
        // Relies on initView having already assigned userDetail; every row uses this activity as
        // its listener, so all taps go through onClick.
        super.setListener();
        userDetail.setOnClickListener(this);
        $(R.id.prointroduce_btn).setOnClickListener(this);
        $(R.id.rl_update).setOnClickListener(this);
        $(R.id.aboutus_btn).setOnClickListener(this);
        $(R.id.collection_btn).setOnClickListener(this);
        $(R.id.update_record_btn).setOnClickListener(this);
        // 清除缓存
        $(R.id.clearcache_btn).setOnClickListener(this);
        $(R.id.policy_btn).setOnClickListener(this);
        // The complaint row is wired only when the saved customer's city equals this one district
        // name; for any other city the row is hidden, so its case in onClick is reached only for
        // that district.
        String name = SpUtil.getCustomerBean(this).getCity();
        if (name.equals("东宝区")) {
            $(R.id.complaint_btn).setOnClickListener(this);
        } else {
            $(R.id.complaint_btn).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each row id opens its page; the privacy and complaint rows reuse IntroduceActivity,
        // passing a page path under RetrofitUtil.host as the url extra and a title extra.
        switch (v.getId()) {
            case R.id.user_detail:
                startActivity(new Intent(this, UserDetailActivity.class));
                break;
            case R.id.prointroduce_btn:
                startActivity(new Intent(this, IntroduceActivity.class));
                break;
            case R.id.rl_update:
                update();
                break;
            case R.id.aboutus_btn:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.collection_btn:
                startActivity(new Intent(this, MyCollectionActivity.class));
                break;
            case R.id.update_record_btn:
                startActivity(new Intent(this, UpdateRecordActivity.class));
                break;
            case R.id.clearcache_btn:
                // Clearing needs confirmation: only the positive button calls clearAppCache, and
                // the negative button has no listener, so it just closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("您确实要清理此应用的缓存吗?")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        clearAppCache();
                                    }
                                }).setNegativeButton("取消", null)
                        .create().show();
                break;
            case R.id.policy_btn:
                Intent intent2 = new Intent(this, IntroduceActivity.class);
                intent2.putExtra("url", RetrofitUtil.host + "web/privacy_policy2.html");
                intent2.putExtra("title", "隐私政策");
                startActivity(intent2);
                break;
            case R.id.complaint_btn:
                Intent intent = new Intent(this, IntroduceActivity.class);
                intent.putExtra("url", RetrofitUtil.host + "web/guidelines_dongbao.html");
                intent.putExtra("title", "投诉指引");
                startActivity(intent);
                break;
        }
    }

    private void update() {
        // Asks UserService.findNewestFile for the newest package record under a fixed edition
        // label and handles the reply in DefaultCallBack.
        RetrofitUtil.getService(UserService.class).findNewestFile("地市版").enqueue(new DefaultCallBack<UpDateResponse>() {
            @Override
            protected void onSuccess(final UpDateResponse result) {
                try {
                    if (result != null) {
                        // The installed versionCode is turned into a string, parsed back, and
                        // compared with the server number. For example, installed 12 against
                        // server 13 shows the dialog, while 13 against 13, or a null result, shows
                        // the up-to-date toast.
                        if (Integer.parseInt(getversioncode() + "") < result.getVersionNum()) {

                            // 更新弹窗提示信息
                            final UpdateDialog updateDialog = new UpdateDialog();
                            updateDialog.setContent(result.getUpdateContent());
                            updateDialog.setOnClickListener(new UpdateDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    Log.e("test", RetrofitUtil.host + "/api/customer/appVersion/updateApp?path=" + result.getPath());
                                    //点击下载文件
                                    new DownloadUtil(UserCenterActivity.this).downloadApk(
                                            UserCenterActivity.this,
                                            result.getPathUrl(),
                                            "app.apk",
                                            new DownloadListener() {
                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onProgress(int currentLength) {
                                                    //更新弹窗进度条信息
                                                    updateDialog.setProgressBar(currentLength);
                                                }

                                                @Override
                                                public void onFinish(String localPath) {
                                                    Log.e("test", "onFinish:" + localPath);
                                                    //下载完毕后弹窗消失
                                                    updateDialog.dismiss();
                                                    // The file is installed only if it parses as an APK
                                                    // of this same package signed with the same
                                                    // certificates; otherwise a verification-failed
                                                    // toast is shown and nothing is launched.
                                                    if (!isSignedLikeThisApp(UserCenterActivity.this, localPath)) {
                                                        ToastUtil.showToast("安装包校验失败");
                                                        return;
                                                    }
                                                    Intent intent = installIntent(UserCenterActivity.this, localPath);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onFailure() {

                                                }
                                            });
                                }
                            });
                            updateDialog.show(getSupportFragmentManager(), "tag");
                        } else {
                            ToastUtil.showToast("您已经是最新版本了");
                        }
                    } else {
                        ToastUtil.showToast("您已经是最新版本了");
                    }
                } catch (Exception e) {
                    // Any exception thrown while checking the version or building the dialog ends
                    // in the check-failed toast instead of leaving the callback.
                    Log.e("test", "update check failed", e);
                    ToastUtil.showToast("检查更新失败");
                }
            }

            @Override
            protected void onFail(Call<UpDateResponse> call, Throwable t) {
                // A failed request shows the same up-to-date message as the no-update branch.
                ToastUtil.showToast("您已经是最新版本了");
            }
        });
    }

    /**
     * 安装apk文件
     */
    private Intent installIntent(Context context, String fileName) {
        // Builds an ACTION_VIEW intent for the APK with the package-archive MIME type;
        // FLAG_ACTIVITY_NEW_TASK lets the installer start in its own task.
        Intent iten = new Intent(Intent.ACTION_VIEW);
        iten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        iten.addCategory(Intent.CATEGORY_DEFAULT);
        //判断是否是AndroidN以及更高的版本
        File file = new File(fileName);
        file.exists();
        // On API 26 and above this only logs whether the app may request package installs; the
        // result does not change the intent.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean install = getPackageManager().canRequestPackageInstalls();
            Log.e("test", install + "");
        }
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
            iten.setDataAndType(contentUri, "application/vnd.android.package-archive");
            iten.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            iten.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        return iten;


    }

    /**
     * Returns true only when the archive parses, carries signatures, declares this app's package
     * name, and its signature array equals the installed app's element by element, in the same
     * order and length. An installed app with no signatures, or a package that can't be found,
     * gives false.
     */
    private static boolean isSignedLikeThisApp(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && own.signatures.length > 0 && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String getFileProviderAuthority(Context context) {
        // Scans the providers this app declares and returns the authority of the first one whose
        // class is FileProvider and whose authority ends with fileprovider. With no match, or if
        // this package's info can't be found, it returns null, and installIntent hands that on to
        // FileProvider.getUriForFile.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            ProviderInfo[] providers = info.providers;
            for (ProviderInfo provider : providers) {
                Log.e("test", FileProvider.class.getName());
                Log.e("test", provider.name);
                Log.e("test", provider.authority);
                if (FileProvider.class.getName().equals(provider.name)) {
                    if (provider.authority.endsWith("fileprovider")) {
                        return provider.authority;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    //获取当前版本号
    private int getversioncode() throws Exception {
        // Reads the installed versionCode of this package; a NameNotFoundException is thrown out
        // as Exception and ends in update()'s catch.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
        int version = info.versionCode;
        Log.e("test", version + ":version");
        return version;
    }

    /**
     * Ends this page whenever any LogoutEvent is posted, as UserDetailActivity does after logout
     * or a password change, so the user centre closes together with the detail page.
     */
    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Message codes that the cleaning thread sends to handler to report success or failure.
     */
    private final int CLEAN_SUC = 1001, CLEAN_FAIL = 1002;


    // 计算缓存大小
    private String getDataSize() {
        // Sums the sizes of the internal files directory and the cache directory through
        // CacheClear and formats the total; the disk walk happens on the calling thread.
        File fileDir = this.getFilesDir();//系统文件目录
        File cacheDir = this.getCacheDir();//系统缓存的目录

        long cacheSize = 0;
        cacheSize += CacheClear.getDirSize(fileDir);
        cacheSize += CacheClear.getDirSize(cacheDir);

        return CacheClear.getFormatSize(cacheSize);
    }


    //清除缓存
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The Handler is built as a field while the activity is constructed on the main thread, so
        // it is bound to the main Looper; that is why the cleaning thread reports here instead of
        // touching views itself. On success the size is recomputed, and a formatted total of
        // 0.0Byte is shown as an empty label.
        public void handleMessage(Message msg) {
            if (msg.what == CLEAN_SUC) {
                String cacheSize2 = getDataSize();
                tvCacheSize.setText(cacheSize2.equals("0.0Byte") ? "" : cacheSize2);
                ToastUtil.showToast("清除成功");
            } else if (msg.what == CLEAN_FAIL) {
                ToastUtil.showToast("清除失败");
            }
        }
    };

    public void clearAppCache() {
        // Runs CacheClear.cleanApplicationDataNoSP on a new thread to keep file deletion off the
        // UI thread; any exception becomes CLEAN_FAIL, and exactly one message is sent either way.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    CacheClear.cleanApplicationDataNoSP(UserCenterActivity.this);
                    msg.what = CLEAN_SUC;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEAN_FAIL;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

}
