/*
 * Drives frame-by-frame playback on a Handler timer and leaves drawing to subclasses through
 * playFrame. The runner holds the loop. play, and any navigation call made while playing, go
 * through frameCycle, which cancels the pending tick and posts a fresh one after the frame delay,
 * so only one chain of ticks runs. frameIndex and playing are the shared state: navigation methods
 * set frameIndex, and while paused they draw the chosen frame at once instead of scheduling it.
 * Each control reports to the optional PlayerListener after acting.
 */
package com.fensarel.nwapp_ds.util.playerutil;

import android.os.Handler;

/**
 * 用于放映的帮助类
 */
public abstract class PlayerAssistor {
    private Option settings;
    private int frameIndex = 0;
    private PlayerListener listener;
    private boolean playing = false;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so ticks run there and
     * that thread needs a Looper.
     */
    private Handler handler = new Handler();
    /**
     * Each tick draws frameIndex, advances it and reposts itself after settings.delay ms. Past the
     * last frame it either waits settings.sleep ms and restarts at frame 0, or stops. After stop()
     * no further tick is posted.
     */
    private Runnable runner = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                if (frameIndex < getSettings().length) {
                    playFrame(frameIndex);
                } else {
                    // 已到末尾
                    if (settings.loop) {
                        // 循环
                        if (settings.length > 0) {
                            // The next tick draws frame 0 after the pause, 1000 ms by default.
                            frameIndex = 0;
                            handler.postDelayed(runner, settings.sleep);
                            return;
                        }
                    } else {
                        // 停止
                        if (settings.length > 0) {
                            // Redraws the last frame, then stop() resets frameIndex to 0 and
                            // reports onStop.
                            playFrame(settings.length - 1);
                            stop();
                            return;
                        }
                    }
                }
                // Advances past the frame that was just drawn.
                frameIndex++;
                // With a length of 0, neither end branch returns, so control reaches here and
                // ticking goes on with frameIndex climbing.
                handler.postDelayed(runner, settings.delay);
            }
        }
    };

    public PlayerAssistor(Option settings, PlayerListener listener) throws Exception {
        // Only a negative length is rejected; a null settings object falls back to the defaults:
        // 10 frames, 200 ms delay, loop on, autoStart off and a 1000 ms sleep.
        if (settings != null && settings.length < 0)
            throw new Exception("No frames found!");
        if (settings == null)
            this.settings = new Option();
        else
            this.settings = settings;
        this.listener = listener;
        // With autoStart, the first frame is drawn one delay after construction.
        playing = this.settings.autoStart;
        if (playing)
            play();
    }

    public Option getSettings() {
        return settings;
    }

    public void setSettings(Option settings) {
        this.settings = settings;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public PlayerListener getListener() {
        return listener;
    }

    public abstract void playFrame(int index);

    private void frameCycle() {
        // Removing first keeps one pending tick; without it, repeated calls would start parallel
        // chains that step frames faster.
        handler.removeCallbacks(runner);
        handler.postDelayed(runner, settings.delay);
    }

    public void play() {
        playing = true;
        frameCycle();
        if (listener != null)
            listener.onPlay();
    }

    public void pause() {
        handler.removeCallbacks(runner);
        // A tick leaves frameIndex one past the frame it drew. For example, if frame 3 is shown,
        // frameIndex is 4, so stepping back to 3 makes resume redraw frame 3 first.
        if (playing && frameIndex > 0)
            frameIndex--;
        playing = false;
        if (listener != null)
            listener.onPause();
    }

    public void stop() {
        handler.removeCallbacks(runner);
        playing = false;
        // Equivalent to setting frameIndex to 0.
        frameIndex -= frameIndex;
        if (listener != null)
            listener.onStop();
    }

    public void prev() {
        handler.removeCallbacks(runner);
        // Clamped at 0, so prev on the first frame stays there.
        frameIndex = (frameIndex - 1) < 0 ? 0 : frameIndex - 1;
        if (playing) {
            frameCycle();
        } else {
            playFrame(frameIndex);
        }
        if (listener != null)
            listener.onPrev();
    }

    public void next() {
        handler.removeCallbacks(runner);
        // Clamped at length - 1; for example, with 5 frames, next on frame 4 stays on 4.
        frameIndex = (frameIndex + 1) > settings.length - 1 ? settings.length - 1 : frameIndex + 1;
        if (playing) {
            frameCycle();
        } else {
            playFrame(frameIndex);
        }
        if (listener != null)
            listener.onNext();
    }

    public void first() {
        handler.removeCallbacks(runner);
        frameIndex = 0;
        if (playing) {
            frameCycle();
        } else {
            playFrame(frameIndex);
        }
        if (listener != null)
            listener.onFirst();
    }

    public void last() {
        handler.removeCallbacks(runner);
        // With a length of 0 this yields -1, which ImagePlayerView.playFrame ignores.
        frameIndex = settings.length - 1;
        if (playing) {
            frameCycle();
        } else {
            playFrame(frameIndex);
        }
        if (listener != null)
            listener.onLast();
    }

    public void slide(int index) {
        // The index is not clamped, so the subclass's playFrame must handle out-of-range values.
        frameIndex = index;
        if (playing) {
            frameCycle();
        } else {
            playFrame(frameIndex);
        }
        if (listener != null)
            listener.onSlide(index);
    }

    public boolean isPlaying() {
        return playing;
    }

    public static class Option {
        /**
         * Frame count; the runner wraps or stops once frameIndex reaches it.
         */
        private int length = 10;
        /**
         * Milliseconds between frames, passed to postDelayed.
         */
        private long delay = 200;
        private boolean loop = true;
        private boolean autoStart = false;

        /**
         * Milliseconds paused after the last frame before a loop restarts at frame 0.
         */
        public long sleep = 1000;

        public Option() {
        }

        public Option(int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public long getDelay() {
            return delay;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public boolean isLoop() {
            return loop;
        }

        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        public boolean isAutoStart() {
            return autoStart;
        }

        public void setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
        }

        public long getSleep() {
            return sleep;
        }

        public void setSleep(long sleep) {
            this.sleep = sleep;
        }
    }

    /**
     * Callbacks fired after each control acts; onFrame and onLoadSuceess are called by
     * ImagePlayerView.
     */
    public interface PlayerListener {
        void onFrame(int position);

        void onPlay();

        void onPause();

        void onStop();

        void onPrev();

        void onNext();

        void onLoadSuceess();

        void onFirst();

        void onLast();

        void onSlide(int position);
    }
}
