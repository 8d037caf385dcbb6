/*
 * Shows a rotating banner of single-line notices. addNotice turns each string into a white 14dp
 * TextView child of this ViewFlipper, and the flipper moves between children every 3000 ms, using
 * the in and out animations loaded in init. The text before the first " --" is passed to
 * WarningPicUtil, and a nonzero drawable id puts a 30dp icon to the left of the text. Each child
 * is tagged with its list position, so the shared onClick can find the string and pass both the
 * index and the text to the registered listener.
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
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.util.DisplayUtil;
import com.fensarel.nwapp_ds.util.WarningPicUtil;

import java.util.List;

/**
 * 说明: 自定义公告轮播器 view
 **/

public class NoticeView extends ViewFlipper implements View.OnClickListener {

    private OnNoticeClickListener listener;
    private Context mContext;
    private List<String> list;

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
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
        // The list is kept so onClick can map a child's tag back to its string, and it is replaced
        // together with the children so tags and positions stay aligned.
        this.list = noticeList;
        // Clearing first makes each call replace the shown notices instead of appending to them.
        removeAllViews();
        for (int i = 0; i < noticeList.size(); i++) {
            String info = noticeList.get(i);
            TextView tv = new TextView(mContext);
            tv.setText(info);
            tv.setSingleLine();
            // 取 " --" 前的文字匹配预警图标
            if (info.contains(" --")) {
                // For "Storm --details" the part before the separator is "Storm", and that is the
                // only text the icon lookup receives.
                String splitFirst = info.split(" --")[0];
                int pic = WarningPicUtil.getWarningPic(splitFirst);
                if (pic != 0) {
                    Drawable drawable = mContext.getResources().getDrawable(pic);
                    // setCompoundDrawables draws with the bounds as given, so this 30dp square
                    // decides the icon's size.
                    drawable.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 30), DisplayUtil.dip2px(getContext(), 30));
                    tv.setCompoundDrawables(drawable, null, null, null);
                    tv.setCompoundDrawablePadding(5);
                }
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // The boxed Integer position stored here is read back and unboxed in onClick to index
            // the stored list.
            tv.setTag(i);
            tv.setOnClickListener(this);
            addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }


    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        String noticeInfo = list.get(index);
        // Taps that arrive before a listener is registered are dropped.
        if (listener != null) {
            listener.onNoticeClick(index, noticeInfo);
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }


    public interface OnNoticeClickListener {
        void onNoticeClick(int index, String content);
    }
}
