/*
 * Plays a video full screen with ExoPlayer, taking its URL from the url intent extra and replaying
 * it each time playback ends. setData builds the player, attaches it to the view and starts
 * playback. onStop pauses and releases it, and onRestart runs setData again to build a fresh
 * player.
 */
package com.belsaro.dinyan.activity;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.calbevik.common.base.BaseActivity;
import com.belsaro.dinyan.R;

public class FullActivity extends BaseActivity {

    private StyledPlayerView mVideoView;
    /**
     * Replaced by a new instance on each setData call; by then onStop has released the previous
     * one.
     */
    private ExoPlayer mPlayer;

    @Override
    protected int setLayout() {
        return R.layout.activity_full;
    }

    @Override
    protected void setView() {
        mVideoView = fvbi(R.id.video_view);
    }

    @Override
    protected void setData() {
        String url = getIntent().getStringExtra("url");

        // The player is built on the application context. It is released in onStop and built
        // again in onRestart.
        mPlayer = new ExoPlayer.Builder(getApplication()).build();

        mVideoView.setPlayer(mPlayer);
        mVideoView.setControllerAutoShow(false);
        mVideoView.setUseController(true);

        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        Log.e("video", "STATE_BUFFERING");
                        break;
                    case Player.STATE_READY:
                        Log.e("video", "STATE_READY");
                        break;
                    case Player.STATE_ENDED:
                        Log.e("video", "STATE_ENDED");
                        // On reaching the end, playVideo is called again with the captured url, so
                        // the video loops.
                        playVideo(url);
                        break;
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if(isPlaying){
                    Log.e("video", "play");
                }else{
                    Log.e("video", "pause");
                }
            }
        });

        // Without a url extra the player is built and attached, but nothing is loaded.
        if (url != null) {
            playVideo(url);
        }
    }

    @Override
    protected void setClick() {
        fvbi(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopVideo();
        // Release follows pause, after which this player cannot be used again, so onRestart
        // rebuilds it.
        mPlayer.release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setData();
    }

    private void stopVideo(){
        if(mPlayer!=null&&mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    private void playVideo(String url){
        // When the player is not loading, the media item is set and prepared again; otherwise only
        // play is called, letting the current load continue.
        if(!mPlayer.isLoading()) {
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
            mPlayer.setMediaItem(mediaItem);
            mPlayer.prepare();
        }
        mPlayer.play();
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

}
