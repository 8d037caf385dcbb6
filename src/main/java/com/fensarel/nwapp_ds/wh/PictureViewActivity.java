/*
 * Shows a swipeable full-screen gallery of the images given in the "file" string list extra,
 * starting at the "index" extra, with a "current / total" label. onCreate pads the root layout by
 * the status bar height because the window draws behind a transparent status bar. It then sets a
 * page margin, the adapter, and a listener that keeps the label in step with the selected page.
 * Each page is a zoomable image loaded by Glide with caching off, and tapping it or using its
 * dismiss gesture closes the activity.
 */
package com.fensarel.nwapp_ds.wh;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.util.Utils;
import com.fensarel.nwapp_ds.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 放大查看
 */

public class PictureViewActivity extends AppCompatActivity {

    private ViewPager mvp;
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_picture_view);
       // Without this padding the top of the layout would sit under the status bar, because the
       // window is laid out full screen.
       findViewById(R.id.ll).setPadding(0,Utils.getStatusBarHeight(this),0,0);
        initView();
        mvp = findViewById(R.id.vp);
        tv = findViewById(R.id.tv);
        ArrayList<String> file = getIntent().getStringArrayListExtra("file");
        mvp.setAdapter(new ImageAdapter(file));
        mvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.e("test","onPageSelected:"+i);
                // Pages are zero-based, so page 2 of a 5-item list shows "3 / 5".
                tv.setText(i+1+" / "+file.size());
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The label is also set here because setCurrentItem reports no change when the index is
        // already the current page, as with the default 0.
        int currentIndex = getIntent().getIntExtra("index", 0);
        mvp.setCurrentItem(currentIndex,false);
        tv.setText(currentIndex+1+" / "+file.size());

    }

    // 设置状态栏白色高亮显示
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initView() {
        mvp = findViewById(R.id.vp);
        // The cast applies to the product, so a density of 2.75 gives a margin of 27 px for 10 dp.
        mvp.setPageMargin((int) (getResources().getDisplayMetrics().density * 10));
    }

    /**
     * Finishes only for the back icon; clicks on any other view are ignored.
     */
    public void onClick(View v){
        if(v.getId()==R.id.head_common_back_iv){
            finish();
        }
    }

    public class ImageAdapter extends PagerAdapter {
        private final List<String> verticalBean;

        public ImageAdapter(List<String> verticalBean) {
            this.verticalBean = verticalBean;
        }

        @Override
        public int getCount() {
            return verticalBean.size();
        }

        /**
         * instantiateItem returns the page view itself as its key, so an identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public View instantiateItem(ViewGroup container, int position) {
        // A new view is built for each page, and the pager calls destroyItem to remove pages that
        // leave its retained range.
        final ZoomImageView photoView = new ZoomImageView(container.getContext());
        photoView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        finish();
        }
        });
        photoView.setOnClickDismissListener(new ZoomImageView.OnClickDismissListener() {
        @Override
        public void onClick() {
        finish();
        }
        });
        String models = verticalBean.get(position);
        Glide.with(photoView)
                .asBitmap()
                .load(models)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(photoView);

        // The view must be added to the container here, because the pager only keeps the returned
        // key.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        }

        }
}
