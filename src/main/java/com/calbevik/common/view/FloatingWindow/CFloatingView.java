/*
 * Implements a view the user can drag, which snaps horizontally to the nearer side of its parent
 * on release and can slide half off that edge after a pause. It intercepts every touch, so
 * children never see them. Movement beyond the system touch slop counts as a drag, and any other
 * release counts as a click. Each release snaps through moveToEdge and arms hideRunnable, which
 * calls hideToEdge after HIDE_DELAY when edge hiding is on. The next touch down cancels the
 * pending hide and calls appear() if the view is tucked away.
 */
package com.calbevik.common.view.FloatingWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可拖动、松手后吸附到左右边缘的悬浮按钮。
 * isHideEdge 为 true 时，吸附后一段时间缩进边缘一半（onEndHide），触摸时重新完整显示（onEndAppear）。
 */
public class CFloatingView extends FrameLayout {

    private static final int ANIM_TIME = 300;
    private static final int HIDE_DELAY = 3000;

    private MagnetViewListener listener;
    private boolean isMovable = true;
    private boolean isHideEdge = false;
    /**
     * True from the start of hideToEdge until a touch down calls appear(); it stops hideToEdge
     * from sliding or notifying twice.
     */
    private boolean isHide = false;

    /**
     * Raw screen coordinates and the view's own position, all captured at touch down. Moves are
     * applied as total offsets from these, not as deltas between events.
     */
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean isDrag;
    private final int touchSlop;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideToEdge();
        }
    };

    public CFloatingView(Context context, int layoutRes) {
        super(context);
        // Scaled slop in pixels; a move must exceed it on either axis before the gesture becomes a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(layoutRes, this);
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.listener = listener;
    }

    public void setMovable(boolean movable) {
        isMovable = movable;
    }

    public void setHideEdge(boolean hideEdge) {
        isHideEdge = hideEdge;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hide countdown starts as soon as the view is attached, so with edge hiding on it
        // tucks away after 3 s even if never touched.
        scheduleHide();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending hide so it cannot run against a detached view.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 子 View 不处理触摸，由本 View 统一处理拖动和点击
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling first keeps a pending hide from firing in the middle of a gesture.
                removeCallbacks(hideRunnable);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                isDrag = false;
                if (isHide) {
                    appear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once set, isDrag stays true for the rest of the gesture even if the finger comes
                // back to the start. For example, with a slop of 24 px, a 30 px move makes it a
                // drag.
                if (!isDrag && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    isDrag = true;
                }
                if (isDrag && isMovable) {
                    // X is not clamped here; on release, moveToEdge pulls it back inside the
                    // parent.
                    setX(downX + dx);
                    setY(clampY(downY + dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never counts as a click, even if it never moved.
                if (!isDrag && event.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.onClick(this);
                    }
                }
                // Snapping runs on every release, plain clicks included.
                if (isMovable) {
                    moveToEdge();
                }
                scheduleHide();
                break;
        }
        return true;
    }

    private float clampY(float y) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return y;
        }
        // Keeps the top edge inside the parent. For example, a 1000 px parent and a 200 px view
        // allow y from 0 to 800. If the view is taller than the parent, max is negative and y
        // becomes 0.
        float max = parent.getHeight() - getHeight();
        return Math.max(0, Math.min(y, max));
    }

    private boolean isNearLeft() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return true;
        }
        // Compares the view's horizontal centre with the parent's. A centre exactly at the middle
        // counts as right, and with no parent the answer is left.
        return getX() + getWidth() / 2f < parent.getWidth() / 2f;
    }

    /**
     * 吸附到最近的左右边缘
     */
    public void moveToEdge() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        // A left snap puts x at 0. A right snap puts x at parent width minus view width, e.g. 1080
        // - 150 = 930.
        float targetX = isNearLeft() ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).setDuration(ANIM_TIME).start();
    }

    private void scheduleHide() {
        removeCallbacks(hideRunnable);
        if (isHideEdge) {
            postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    /**
     * 缩进边缘一半
     */
    private void hideToEdge() {
        ViewGroup parent = (ViewGroup) getParent();
        // Returning when already hidden avoids a second slide and a repeated onEndHide.
        if (parent == null || isHide) {
            return;
        }
        isHide = true;
        // Half the width goes past the edge. For a 150 px view, x becomes -75 on the left, or 1080
        // - 75 = 1005 on the right of a 1080 px parent.
        float targetX = isNearLeft() ? -getWidth() / 2f : parent.getWidth() - getWidth() / 2f;
        animate().x(targetX).setDuration(ANIM_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEndHide(CFloatingView.this);
                }
            }
        }).start();
    }

    /**
     * 从边缘完整显示
     */
    private void appear() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        isHide = false;
        // Uses the same side test and targets as moveToEdge, so the view returns fully on the side
        // it was tucked into.
        float targetX = isNearLeft() ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).setDuration(ANIM_TIME).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEndAppear(CFloatingView.this);
                }
            }
        }).start();
    }

    /**
     * 从父布局移除
     */
    public void remove() {
        // The listener's onRemove fires whether or not the view had a parent.
        removeCallbacks(hideRunnable);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (listener != null) {
            listener.onRemove(this);
        }
    }

    /**
     * onClick fires for a release without a drag, onEndHide and onEndAppear fire when their slide
     * animations end, and onRemove fires from remove().
     */
    public interface MagnetViewListener {
        void onRemove(CFloatingView floatingView);

        void onClick(CFloatingView floatingView);

        void onEndAppear(CFloatingView floatingView);

        void onEndHide(CFloatingView floatingView);
    }
}
