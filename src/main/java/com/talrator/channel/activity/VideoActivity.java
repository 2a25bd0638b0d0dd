/*
 * Plays a list of video URLs from the "data" extra in an ExoPlayer, with a list beside it for
 * switching between them, and shows ads around playback. setData loads an interstitial ad that is
 * shown as soon as it loads, builds the player, turns each URL into a VideoPathData row with the
 * first marked as playing, and starts the first URL. The url field tracks what is playing and the
 * full-screen button passes it to FullActivity. One player is created in initVideo, reused for
 * every switch and released in onDestroy.
 */
package com.talrator.channel.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.talrator.channel.R;
import com.talrator.channel.adapter.VideoPathAdapter;
import com.talrator.channel.data.VideoData;
import com.talrator.channel.fragment.VideoPathData;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity {
    private StyledPlayerView mVideoView;
    private RecyclerView rvList;
    private ExoPlayer mPlayer;
    /**
     * URL now playing; set at start and on each tap, and null when the extra has no URLs, in which
     * case the full-screen button passes null.
     */
    private String url;

    @Override
    protected void setView() {
        mVideoView = fvbi(R.id.video_view);
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void setData() {
        // The interstitial is shown the moment it loads; closing and load failure are ignored, so
        // the page works without it.
        InterstitialAdUtil.getInstance().loadAd(this, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });
        VideoData videoData = (VideoData) getIntent().getSerializableExtra("data");
        // playVideo uses mPlayer, so initVideo must run first. It runs even when the extra is
        // missing, which gives onDestroy a player to release.
        initVideo();
        if (videoData != null && videoData.getVideoUrls() != null) {
            // The URLs are copied into temp in list order, so row i and temp[i] always hold the
            // same URL for the click handler.
            String[] temp = videoData.getVideoUrls().toArray(new String[0]);
            List<VideoPathData> data = new ArrayList<>();
            for (String s:temp){
                VideoPathData videoPathData = new VideoPathData();
                videoPathData.setUrl(s);
                data.add(videoPathData);
            }
            if (!data.isEmpty()) {
                // Only the first row starts flagged as playing, matching temp[0], which is played
                // below.
                data.get(0).setPlay(true);
            }
            VideoPathAdapter videoPathAdapter = new VideoPathAdapter(data);
            rvList.setLayoutManager(new LinearLayoutManager(mContext));
            rvList.setAdapter(videoPathAdapter);
            videoPathAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    // All flags are cleared before the tapped row is set, so exactly one row is
                    // marked; notifyDataSetChanged then redraws every row.
                    for(VideoPathData itemData : data){
                        itemData.setPlay(false);
                    }
                    data.get(i).setPlay(true);
                    baseQuickAdapter.notifyDataSetChanged();
                    // Example: with three URLs, tapping the third row (i = 2) pauses the current
                    // video, plays temp[2] and stores it in url.
                    stopVideo();
                    playVideo(temp[i]);
                    url=temp[i];
                }
            });
            // An empty URL list leaves the player idle with no media.
            if(temp.length>0){
                url=temp[0];
                playVideo(url);
            }
        }
    }

    @Override
    protected void setClick() {
      fvbi(R.id.img_close).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              finish();
          }
      });
        fvbi(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fvbi(R.id.img_to_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays up while the rewarded ad loads and closes on load or failure;
                // the reward and close callbacks do nothing.
                showDialog("","资源获取中");
                RewardVideoAdUtil.getInstance().loadAd("激励视频",mContext,  new RewardVideoExListener() {
                    @Override
                    public void onRewardFailed() {
                        dissmiss();
                    }

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        dissmiss();
                        RewardVideoAdUtil.getInstance().showAd(VideoActivity.this);
                    }

                    @Override
                    public void onClose(ATAdInfo entity) {

                    }

                    @Override
                    public void onReward(ATAdInfo entity) {

                    }
                });
            }
        });
        fvbi(R.id.ll_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                // Passes the URL now playing under "url".
                bundle.putString("url",url);
                toClass(FullActivity.class,bundle);
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_video;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    private void initVideo() {
        mPlayer = new ExoPlayer.Builder(getApplication()).build();
        mVideoView.setPlayer(mPlayer);
        // The controls are enabled but not shown automatically; they appear when the view is
        // touched.
        mVideoView.setControllerAutoShow(false);
        mVideoView.setUseController(true);
        // The listener only logs state and play/pause changes under the "video" tag and drives
        // nothing else.
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(@Player.State int playbackState) {
                switch (playbackState) {
                    case ExoPlayer.STATE_BUFFERING:
                        Log.e("video", "STATE_BUFFERING");
                        break;
                    case ExoPlayer.STATE_READY:
                        Log.e("video", "STATE_READY");
                        break;
                    case ExoPlayer.STATE_ENDED:
                        Log.e("video", "STATE_ENDED");
                        break;
                }
            }


            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    Log.e("video", "play");
                } else {
                    Log.e("video", "pause");
                }
            }
        });
    }

    private void playVideo(String path) {
        // The tapped item replaces the current one even while that one is still loading.
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(path));
        mPlayer.setMediaItem(mediaItem);
        mPlayer.prepare();
        mPlayer.play();
    }
    private  void stopVideo() {
        // Pauses only when playing; the null check guards a player that was never built.
        if(mPlayer!=null && mPlayer.isPlaying()) mPlayer.pause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is paused, then the player is released, after which it must not be used again.
        stopVideo();
        mPlayer.release();
    }
}
