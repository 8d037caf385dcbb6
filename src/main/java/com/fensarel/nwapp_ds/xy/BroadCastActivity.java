/*
 * Plays a broadcast audio track next to a PDF document, with a spinning disk image and a seek bar
 * that follow playback. initView finds the views and builds the animator. It then starts a 500 ms
 * timer and requests the report list, whose response places the PDF fragment and stores the audio
 * URL. The play/pause button creates the MediaPlayer on first use and afterwards only pauses or
 * resumes it. The timer, the click handler and the seek bar listener share the player, the
 * animator and the two state flags. onDestroy stops the timer and releases the player.
 */
package com.fensarel.nwapp_ds.xy;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.VoiceBean;
import com.fensarel.nwapp_ds.doc.fragments.PdfFragment;
import com.fensarel.nwapp_ds.net.Services;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BroadCastActivity extends BaseToolBarActivity {
    /**
     * isPlaying becomes true after the first successful start and nothing here sets it back to
     * false; isPausing flips on each click after that.
     */
    private boolean isPlaying, isPausing;
    //当前播放的MP3index
    private int currentPlaying = 0;
    //播放数据
    private ArrayList<Integer> playList = new ArrayList<>();
    //SeekBar
    private SeekBar musicProgress;
    //当前播放时间
    private TextView currentTime;
    //歌曲总时长
    private TextView totalTime;
    // 歌词显示
    private TextView lyricPrev, lyricCurrent, lyricNext;

    // 和音乐有关
    private MediaPlayer player;
    private ImageView diskImage;
    private TextView songName;
    private TextView singerName;
    private ImageView playPauseBtn;

    private ObjectAnimator animator;

    private Timer timer;

    public BroadCastActivity() {
        super(R.layout.activity_broadcast, R.string.broadcast_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        init();
        preparePlayList();
        // The task runs on the Timer's own thread, so updateTimer has to post its view changes to
        // the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (isPlaying) {
                    updateTimer();
                }
            }
        };
        timer = new Timer();
        timer.scheduleAtFixedRate(task, 0, 500);
        // The request is asynchronous, so voiceUrl stays null until the response arrives, and a
        // click before then finds no audio.
        getData();
    }

    /**
     * Holds the file path of the second report item, which is used as the audio source.
     */
    String voiceUrl;

    private void getData() {
        Services.getDocumentService().voiceReport().enqueue(new Callback<List<VoiceBean>>() {
            @Override
            public void onResponse(Call<List<VoiceBean>> call, Response<List<VoiceBean>> response) {
                List<VoiceBean> list = response.body();
                // At least two items are required: the first is shown as a PDF and the second is
                // the audio; a shorter list, a null body or a failure leaves both unset.
                if (list != null && list.size() > 1) {
                    PdfFragment pdfFragment = new PdfFragment();
                    pdfFragment.setBackground("#FFFFFF");
                    Bundle bundle = new Bundle();
                    bundle.putString("path", list.get(0).getFilepath());
                    pdfFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, pdfFragment).commit();
                    voiceUrl = list.get(1).getFilepath();
                }
            }

            @Override
            public void onFailure(Call<List<VoiceBean>> call, Throwable t) {

            }
        });
    }

    void init() {
        musicProgress = findViewById(R.id.sb_progress);
        currentTime = findViewById(R.id.tv_progress_current);
        totalTime = findViewById(R.id.tv_progress_total);
        playPauseBtn = findViewById(R.id.btn_play_pause);
        diskImage = findViewById(R.id.iv_disk);

        OnClickControl onClickControl = new OnClickControl();
        playPauseBtn.setOnClickListener(onClickControl);

        OnSeekBarChangeControl onSeekBarChangeControl = new OnSeekBarChangeControl();
        musicProgress.setOnSeekBarChangeListener(onSeekBarChangeControl);

        // One full turn every 2000 ms, repeated forever, with a linear interpolator so the disk
        // spins at a steady speed that the play, pause and seek handlers start, pause and resume.
        animator = ObjectAnimator.ofFloat(diskImage, "rotation", 0, 360);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void preparePlayList() {
    }

    private void prepareMedia() {
        // Only if it is playing
        if (isPlaying) {
            player.stop();
            player.reset();
        }
        if (TextUtils.isEmpty(voiceUrl)) {
            return;
        }

        // MediaPlayer.create prepares the source synchronously and returns null when it cannot be
        // opened, so the caller checks the player afterwards.
        player = MediaPlayer.create(this, Uri.parse(voiceUrl));
        if (player == null) {
            return;
        }
        // Duration is in milliseconds and also becomes the seek bar maximum, so progress values
        // are positions in ms; e.g. 185000 ms gives 185 s, shown as 03:05.
        int duration = player.getDuration();
        musicProgress.setMax(duration);
        int minutes = (duration / 1000) / 60;
        int seconds = (duration / 1000) % 60;
        // 总时间
        String durationPlay = String.format("%02d:%02d", minutes, seconds);
        totalTime.setText(durationPlay);
        player.start();
    }


    // 定时更新播放进度
    private void updateTimer() {
        // Because isPlaying stays true while paused, ticks keep arriving and simply write the
        // unchanged position again.
        runOnUiThread(() -> {
            if (player == null) {
                return;
            }
            int current = player.getCurrentPosition();
            int minutes = current / 1000 / 60;
            int seconds = (current / 1000) % 60;
            String curr = String.format("%02d:%02d", minutes, seconds);
            // Progress set from code reaches onProgressChanged with fromUser false, so it does not
            // cause a seek.
            musicProgress.setProgress(current);
            currentTime.setText(curr);
        });
    }

    //停止时释放资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so that no later tick reads the player after it is
        // released.
        timer.cancel();
        // player stays null until play has created it, so this only touches a player that play
        // has set up.
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    private class OnClickControl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_play_pause:
                    Log.i("INFO", "onClick:开始暂停按钮被点击！");
                    // 播放/暂停
                    if (isPausing || isPlaying) {
                        if (isPausing || !isPlaying) {
                            playPauseBtn.setImageResource(R.mipmap.ic_start);
                            animator.pause();
                            player.pause();
                        } else if (!isPausing && isPlaying) {
                            playPauseBtn.setImageResource(R.mipmap.ic_stop);
                            animator.resume();
                            player.start();
                        }
                    } else {
                        playPauseBtn.setImageResource(R.mipmap.ic_stop);
                        animator.start();
                        prepareMedia();
                        if (player == null) {
                            // No audio yet: stay stopped so a later click can try again.
                            playPauseBtn.setImageResource(R.mipmap.ic_start);
                            animator.cancel();
                            break;
                        }
                        isPlaying = true;
                    }
                    // Skipped when creation fails, because that path breaks out first, so the
                    // flags stay at their initial values.
                    isPausing = !isPausing;
                    break;
                default:
                    Log.i("INFO", "onClick：按钮被点击了,但是有BUG");
                    break;
            }
        }
    }

    private class OnSeekBarChangeControl implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // 根据拖动的进度改变音乐播放进度
            if (fromUser && player != null) {
                // Progress is in milliseconds, so it is passed to seekTo directly.
                player.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (player == null) {
                return;
            }
            // Playback and spinning pause while the thumb is dragged; onStopTrackingTouch decides
            // whether to resume.
            player.pause();
            animator.pause();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // isPausing is true while audio plays (see onClick); stay paused otherwise.
            if (player == null || !isPausing) {
                return;
            }
            player.start();
            // A position under 10 ms counts as the start of the track, so the rotation restarts
            // from zero rather than continuing from where it paused.
            if (seekBar.getProgress() < 10) {
                animator.start();
            } else {
                animator.resume();
            }
        }
    }
}
