/*
 * A self-removing floating label. The constructor inflates the label, picks one of two backgrounds
 * and hides the view. The caller sets the text and the start height, then calls setInitLocation
 * once both this view and the parent have been measured. That call places the label, shows it and
 * runs a five-second rise with a fade at the end. When the animation ends, the view detaches
 * itself.
 */
package com.talrator.channel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrator.channel.R;

import java.util.Random;

/**
 * 引导页的弹幕贴纸：从容器底部随机横向位置出现，向上飘到顶部后淡出并移除自己
 */
public class StickerView1 extends FrameLayout {

    private static final long DURATION = 5000;

    private final TextView tvDanmu;
    private final Random random = new Random();
    private int bottomY;

    public StickerView1(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.sticker_layout_1, this, true);
        tvDanmu = findViewById(R.id.tv_danmu);
        // 两种弹幕底色随机一种
        tvDanmu.setBackgroundResource(random.nextBoolean() ? R.drawable.danmu_1_bg : R.drawable.danmu_2_bg);
        // 布局完成、设置好起始位置之前先不显示
        setAlpha(0f);
    }

    public void initData(String title) {
        tvDanmu.setText(title);
    }

    /**
     * 飘动的起点（容器高度）
     */
    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    /**
     * 放到容器底部的随机横向位置，然后开始向上飘
     */
    public void setInitLocation(RelativeLayout parent) {
        // Reads measured widths, so it must run after layout. The floor of 1 keeps Random.nextInt
        // valid when the label is as wide as the parent.
        int maxX = Math.max(1, parent.getWidth() - getWidth());
        setX(random.nextInt(maxX));
        float startY = bottomY - getHeight();
        setY(startY);
        setAlpha(1f);

        // Rises at a constant speed. For bottomY 1200 and height 80 it starts at 1120 and climbs
        // 224 px/s. The fade starts at 3750 ms and lasts 1250 ms, so both animations end together.
        ObjectAnimator up = ObjectAnimator.ofFloat(this, "y", startY, 0f);
        up.setInterpolator(new LinearInterpolator());
        up.setDuration(DURATION);
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fade.setStartDelay(DURATION * 3 / 4);
        fade.setDuration(DURATION / 4);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(up, fade);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The parent may already be gone, so removal happens only while one is attached.
                ViewGroup group = (ViewGroup) getParent();
                if (group != null) {
                    group.removeView(StickerView1.this);
                }
            }
        });
        set.start();
    }
}
