/*
 * Runs a full-screen viewer for drought monitoring pictures. onCreate calls requestData, which
 * loads gallery pictures into picList and then fetches a guidance product list. Up to two of that
 * list's last entries go to the front of picList, and the date of the last one becomes the shown
 * day. searchData takes every picList item from that day and loads it with Glide into one slot of
 * bitmaps. When all slots are filled, it builds a PlayerAssistor that draws frames into the
 * PhotoView. The time field, the arrows and the date dialog step the day and call searchData
 * again. requestDryMonitor offers a separate path that shows PDFs picked with a spinner, and the
 * download button either takes a screenshot or downloads the selected product.
 */
package com.fensarel.nwapp_ds.number_forecast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.live.LivePictureNewResponse;
import com.fensarel.nwapp_ds.bean.live.LivePictureResponse;
import com.fensarel.nwapp_ds.bean.product.Product;
import com.fensarel.nwapp_ds.bean.product.ProductResponse;
import com.fensarel.nwapp_ds.doc.fragments.PdfFragment;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.DownloadListener;
import com.fensarel.nwapp_ds.net.RetrofitUtil;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.net.api.TileService;
import com.fensarel.nwapp_ds.util.DateUtil;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DownloadUtil;
import com.fensarel.nwapp_ds.util.MyCollectionUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;
import com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as click listener for the time field and the arrows, and as the date dialog's listener, so
 * a picked date arrives through getTimeData.
 */
public class DryMonitorActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "DryMonitorActivity";
    private DrawerLayout drawerMenu;
    private PhotoView photoView;
    private EditText timeValue;
    private ImageView ivPrev;
    private ImageView ivNext;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private NiceSpinner spTimes;
    private TextView tvTitle;

    /**
     * timeList and urlList run in parallel: index i of each comes from the same Product, and a
     * spinner position indexes both.
     */
    private List<String> timeList;
    private List<String> urlList;

    /**
     * downloadProduct indexes this list with the spinner's selected index, so it has to stay in
     * step with timeList.
     */
    private List<Product> productList;

    private FragmentManager fm;
    private boolean mVisible = true;
    /**
     * Glide targets of the current day's load, kept so the progress dialog's cancel can clear
     * them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Holds only LivePictureResponse and LivePictureNewResponse.Content items. searchData casts
     * every item that is not a LivePictureResponse to Content, so no other type may be added.
     */
    private List<Object> picList = new ArrayList<>();
    /**
     * One slot per picture of the shown day, in picList order. requestData and a cancelled load
     * reset it to null, and playFrame skips drawing while it is null.
     */
    private Bitmap[] bitmaps;
    /**
     * Gallery request, kept so onDestroy and the progress dialog's cancel can stop it.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    /**
     * The latest guidance product request, kept so onDestroy can cancel it.
     */
    private Call<LivePictureNewResponse> productCall;
    /**
     * Progress dialog of the latest searchData. It is dismissed once every bitmap has arrived, or
     * in onDestroy.
     */
    private ProgressDialog dialog;
    /**
     * Stays null until a day has fully loaded. Until then onClick ignores the time field and both
     * arrows.
     */
    private PlayerAssistor playerAssistor;
    /**
     * type and element form the query pair for the gallery and day-image requests.
     */
    private String type = "drought";
    private String element = "monitor";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the window feature before setContentView, so this call has to stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dry_monitor);
        initView();
        initData();
        initListener();
        fm = getSupportFragmentManager();
        // Starts the chain: gallery, then guidance products, then searchData for the newest day.
        requestData(type, element);

    }

    /**
     * Fetches the product list for the given type and element. If the content is not empty, it
     * fills timeList and urlList and switches the screen to PDF mode. Empty content, a null page
     * or a failed request falls back to requestData. A null response does nothing.
     */
    private void requestDryMonitor(String productType, String productElement) {
        Services.getDocumentService().productList(productType, productElement).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse response) {
                if (response != null) {
                    PageResult<Product> data = response.getData();
                    if (data != null) {
                        productList = data.getContent();

                        if (productList != null && productList.size() > 0) {
                            productList.get(0).getDt();

                            // Appends one spinner label and one url per product, in the server's
                            // order.
                            for (int i = 0; i < productList.size(); i++) {
                                Product product = productList.get(i);
                                timeList.add(product.getNametime());
                                urlList.add(product.getUrl());

                            }

                            tvTitle.setVisibility(View.VISIBLE);
                            tvTitle.setText("干旱监测");
                            spTimes.setAdapter(new ArrayAdapter<>(DryMonitorActivity.this, R.layout.spinner_item, timeList));
                            // Hides the picture and its bottom sheet, and shows the spinner and
                            // the fragment container in their place.
                            photoView.setVisibility(View.GONE);
                            findViewById(R.id.ll_bottom_sheet).setVisibility(View.GONE);
                            spTimes.setVisibility(View.VISIBLE);
                            findViewById(R.id.fl_container).setVisibility(View.VISIBLE);
                            PdfFragment pdfFragment = new PdfFragment();
                            Bundle bundle = new Bundle();
                            // Opens the first product's document by passing its url to PdfFragment
                            // as the "path" argument.
                            bundle.putString("path", productList.get(0).getUrl());
                            pdfFragment.setArguments(bundle);
                            fm.beginTransaction().replace(R.id.fl_container, pdfFragment).commit();

                        } else {
                            spTimes.setVisibility(View.GONE);
                            requestData(type, element);
                        }
                    } else {
                        spTimes.setVisibility(View.GONE);
                        requestData(type, element);
                    }

                }


            }

            @Override
            protected void onFail(Call<ProductResponse> call, Throwable t) {
                super.onFail(call, t);
                requestData(type, element);
            }
        });
    }

    private void initData() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏的颜色，和你的app主题或者标题栏颜色设置一致就ok了
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Context.getColor(int) needs API 23, hence the inner M check even though
                // setStatusBarColor exists from Lollipop.
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }

        // Both lists must exist before any product response appends to them.
        timeList = new ArrayList<>();
        urlList = new ArrayList<>();
    }

    private void requestData(String type, String element) {
        // Drops the previous day's frames so a running player stops drawing them.
        bitmaps = null;
        // Kept in callback so a later cancel reaches this request.
        callback = RetrofitUtil.getService(TileService.class).galleryImage(type, element);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<LivePictureResponse> pageResult = response.body();
                    int size = pageResult.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        // Gallery items are appended; picList is not cleared here.
                        picList.addAll(pageResult.getContent());
                        // Second request with fixed category and name arguments. Its result is
                        // merged into picList only after the gallery succeeds.
                        Call<LivePictureNewResponse> callback1 = RetrofitUtil.getService(TileService.class).product("省级指导产品", "干旱预测");
                        // Stored so onDestroy can cancel it.
                        productCall = callback1;
                        Log.e("test", callback1.request().url().toString());
                        callback1.enqueue(new Callback<LivePictureNewResponse>() {
                            @Override
                            public void onResponse(Call<LivePictureNewResponse> call, Response<LivePictureNewResponse> response) {
                                LivePictureNewResponse livePictureNewResponse = response.body();
                                if (livePictureNewResponse == null) {
                                    ToastUtil.showToast("暂无数据");
                                    return;
                                }
                                List<LivePictureNewResponse.Content> contents = livePictureNewResponse.getData().getContent();
                                if (contents.size() > 0) {
                                    // Puts the last two entries, or the only one, at the front of
                                    // picList. With five entries, subList(3, 5) places items 3 and
                                    // 4 at indexes 0 and 1, ahead of the gallery items.
                                    picList.addAll(0, contents.subList(Math.max(0, contents.size() - 2), contents.size()));

                                    // Takes the text before the first space of the last entry's
                                    // filetime, so a value "D T" yields "D".
                                    String time = contents.get(contents.size() - 1).getFiletime().split(" ")[0];
                                    timeValue.setText(time);
                                    String val = contents.get(contents.size() - 1).getFiletime().split(" ")[0];
                                    // Loads every picList item whose date matches that day.
                                    searchData(val);
                                }


                            }

                            // A failure here only shows a toast. The gallery items stay in picList,
                            // but no day is selected.
                            @Override
                            public void onFailure(Call<LivePictureNewResponse> call, Throwable t) {
                                // A call cancelled in onDestroy skips the toast.
                                if (!call.isCanceled()) {
                                    ToastUtil.showToast("服务器无数据");
                                }
                            }
                        });

                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        spTimes = findViewById(R.id.sp_time_tab);
        tvTitle = findViewById(R.id.tv_title);
    }

    private void initListener() {
        timeValue.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the picture is showing, the button takes a screenshot. Otherwise it downloads the
        // product at the spinner's selected index.
        findViewById(R.id.tv_download_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoView.getVisibility() == View.VISIBLE) {
                    MyCollectionUtil.takeScreenShot(DryMonitorActivity.this, "干旱监测");
                } else {
                    int sdPosition = spTimes.getSelectedIndex();
                    downloadProduct(productList, sdPosition, tvTitle.getText().toString());
                }
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu drawer sits at the right edge; the button toggles it.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // Hides the menu button while the drawer is open and shows it again once the drawer
        // closes.
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Each selection replaces the container with a new PdfFragment for urlList at that
        // position.
        spTimes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = timeList.get(position);
                tvTitle.setText("干旱监测");
                FragmentTransaction ft = fm.beginTransaction();
                PdfFragment pdfFragment = new PdfFragment();
                Bundle bundle = new Bundle();
                bundle.putString("path", urlList.get(position));
                pdfFragment.setArguments(bundle);
                ft.replace(R.id.fl_container, pdfFragment).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the file name as name + nametime + "." + extension. The extension is the text after
     * the url's last dot, or the product's format if the url has no dot. For example, name "A",
     * nametime "B" and a url ending "x.pdf" give "AB.pdf".
     */
    private void downloadProduct(List<Product> productList, int sdPosition, String title) {
        DownloadUtil downloadUtil = new DownloadUtil(this);
        Product product = productList.get(sdPosition);
        String name = product.getName();
        String nametime = product.getNametime();
        String path = product.getUrl();
        int lastIndex = path.lastIndexOf(".");
        String format = lastIndex != -1 ? path.substring(lastIndex + 1, path.length()) : product.getFormat();
        name = name + nametime + "." + format;
        // The listener only logs progress and shows a toast on success or failure.
        downloadUtil.downloadFile(path, name, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart: 开始下载");
            }

            @Override
            public void onProgress(int currentLength) {
                Log.d(TAG, "onProgress:下载进度 " + currentLength);
            }

            @Override
            public void onFinish(String path) {
                ToastUtil.showToast("下载成功");
                Log.d(TAG, "onFinish: 下载成功" + path);

            }

            @Override
            public void onFailure() {
                ToastUtil.showToast("下载失败");
                Log.d(TAG, "onFailure: 下载失败");

            }
        });
    }

    /**
     * Each arrow parses the field as yyyy-MM-dd, shifts it by 24 hours forward or back, and
     * searches that day. A field holding day D goes to the day after or before D.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_value:
                if (playerAssistor == null) {
                    return;
                }
                showTimeDialog();
                break;
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                String str = timeValue.getText().toString();
                searchData(DateUtil.format("yyyy-MM-dd", DateUtil.calculateByHour(DateUtils.parseDate(str, "yyyy-MM-dd"), 24)));
                break;
            case R.id.iv_prev:
                if (playerAssistor == null) {
                    return;
                }
                String val = timeValue.getText().toString();
                searchData(DateUtil.format("yyyy-MM-dd", DateUtil.calculateByHour(DateUtils.parseDate(val, "yyyy-MM-dd"), -24)));
                break;
        }
    }


    /**
     * Asks for the given day's images and passes the first result's dtStr to searchData. An empty
     * result shows a toast.
     */
    private void searchImg(String time) {
        RetrofitUtil.getService(TileService.class).getDayImgs(type, element, time)
                .enqueue(new DefaultCallBack<PageResult<LivePictureResponse>>() {
                    @Override
                    protected void onSuccess(PageResult<LivePictureResponse> response) {
                        List<LivePictureResponse> content = response.getContent();
                        if (content != null && content.size() > 0) {
                            LivePictureResponse livePictureResponse = content.get(0);
                            String date = livePictureResponse.getDtStr();
                            searchData(date);

                        } else {
                            ToastUtil.showToast("暂无数据!");
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();

                    }

                    @Override
                    protected void onFail(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                        super.onFail(call, t);
                        ToastUtil.showToast("服务器无数据!");
                    }
                });
    }


    /**
     * Works in two passes over picList. The first counts the items dated dateTime, and the second
     * loads those items into a bitmaps array of exactly that count.
     */
    private void searchData(String dateTime) {
        Log.d(TAG, "dateTime: " + dateTime);
        int size = 0;
        for (int i = 0; i < picList.size(); i++) {
            String time;
            if (picList.get(i) instanceof LivePictureResponse) {
                // Only the part before the first space is compared, so dateTime must be a bare
                // date.
                time = ((LivePictureResponse) picList.get(i)).getDtStr().split(" ")[0];
            } else {
                time = ((LivePictureNewResponse.Content) picList.get(i)).getFiletime().split(" ")[0];
            }
            if (dateTime.equals(time)) {
                size++;
            }
        }
        // With no match, no dialog or load starts, and the current frames stay on screen.
        if (size != 0) {
            dialog = new ProgressDialog(this);
            //设置样式
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            //设置文字
            dialog.setMessage("数据加载中...");
            // Cancelling clears the Glide loads and the gallery call, then drops bitmaps so
            // playFrame ignores any later frame.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(DryMonitorActivity.this).clear(target);
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }
                    bitmaps = null;
                }
            });
            dialog.show();
            // Each search starts a fresh target list, so a cancel clears only this search's loads.
            targets = new ArrayList<>();
            // A final copy of the count that the inner Glide and player classes can capture.
            int finalSize = size;
            bitmaps = new Bitmap[size];
            int m = 0;
            for (int i = 0; i < picList.size(); i++) {
                String itemPath;
                String time;
                if (picList.get(i) instanceof LivePictureResponse) {
                    LivePictureResponse response = (LivePictureResponse) picList.get(i);
                    itemPath = response.getImageUrl();
                    time = response.getDtStr().split(" ")[0];
                } else {
                    LivePictureNewResponse.Content response = (LivePictureNewResponse.Content) picList.get(i);
                    itemPath = response.getUrl();
                    time = response.getFiletime().split(" ")[0];
                }
                if (dateTime.equals(time)) {
                    // Slot order follows picList order, not the order in which loads finish.
                    // Matches at picList indexes 1, 4 and 7 fill slots 0, 1 and 2.
                    int finalM = m;
                    SimpleTarget<Bitmap> target = Glide.with(this).asBitmap().load(itemPath).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            bitmaps[finalM] = resource;
                            // Only the load that fills the last empty slot builds the player,
                            // since loadAll fails while any slot is still null.
                            if (loadAll()) {
                                dialog.dismiss();
                                try {
                                    // The player gets one frame per loaded picture, with no
                                    // autostart and no looping.
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                    option.setAutoStart(false);
                                    option.setLoop(false);
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(int frame) {
                                            // A frame past the end stops the player. Negative
                                            // frames or missing bitmaps are skipped without
                                            // drawing.
                                            if (frame >= finalSize) {
                                                playerAssistor.stop();
                                            } else if (frame < 0 || bitmaps == null || bitmaps[frame] == null) {
                                                return;
                                            } else {

                                                photoView.setImageBitmap(bitmaps[frame]);
                                            }
                                        }
                                    };
                                    playerAssistor.first();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private boolean loadAll() {
                            for (int i = 0; i < finalSize; i++) {
                                if (bitmaps[i] == null) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    });
                    targets.add(target);
                    m++;
                }

            }
            // Keeps the time field at the shown day in yyyy-MM-dd form, the format the arrows
            // parse.
            String[] split = dateTime.split(" ");
            timeValue.setText(split[0]);
            tvTitle.setText("干旱监测");
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }


    }

    /**
     * Every callback is empty; frames are drawn by the playFrame override in searchData.
     */
    private class MyImageViewPlayerListener implements com.fensarel.nwapp_ds.util.playerutil.PlayerAssistor.PlayerListener {
        @Override
        public void onFirst() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onSlide(int frame) {

        }
    }

    /**
     * Passes the current field text to the dialog as its "dateTime" argument. The chosen date
     * comes back through getTimeData.
     */
    public void showTimeDialog() {
        // Create an instance of the dialog fragment and show it
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String data) {
        Log.d(TAG, "getTimeData: " + data);
        // The field is set before searching, so it shows the chosen day even when no data is
        // found.
        timeValue.setText(data);
        searchData(data);
    }

    /**
     * Only the requests held in callback and productCall are cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        if (productCall != null) {
            productCall.cancel();
        }
        // Dismissing here avoids a leaked window once the activity is destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
