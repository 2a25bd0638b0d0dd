/*
 * Runs a small 2D physics simulation over tagged children, moving each through translation rather
 * than layout. Every layout pass, syncBodies matches the tagged children to Body records. While
 * running, a 16 ms frame loop applies gravity, wall bounces and pairwise collisions, then writes
 * each centre back as a translation. Shakes from outside feed in through rockBallByImpulse.
 * Detaching from the window stops the loop.
 */
package com.talrator.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talrator.channel.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 弹球容器：标记了 R.id.circle_tag 的子 View 当作小球，受重力下落、碰边和互相碰撞后反弹，
 * 摇动手机时通过 rockBallByImpulse 给每个小球一个冲量。
 */
public class PoolBallView extends FrameLayout {

    private final BallView ballView;

    public PoolBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoolBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ballView = new BallView();
    }

    public BallView getBallView() {
        return ballView;
    }

    /**
     * Runs syncBodies after every layout. This gives new children a Body, drops removed ones and
     * reapplies translations over the new layout positions.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ballView.syncBodies();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ballView.onStop();
    }

    /**
     * 小球的运动（位置为圆心，单位像素，速度为像素/秒）
     */
    public class BallView {
        //重力加速度 像素/秒²
        private static final float GRAVITY = 2000f;
        //冲量换算成速度的比例
        private static final float IMPULSE_SCALE = 60f;
        //碰撞后保留的速度
        private static final float RESTITUTION = 0.5f;
        /**
         * The frame interval and time step. Each frame advances 16/1000 = 0.016 s, so gravity adds
         * 2000 × 0.016 = 32 px/s of downward speed per frame.
         */
        private static final long FRAME_MS = 16;

        private final Map<View, Body> bodies = new HashMap<>();
        private final Random random = new Random();
        /**
         * True between onStart and onStop. The frame checks it, so a frame already queued when
         * onStop runs ends there.
         */
        private boolean running;

        private final Runnable frame = new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                step(FRAME_MS / 1000f);
                postDelayed(this, FRAME_MS);
            }
        };

        /**
         * Nothing in this class calls this, so the owner must call it for the balls to move. The
         * running check keeps a second call from starting a parallel chain of frames.
         */
        public void onStart() {
            if (!running) {
                running = true;
                postDelayed(frame, FRAME_MS);
            }
        }

        public void onStop() {
            running = false;
            removeCallbacks(frame);
        }

        /**
         * 给每个小球一个冲量（x 向右为正，y 向下为正）
         */
        public void rockBallByImpulse(int x, int y) {
            for (Body body : bodies.values()) {
                // Each unit of impulse becomes 60 px/s. For example, rockBallByImpulse(5, -10)
                // adds 300 px/s rightward and 600 px/s upward to every ball.
                body.vx += x * IMPULSE_SCALE;
                body.vy += y * IMPULSE_SCALE;
            }
        }

        /**
         * 新加入的小球从顶部随机横向位置开始，已移除的不再计算
         */
        void syncBodies() {
            Map<View, Body> current = new HashMap<>();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!Boolean.TRUE.equals(child.getTag(R.id.circle_tag))) {
                    continue;
                }
                Body body = bodies.get(child);
                // An existing Body is reused, so a relayout keeps each ball's position and speed.
                if (body == null) {
                    body = new Body();
                    float r = child.getWidth() / 2f;
                    // The centre ranges over width − 2r. For a 1080 px container and a 200 px
                    // child, r = 100 and x lands in 100..979. The floor of 1 keeps Random.nextInt
                    // from throwing when the child is as wide as the container.
                    int span = (int) Math.max(1, getWidth() - 2 * r);
                    body.x = r + random.nextInt(span);
                    body.y = r;
                }
                current.put(child, body);
                apply(child, body);
            }
            // Refilling the map with only the children found now drops the bodies of removed
            // views.
            bodies.clear();
            bodies.putAll(current);
        }

        private void step(float dt) {
            int width = getWidth();
            int height = getHeight();
            // Skips frames until the container has a size.
            if (width == 0 || height == 0) {
                return;
            }
            for (Map.Entry<View, Body> entry : bodies.entrySet()) {
                Body body = entry.getValue();
                float r = entry.getKey().getWidth() / 2f;
                body.vy += GRAVITY * dt;
                body.x += body.vx * dt;
                body.y += body.vy * dt;
                if (body.x < r) {
                    body.x = r;
                    body.vx = -body.vx * RESTITUTION;
                } else if (body.x > width - r) {
                    body.x = width - r;
                    body.vx = -body.vx * RESTITUTION;
                }
                if (body.y < r) {
                    body.y = r;
                    body.vy = -body.vy * RESTITUTION;
                } else if (body.y > height - r) {
                    // For example, a ball falling at 800 px/s is set on the floor and leaves at
                    // 400 px/s upward. Each frame it touches the floor also keeps only 98% of its
                    // sideways speed.
                    body.y = height - r;
                    body.vy = -body.vy * RESTITUTION;
                    //落地后的摩擦
                    body.vx *= 0.98f;
                }
            }
            collide();
            for (Map.Entry<View, Body> entry : bodies.entrySet()) {
                apply(entry.getKey(), entry.getValue());
            }
        }

        /**
         * 小球两两碰撞：分开重叠部分，沿连线方向交换速度（质量相同）
         */
        private void collide() {
            // A key snapshot gives a fixed order for the i < j loop, so each pair is checked once.
            // That means n(n−1)/2 checks per frame.
            View[] views = bodies.keySet().toArray(new View[0]);
            for (int i = 0; i < views.length; i++) {
                for (int j = i + 1; j < views.length; j++) {
                    Body a = bodies.get(views[i]);
                    Body b = bodies.get(views[j]);
                    float minDist = (views[i].getWidth() + views[j].getWidth()) / 2f;
                    float dx = b.x - a.x;
                    float dy = b.y - a.y;
                    float dist = (float) Math.sqrt(dx * dx + dy * dy);
                    if (dist >= minDist || minDist == 0) {
                        continue;
                    }
                    // Balls with the exact same centre get the normal (1, 0). This avoids dividing
                    // by zero and pushes them apart horizontally.
                    float nx = dist == 0 ? 1 : dx / dist;
                    float ny = dist == 0 ? 0 : dy / dist;
                    float overlap = (minDist - dist) / 2f;
                    a.x -= nx * overlap;
                    a.y -= ny * overlap;
                    b.x += nx * overlap;
                    b.y += ny * overlap;
                    float relative = (b.vx - a.vx) * nx + (b.vy - a.vy) * ny;
                    if (relative < 0) {
                        // Equal masses share the impulse. For example, a at 200 px/s right and b
                        // at 200 px/s left along nx = 1 give relative −400 and impulse 300,
                        // leaving a at −100 and b at 100 px/s.
                        float impulse = -(1 + RESTITUTION) * relative / 2f;
                        a.vx -= impulse * nx;
                        a.vy -= impulse * ny;
                        b.vx += impulse * nx;
                        b.vy += impulse * ny;
                    }
                }
            }
        }

        /**
         * Turns the centre into an offset from the view's layout centre. For left 0, width 200 and
         * x = 500, translationX becomes 400.
         */
        private void apply(View child, Body body) {
            child.setTranslationX(body.x - (child.getLeft() + child.getWidth() / 2f));
            child.setTranslationY(body.y - (child.getTop() + child.getHeight() / 2f));
        }
    }

    /**
     * A ball's centre in container pixels and its speed in px/s. Only BallView changes these
     * fields.
     */
    private static class Body {
        float x, y, vx, vy;
    }
}
