/*
 * Builds a rotating banner in one of two ways. The string form of addNotice makes white
 * single-line TextViews, adding an icon chosen from the text before " --", and it registers this
 * view's own empty onClick on each of them. The second form inflates item_wh_notice cards from two
 * lists: all HistoryMonthday entries come first, then all LastServer entries. Each card calls the
 * listener overload that matches its item type. Flip timing, padding and animations are set in
 * init.
 */
package com.fensarel.nwapp_ds.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.response.HistoryMonthday;
import com.fensarel.nwapp_ds.bean.response.LastServer;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.WarningPicUtil;

import java.util.List;

/**
 * 说明: 自定义公告轮播器 view
 **/

public class NoticeViewWH extends ViewFlipper implements View.OnClickListener {

    private OnNoticeClickListener listener;
    private Context mContext;
    private List<String> list;

    public NoticeViewWH(Context context) {
        super(context);
        init(context);
    }

    public NoticeViewWH(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        this.setFlipInterval(3000);
        this.setPadding(20, 5, 5, 5);
        setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notice_in));// 进
        setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.notice_out));//出
    }

    public void addNotice(List<String> noticeList) {
        this.list = noticeList;
        removeAllViews();
        for (int i = 0; i < noticeList.size(); i++) {
            String info = noticeList.get(i);
            TextView tv = new TextView(mContext);
            tv.setSingleLine();
            tv.setText(info);
            // 取 " --" 前的文字匹配预警图标
            if (info.contains(" --")) {
                String splitFirst = info.split(" --")[0];
                int pic = WarningPicUtil.getWarningPic(splitFirst);
                if (pic != 0) {
                    Drawable drawable = mContext.getResources().getDrawable(pic);
                    // The bounds set here size the icon, because setCompoundDrawables uses them as
                    // given.
                    drawable.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 30), DisplayUtil.dip2px(getContext(), 30));
                    tv.setCompoundDrawables(drawable, null, null, null);
                    tv.setCompoundDrawablePadding(5);
                }
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // The tag holds the position in the stored list, but this class's onClick does not
            // read it.
            tv.setTag(i);
            tv.setOnClickListener(this);
            addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Either list may be null or empty. The color is applied to the name and dept texts of every
     * card.
     */
    public void addNotice(int color, List<HistoryMonthday.Data> noticeList1, List<LastServer.Data> noticeList2) {
        removeAllViews();
        int count = 0;
        if (noticeList1 != null && !noticeList1.isEmpty()) {
            count += noticeList1.size();
        }
        if (noticeList2 != null && !noticeList2.isEmpty()) {
            count += noticeList2.size();
        }
        // For example, 2 history items and 3 server items give a count of 5: i = 0 and 1 read
        // noticeList1, and i = 2 to 4 read noticeList2 at 0 to 2. With both lists null or empty,
        // count is 0 and the flipper is left empty.
        for (int i = 0; i < count; i++) {
            // The i < size check sends the first positions to noticeList1. The else branch runs
            // only past them, and count then covers that position only if noticeList2 added its
            // items, so noticeList2 is non-null there.
            if (noticeList1 != null && !noticeList1.isEmpty() && i < noticeList1.size()) {
                HistoryMonthday.Data data = noticeList1.get(i);
                View inflate = View.inflate(mContext, R.layout.item_wh_notice, null);
                TextView tv = inflate.findViewById(R.id.text1);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_wh_home_max));
                TextView name = inflate.findViewById(R.id.name);
                // The datetime is reparsed from "yyyy-MM-dd HH:mm:ss" into month-and-day form
                // before the fixed suffix is added. In this branch text1 gets only a background.
                name.setText(DateUtils.reformat(data.getDatetime(), "yyyy-MM-dd HH:mm:ss", "MM月dd日") + "重大事件");
                TextView dept = inflate.findViewById(R.id.dept);
                name.setTextColor(color);
                dept.setTextColor(color);
                // These params are set before addView, so each card is added as wide as the
                // flipper and 45dp tall.
                LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 45));
                inflate.setLayoutParams(rlp);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // data is this iteration's own local, so each card reports its own item,
                        // and its static type selects the HistoryMonthday overload.
                        listener.onNoticeClick(data);
                    }
                });
                addView(inflate);
            } else {
                int t = 0;
                if (noticeList1 != null && !noticeList1.isEmpty()) {
                    t = noticeList1.size();
                }
                // Subtracting t, the number of history cards placed first, turns the combined
                // position into an index in noticeList2.
                LastServer.Data data = noticeList2.get(i - t);
                View inflate = View.inflate(mContext, R.layout.item_wh_notice, null);
                TextView tv = inflate.findViewById(R.id.text1);
                tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_wh_home_history));
                tv.setText("服务更新");
                TextView name = inflate.findViewById(R.id.name);
                name.setText("专题气象服务");
                TextView dept = inflate.findViewById(R.id.dept);
                name.setTextColor(color);
                dept.setTextColor(color);
                // Server cards show the file time as month, day, hour and minute beside fixed
                // label texts.
                dept.setText(DateUtils.reformat(data.getFiletime(), "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm"));
                LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 45));
                inflate.setLayoutParams(rlp);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onNoticeClick(data);
                    }
                });
                addView(inflate);
            }
        }

    }


    @Override
    public void onClick(View v) {

    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implementers supply both overloads, one for each kind of card the two-list addNotice builds.
     */
    public interface OnNoticeClickListener {
        void onNoticeClick(HistoryMonthday.Data data);

        void onNoticeClick(LastServer.Data data);
    }
}
