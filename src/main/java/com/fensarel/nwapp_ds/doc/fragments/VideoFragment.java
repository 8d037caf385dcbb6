package com.fensarel.nwapp_ds.doc.fragments;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fensarel.nwapp_ds.R;

import java.io.File;

/**
 * Plays a video product (format MPG), fetched first, with the player's controls.
 */
public class VideoFragment extends ProductFileFragment {

    private VideoView vvVideo;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_product_video;
    }

    @Override
    protected void initView() {
        super.initView();
        vvVideo = $(R.id.vv_video);
        vvVideo.setMediaController(new MediaController(getContext()));
        vvVideo.setOnPreparedListener(mp -> vvVideo.start());
    }

    @Override
    protected void onFileReady(File file) {
        vvVideo.setVideoURI(Uri.fromFile(file));
    }

    @Override
    public void onPause() {
        super.onPause();
        vvVideo.pause();
    }
}
