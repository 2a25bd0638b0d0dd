/*
 * Builds and places a floating view inside an activity's page. Builder collects the layout,
 * listener, movability, edge hiding and optional layout params, and create() wraps them in a
 * FloatingImp. attach() inflates a fresh CFloatingView into the activity's content frame. The same
 * Builder settings are reused on every attach, so one FloatingImp can follow the user across
 * activities. It owns at most one view at a time, and remove() takes that view off and drops the
 * reference.
 */
package com.calbevik.common.view.FloatingWindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 页面内悬浮按钮：build() 配置后 create()，再 attach(Activity) 加到页面的内容布局上，remove() 移除。
 */
public class CFloatingManager {

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        private int layoutRes;
        private CFloatingView.MagnetViewListener listener;
        /**
         * Defaults are movable and no edge hiding; null layoutParams means attach() uses its own
         * bottom-end placement.
         */
        private boolean isMovable = true;
        private boolean isHideEdge = false;
        private FrameLayout.LayoutParams layoutParams;

        public Builder setLayout(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setListener(CFloatingView.MagnetViewListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setIsMovable(boolean isMovable) {
            this.isMovable = isMovable;
            return this;
        }

        public Builder setIsHideEdge(boolean isHideEdge) {
            this.isHideEdge = isHideEdge;
            return this;
        }

        public Builder setLayoutParams(FrameLayout.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        public FloatingImp create() {
            return new FloatingImp(this);
        }
    }

    public static class FloatingImp {
        private final Builder builder;
        private CFloatingView floatingView;

        private FloatingImp(Builder builder) {
            this.builder = builder;
        }

        /**
         * 加到 Activity 的内容布局，默认在右侧靠下
         */
        public void attach(Activity activity) {
            // The content frame holds the activity's set content view; if it isn't there yet,
            // attach does nothing.
            FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (container == null) {
                return;
            }
            // Attaching again to the same container keeps the existing view instead of adding a
            // second one.
            if (floatingView != null && floatingView.getParent() == container) {
                return;
            }
            // A view still living in another container is taken off first, which also fires the
            // listener's onRemove before the new view is built.
            remove();
            floatingView = new CFloatingView(activity, builder.layoutRes);
            floatingView.setMagnetViewListener(builder.listener);
            floatingView.setMovable(builder.isMovable);
            floatingView.setHideEdge(builder.isHideEdge);
            FrameLayout.LayoutParams params = builder.layoutParams;
            if (params == null) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.END | Gravity.BOTTOM;
                // These margins are raw pixels, not dp: 13 px from the end edge and 300 px above
                // the bottom.
                params.setMargins(13, 0, 13, 300);
            }
            container.addView(floatingView, params);
        }

        public void remove() {
            if (floatingView != null) {
                floatingView.remove();
                floatingView = null;
            }
        }
    }
}
