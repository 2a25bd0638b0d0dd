/*
 * Builds the self-rendered native view from layout_native_self_mix. The SDK uses it for splash
 * mixing, and NativeAdUtil uses it through the static createSelfRenderView. Each filled text or
 * image view is shown and appended to a caller-supplied click list, while empty ones are hidden
 * and left out. The click list then goes to the SDK's prepare step, so only visible material
 * counts as the ad's click area.
 */
package com.calbevik.common.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.bumptech.glide.Glide;
import com.calbevik.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏混用原生广告时的自渲染
 */
public class NativeAdCustomRender implements ATNativeAdCustomRender {

    /**
     * Context kept from construction and used to inflate the layout and load images each time the
     * SDK asks for a view.
     */
    private final Context mContext;

    public NativeAdCustomRender(Context context) {
        mContext = context;
    }

    @Override
    public View getMediationViewFromNativeAd(ATNativeAdInfo atNativeAdInfo, ATAdInfo atAdInfo) {
        // Without native info there is no material to render, so null is returned and nothing is
        // prepared.
        if (atNativeAdInfo == null) {
            return null;
        }
        IATThirdPartyMaterial material = atNativeAdInfo.getAdMaterial();
        List<View> clickViews = new ArrayList<>();
        View view = createSelfRenderView(mContext, material.getTitle(), material.getDescriptionText(),
                material.getCallToActionText(), material.getMainImageUrl(), clickViews);
        // 开屏由跳过按钮关闭，不用布局里的关闭按钮
        view.findViewById(R.id.native_ad_close).setVisibility(View.GONE);
        // prepare runs after the view is built, so the click list already holds every visible
        // title, description, call-to-action and image view.
        ATNativeAdInfo.AdPrepareInfo prepareInfo = new ATNativeAdInfo.AdPrepareInfo();
        prepareInfo.setClickViewList(clickViews);
        atNativeAdInfo.prepare(prepareInfo);
        return view;
    }

    /**
     * 用 layout_native_self_mix 渲染自渲染素材，可点击的视图加到 clickViews
     */
    public static View createSelfRenderView(Context context, String title, String desc, String cta, String imageUrl, List<View> clickViews) {
        // Inflated with a null root, so the layout's root parameters only apply once the caller
        // adds the view to a container.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_native_self_mix, null, false);
        bindText((TextView) view.findViewById(R.id.native_ad_title), title, clickViews);
        bindText((TextView) view.findViewById(R.id.native_ad_desc), desc, clickViews);
        bindText((TextView) view.findViewById(R.id.native_ad_install_btn), cta, clickViews);
        ImageView imageView = view.findViewById(R.id.native_ad_image);
        // A missing image URL hides the whole image area, not only the ImageView, and the image is
        // then not clickable.
        if (TextUtils.isEmpty(imageUrl)) {
            view.findViewById(R.id.native_ad_content_image_area).setVisibility(View.GONE);
        } else {
            // Glide loads asynchronously, so the view is returned before the image arrives.
            Glide.with(context).load(imageUrl).into(imageView);
            clickViews.add(imageView);
        }
        return view;
    }

    /**
     * Sets VISIBLE explicitly so the view shows whatever its layout default is. An empty or null
     * text hides it and keeps it out of the click list.
     */
    private static void bindText(TextView textView, String text, List<View> clickViews) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
            clickViews.add(textView);
        }
    }
}
