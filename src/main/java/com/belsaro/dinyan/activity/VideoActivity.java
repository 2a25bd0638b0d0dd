/*
 * Plays the video URLs from the intent's VideoData in an ExoPlayer view and lets the user switch
 * clips from a list, open the current clip full screen, close the screen, or open VipActivity. The
 * field url tracks the clip last started, so full screen and onResume use the same clip. The
 * player is released in onPause and built again in onResume, which then plays url again through
 * playVideo.
 */
package com.belsaro.dinyan.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.AdError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.VideoPathAdapter;
import com.belsaro.dinyan.data.VideoData;
import com.belsaro.dinyan.model.VideoPathData;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity {
    private StyledPlayerView mVideoView;
    private ExoPlayer mPlayer;
    private RecyclerView rvList;
    /**
     * Null until a clip is started, so with no URLs the full-screen button passes a null url.
     */
    private String url;

    @Override
    protected int setLayout() {
        return R.layout.activity_video;
    }

    @Override
    protected void setView() {
        mVideoView = fvbi(R.id.video_view);
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void setData() {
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
        // initVideo runs before the list check, so a player exists even when the extra is missing
        // or holds no URLs.
        VideoData videoData = (VideoData) getIntent().getSerializableExtra("data");
        initVideo();
        if (videoData != null && videoData.getVideoUrls() != null) {
            // urls and list share indices, so adapter position i maps to urls[i]; only the first
            // row starts marked as playing.
            String[] urls = videoData.getVideoUrls().toArray(new String[]{});
            List<VideoPathData> list = new ArrayList<>();
            for (String s : urls) {
                VideoPathData data = new VideoPathData();
                data.setUrl(s);
                list.add(data);
            }
            if (!list.isEmpty()) {
                list.get(0).setPlay(true);
            }
            VideoPathAdapter adapter = new VideoPathAdapter(list);
            rvList.setLayoutManager(new LinearLayoutManager(mContext));
            rvList.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                    // Every row is unflagged before the tapped one is flagged, so after the
                    // refresh exactly one row shows as playing.
                    for (VideoPathData s : list) {
                        s.setPlay(false);
                    }
                    list.get(i).setPlay(true);
                    baseQuickAdapter.notifyDataSetChanged();
                    // The current clip is paused before the new one is set, and url is updated so
                    // full screen and resume use the tapped clip.
                    stopVideo();
                    playVideo(urls[i]);
                    url = urls[i];
                }
            });
            // The first clip starts at once; an empty list leaves the player idle.
            if (urls.length > 0) {
                playVideo(urls[0]);
                url = urls[0];
            }
        }
    }

    @Override
    protected void setClick() {
        fvbi(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fvbi(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fvbi(R.id.img_to_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClass(VipActivity.class);
            }
        });

        fvbi(R.id.ll_full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                toClass(FullActivity.class, bundle);
            }
        });
    }

    /**
     * 初始化播放器
     */
    private void initVideo() {
        // 创建一个播放器实例
        mPlayer = new ExoPlayer.Builder(getApplication()).build();
        // 绑定播放器
        mVideoView.setPlayer(mPlayer);
        // 控制栏不自动显示
        mVideoView.setControllerAutoShow(false);
        // Controls appear when the user touches the view but do not pop up by themselves.
        mVideoView.setUseController(true);

        // 监听播放器状态机
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    case Player.STATE_ENDED:
                        Log.e("video", "STATE_ENDED");
                        break;
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_BUFFERING:
                        Log.e("video", "STATE_BUFFERING");
                        break;
                    case Player.STATE_READY:
                        Log.e("video", "STATE_READY");
                        break;
                }
            }

            @Override
            public void onIsPlayingChanged(boolean playing) {
                if (playing) {
                    Log.e("video", "play");
                } else {
                    Log.e("video", "pause");
                }
            }
        });
    }

    /**
     * 播放视频
     */
    private void playVideo(String url) {
        // The tapped clip replaces the current one even while that one is still loading.
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        mPlayer.setMediaItem(mediaItem);

        // prepare starts loading the new item, and play lets it begin once it is ready; without
        // prepare the player would stay idle.
        mPlayer.prepare();
        mPlayer.play();
    }

    /**
     * 暂停播放
     */
    private void stopVideo() {
        // Does nothing when mPlayer is null or not playing, so it can be called before switching
        // clips or on pause.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onPause() {
        // The player is released when the screen pauses and built again on resume.
        super.onPause();
        stopVideo();
        // Setting mPlayer to null after release is the signal onResume checks before rebuilding.
        mPlayer.release();
        mPlayer = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null player is kept as it is; only a released one is rebuilt, and then the
        // remembered url is played again.
        if (mPlayer == null) {
            initVideo();
            if (url != null) {
                playVideo(url);
            }
        }
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
