/*
 * Wraps a main video player and a draggable picture-in-picture player with an overlay control
 * panel, full-screen switching, and popup pickers for quality and channel. The host feeds streams
 * through setVideoUri and setSmallVideoUri, and option lists through setSpValue and setSpChannel.
 * Picker choices and small-player taps are sent out as EventBus events; none of them changes
 * playback here. The control panel toggles on taps and is hidden by one delayed Handler message,
 * which every toggle or completion re-arms. The view must be created with an AppCompatActivity as
 * its context, because init, getScreenHeight and the full-screen methods cast the context to one.
 */
package com.fensarel.nwapp_ds.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.event.ChangeChannelEvent;
import com.fensarel.nwapp_ds.event.LiveChannelEvent;
import com.fensarel.nwapp_ds.event.LiveQualityEnvent;
import com.fensarel.nwapp_ds.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiveVideoView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "LiveVideoView";
    private View mView;
    private Context context;
    private CustomVideoView mVideoView;
    private CustomVideoView mSmallVideoView;
    private Uri mVideoUri = null;
    private int mVideoDuration;
    private ImageView mFullScreenBtn;
    private int mWidth;
    private int mHeigth;
    private RelativeLayout mControlPanel;
    private final int EXIT_CONTROL_PANEL = 1;
    private FrameLayout flBig;
    private FrameLayout flSmall;
    /**
     * Filled once in init with the display size at that moment. setSize swaps its x and y to get
     * the full-screen size, so the swap gives landscape dimensions only when the size was read in
     * portrait.
     */
    private Point screenSize = new Point();
    private Animation outAnima;
    private Animation inAnima;
    /**
     * Set only by setFullScreen and setNoFullScreen, so it records the requested mode. onClick
     * decides the toggle from the current configuration orientation instead.
     */
    private boolean mIsFullScreen = false;
    private LoadingView loadingView;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView spQuality;
    private TextView spChannel;
    private TextView tvNetSpeed;

    public LiveVideoView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The loading dialog is shown before the layout is inflated, and the main player's prepared
     * listener dismisses it. Inflating with this view as the root attaches the layout directly and
     * returns the root, so mView is this view itself.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        loadingView = new LoadingView(context);
        loadingView.showLoading();
        mView = LayoutInflater.from(context).inflate(R.layout.live_video_view, this);
        mFullScreenBtn = mView.findViewById(R.id.full_screen_button);
        flSmall = mView.findViewById(R.id.fl_small);
        flBig = mView.findViewById(R.id.fl_big);
        mControlPanel = mView.findViewById(R.id.control_panel);
        mVideoView = mView.findViewById(R.id.video_view);
        mSmallVideoView = mView.findViewById(R.id.video_view_small);
        ivBack = mView.findViewById(R.id.iv_back);
        tvTitle = mView.findViewById(R.id.tv_title);
        spQuality = mView.findViewById(R.id.sp_quality);
        spChannel = mView.findViewById(R.id.sp_channel);
        tvNetSpeed = mView.findViewById(R.id.tv_net_speed);
        ((AppCompatActivity)context).getWindowManager().getDefaultDisplay().getSize(screenSize);
        //加载动画
        outAnima = AnimationUtils.loadAnimation(context, R.anim.exit_from_bottom);
        inAnima = AnimationUtils.loadAnimation(context, R.anim.enter_from_bottom);

        // The panel starts hidden; a tap on flBig or on this view reveals it.
        mControlPanel.setVisibility(GONE);
        // Preparation of either player runs initVideo. Whichever player prepares first sets up the
        // sizes and the full-screen button listener, and the other refreshes them.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                initVideo();
                loadingView.dismiss();
            }
        });
        mSmallVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                initVideo();
            }
        });
        // On completion the player is rewound to position 0 and the hide timer is re-armed;
        // playback is not restarted here.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.seekTo(0);
                sendHideControlPanelMessage();
            }
        });
        mSmallVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mSmallVideoView.seekTo(0);
                sendHideControlPanelMessage();
            }
        });
        // Consumes every touch so flBig's events go no further, but toggles the panel only on
        // ACTION_UP, which gives one toggle per tap rather than one per move event. Revealing the
        // panel also starts the five-second hide timer.
        flBig.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "onTouch: FlBig执行了触摸事件");
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                if (mControlPanel.getVisibility() == VISIBLE) {
                    mControlPanel.startAnimation(outAnima);
                    mControlPanel.setVisibility(GONE);
                } else {
                    mControlPanel.startAnimation(inAnima);
                    mControlPanel.setVisibility(VISIBLE);
                    sendHideControlPanelMessage();
                }
                return true;
            }
        });
        ivBack.setOnClickListener(this);
        mView.setOnClickListener(this);
    }

    /**
     * Records the duration and the current width and height; setSize restores that width and
     * height when leaving full screen. The full-screen button has no click listener until this has
     * run at least once.
     */
    private void initVideo() {
        mVideoDuration = mVideoView.getDuration();
        mFullScreenBtn.setOnClickListener(this);
        mWidth = getWidth();
        mHeigth = getHeight();

    }

    /**
     * Handles three sources. A click on this whole view (mView) toggles the panel the same way
     * flBig does. The full-screen button picks its action from the current configuration: portrait
     * enters full screen, any other orientation leaves it. The back icon finishes the host
     * activity.
     */
    @Override
    public void onClick(View v) {
        if(v == mView) {
            Log.d(TAG, "onClick: mView执行了点击事件");
            if(mControlPanel.getVisibility() == VISIBLE) {
                mControlPanel.startAnimation(outAnima);
                mControlPanel.setVisibility(GONE);
            } else {
                mControlPanel.startAnimation(inAnima);
                mControlPanel.setVisibility(VISIBLE);
                sendHideControlPanelMessage();
            }
        } else if (v.getId() == R.id.full_screen_button) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setFullScreen();
            } else {
                setNoFullScreen();
            }
            sendHideControlPanelMessage();
        } else if (v.getId() == R.id.iv_back) {
            ((Activity) context).finish();
        }
    }

    /**
     * In full screen, screenSize is used with its axes swapped: a portrait reading of 1080 x 2340
     * gives width 2340 and height 1080. Otherwise it restores mWidth and mHeigth from initVideo,
     * which are still 0 if no player has prepared yet.
     */
    private void setSize() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(mIsFullScreen) {
            layoutParams.width = screenSize.y;
            layoutParams.height = screenSize.x;
        } else {
            layoutParams.width = mWidth;
            layoutParams.height = mHeigth;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Removing any pending message first makes repeated calls restart one five-second countdown
     * instead of stacking hide messages. For example, calls at 0 s and at 3 s hide the panel at 8
     * s.
     */
    private void sendHideControlPanelMessage() {
        handler.removeMessages(EXIT_CONTROL_PANEL);
        handler.sendEmptyMessageDelayed(EXIT_CONTROL_PANEL, 5000);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view.
     * EXIT_CONTROL_PANEL plays the exit animation only when the panel is not already GONE, so it
     * never replays on a hidden panel. Message 100 shows msg.obj as the network speed text, so it
     * needs a non-null obj.
     */
    private Handler handler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case EXIT_CONTROL_PANEL:

                    if (mControlPanel.getVisibility() != GONE) {
                        mControlPanel.startAnimation(outAnima);
                        mControlPanel.setVisibility(GONE);
                    }
                    break;
                case 100:
                    tvNetSpeed.setText("当前网速： " + msg.obj.toString());
                    break;
            }

        }

    };

    /**
     * Stores the URI and loads it without headers. The prepared listener from init never calls
     * start; it only runs initVideo and dismisses the loading dialog.
     */
    public void setVideoUri(Uri videoUri) {
        mVideoUri = videoUri;
        mVideoView.setVideoURI(videoUri);
    }
    /**
     * Replaces the prepared listener set in init. On this path, preparation dismisses loading,
     * starts playback, and sets both channels to volume 0 when muted or 1 otherwise. It no longer
     * calls initVideo for the main player.
     */
    public void setVideoUri(Uri videoUri, Map<String, String> headers, final boolean isMute) {
        mVideoUri = videoUri;
        mVideoView.setVideoURI(videoUri, headers);
        loadingView.showLoading();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingView.dismiss();
                mp.start();
                if (isMute) {
                    //关闭音量
                    mp.setVolume(0, 0);
                } else {
                    mp.setVolume(1, 1);
                }
            }
        });
    }

    /**
     * Shows the small player, loads its stream, and wires flSmall so that a tap posts
     * ChangeChannelEvent and a drag moves the frame. Each call installs fresh listeners, replacing
     * the earlier ones.
     */
    public void setSmallVideoUri(Uri videoUri, Map<String, String> headers){
        mSmallVideoView.setVisibility(VISIBLE);
        mSmallVideoView.setVideoURI(videoUri, headers);
        flSmall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: mSmallVideoView我被点击了");
                EventBus.getDefault().post(new ChangeChannelEvent());
            }
        });
        flSmall.setOnTouchListener(new View.OnTouchListener() {
            // x1 and y1 keep the press position for the tap-or-drag test. lastX and lastY keep the
            // previous pointer position, so each move applies only the offset since the last
            // event.
            float x1;
            float x2;
            float y1;
            float y2;
            private int lastX;
            private int lastY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        x1 = event.getRawX();
                        y1 = event.getRawY();
                        break;
                    // Shifts the frame by the raw-pointer change and clamps it inside the screen
                    // while keeping its size. For example, left 10 with disX -30 gives -20, which
                    // is clamped to left 0 and right equal to the frame width.
                    case MotionEvent.ACTION_MOVE:
                        int disX = (int) event.getRawX() - lastX;//移动偏移量
                        int disY = (int) event.getRawY() - lastY;
                        int left = v.getLeft() + disX;
                        int top = v.getTop() + disY;
                        int right = v.getRight() + disX;
                        int bottom = v.getBottom() + disY;
                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        // The bottom limit comes from getScreenHeight, which follows the requested
                        // orientation.
                        if (bottom > getScreenHeight(context)) {
                            bottom = getScreenHeight(context);
                            top = bottom - v.getHeight();
                        }
                        v.layout(left, top, right, bottom);
                        lastX = (int) event.getRawX();//更新偏移量
                        lastY = (int) event.getRawY();
                        break;
                    // The straight-line distance from press to release decides between tap and
                    // drag. Offsets 6 and 8 give 10, which is under 15, so false lets the view's
                    // own click handling run the click listener. Offsets 9 and 12 give exactly 15,
                    // which counts as a drag, so true swallows the release and no click fires.
                    case MotionEvent.ACTION_UP:
                        x2 = event.getRawX();
                        y2 = event.getRawY();
                        Log.i("i",x1+",,,"+y1 +",,,"+ x2 +",,,"+y2);
                        float diffx = Math.abs(x1 - x2);
                        float diffy = Math.abs(y1 - y2);
                        double moveDistance = Math.sqrt(diffx * diffx + diffy * diffy);
                        Log.i("i","x1 - x2>>>>>>"+moveDistance);
                        if(moveDistance < 15){
                            Log.d(TAG, "onTouch: 点击事件");
                            return false;
                        }
                        Log.d(TAG, "onTouch: 滑动事件");
                        return true;
                }
                return false;
            }
        });
    }

    public Uri getVideoUri() {
        return mVideoUri;
    }

    public void suspend() {
        if(mVideoView != null) {
            mVideoView.suspend();
        }
        if(mSmallVideoView != null){
            mSmallVideoView.suspend();
        }
    }

    /**
     * Reports only the main player's position; the small player is not consulted.
     */
    public int getVideoProgress() {
        return mVideoView.getCurrentPosition();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * 取消全屏
     */
    public void setNoFullScreen() {
        AppCompatActivity activity = (AppCompatActivity)this.context;
        mIsFullScreen = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置全屏
     */
    public void setFullScreen() {
        // Records full screen, requests landscape and adds FLAG_FULLSCREEN; the layout size is not
        // changed here.
        AppCompatActivity activity = (AppCompatActivity)this.context;
        mIsFullScreen = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    public void setVideoTitle(String title){
        this.tvTitle.setText(title);
    }
    /**
     * Maps each known resolution string to a display label and keeps the labels and the raw values
     * in two lists of equal length, so a list position maps back to its raw value. Unknown entries
     * are dropped from both lists. For input 1280_720, 999, 352_288, both lists hold two entries,
     * the button shows the last label, and tapping position 0 posts 1280_720. A null or empty list
     * hides the button with GONE.
     */
    public void setSpValue(List<String> list) {
        if((list == null) || (list.size() == 0)) {
            spQuality.setVisibility(GONE);
            return ;
        }
        spQuality.setVisibility(VISIBLE);
        List<String> stringList = new ArrayList<>(list.size());
        List<String> valueList = new ArrayList<>(list.size());
        for (String value : list) {
            int before = stringList.size();
            if("1920_1080".equals(value)){
                stringList.add("全高清");
            } else if ("1280_720".equals(value) || "1280_960".equals(value)){
                stringList.add("高清");
            } else if ("704_576".equals(value)){
                stringList.add("标清");
            } else if ("352_288".equals(value)){
                stringList.add("流畅");
            }
            // The raw value is added only when a label was just added, which keeps the two lists
            // aligned.
            if (stringList.size() > before) {
                valueList.add(value);
            }
        }
        // If no entry is recognised, the button keeps its previous text and the popup list is
        // empty.
        if(stringList.size()>0){
            spQuality.setText(stringList.get(stringList.size() - 1));
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(context,
                R.layout.live_video_simple_list_item, stringList);
        //绑定 Adapter到控件
        spQuality.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new focusable popup filling the window with a translucent
                // black background. It reuses the adapter and lists captured by the setSpValue
                // call that installed this listener.
                View popView = View.inflate(context, R.layout.live_video_channel_pop, null);
                PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#77000000")));
                ((TextView)popView.findViewById(R.id.tv_pop_title)).setText("分辨率选择");
                TextView dismiss = popView.findViewById(R.id.tv_dismiss);
                ListView listView = popView.findViewById(R.id.lv_channel);
                dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        spQuality.setText(stringList.get(position));
                        popupWindow.dismiss();
                        // The posted value is the raw input entry behind the tapped label, not
                        // the label.
                        String s = valueList.get(position);
                        Log.d(TAG, "onItemSelected: " + s);
                        EventBus.getDefault().post(new LiveQualityEnvent(s));
                    }
                });
                popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Uses the same label-and-value scheme as setSpValue, for the channel names. Differences: a
     * null or empty list makes the button INVISIBLE, so it keeps its layout space; the popup title
     * is not set; a choice posts LiveChannelEvent with the raw value.
     */
    public void setSpChannel(List<String> list) {
        if((list == null) || (list.size() == 0)) {
            spChannel.setVisibility(INVISIBLE);
            return ;
        }
        spChannel.setVisibility(VISIBLE);
        List<String> stringList = new ArrayList<>(list.size());
        List<String> valueList = new ArrayList<>(list.size());
        for (String value : list) {
            int before = stringList.size();
            if("视频0".equals(value)){
                stringList.add("会场画面");
            } else if ("视频1".equals(value)){
                stringList.add("电脑PPT画面");
            } else if ("视频0和视频1".equals(value)){
                stringList.add("会场和PPT叠加画面");
            }
            if (stringList.size() > before) {
                valueList.add(value);
            }
        }
        if(stringList.size()>0){
            spChannel.setText(stringList.get(stringList.size() - 1));
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(context,
                R.layout.live_video_simple_list_item, stringList);
        //绑定 Adapter到控件
        spChannel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View popView = View.inflate(context, R.layout.live_video_channel_pop, null);
                PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#77000000")));
                TextView dismiss = popView.findViewById(R.id.tv_dismiss);
                ListView listView = popView.findViewById(R.id.lv_channel);
                dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        spChannel.setText(stringList.get(position));
                        popupWindow.dismiss();
                        String s = valueList.get(position);
                        Log.d(TAG, "spChannel: " + s);
                        EventBus.getDefault().post(new LiveChannelEvent(s));
                    }
                });
                popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
            }
        });
    }
    public void startSmallVideoView(){
        mSmallVideoView.start();
    }
    public void setmSmallVideoViewVisible(){
        mSmallVideoView.setVisibility(VISIBLE);
    }
    /**
     * Stops and suspends both players and hides the small one. Unlike suspend, it also stops
     * playback and changes visibility.
     */
    public void stop(){
        mVideoView.stopPlayback();
        mVideoView.suspend();
        mSmallVideoView.stopPlayback();
        mSmallVideoView.suspend();
        mSmallVideoView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns DisplayUtil's screen width while the activity has requested landscape, and its real
     * screen height otherwise. The drag limit therefore follows the requested orientation, not the
     * current configuration. The argument must be an AppCompatActivity.
     */
    public int getScreenHeight(Context context) {
        AppCompatActivity activity = (AppCompatActivity) context;
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return DisplayUtil.getScreenWidth(activity);
        } else
            return DisplayUtil.getRealScreenHeight(activity);
    }

}
