/*
 * Lets the user crop the images listed in the ImageData extra, with one CropImageFragment per path
 * shown in a pager that is moved by up and down buttons and labelled with an "n/total" counter.
 * Saving first requires every fragment to have a bitmap. It then asks each fragment to save and
 * counts the callbacks that come back. Once every fragment has reported, the saved paths are
 * either returned to the caller (isBack) or MainActivity is opened, and this screen goes back.
 */
package com.belsaro.dinyan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.anythink.core.api.AdError;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.adapter.FragmentAdapter;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.fragment.CropImageFragment;
import com.belsaro.dinyan.model.ImageData;
import com.belsaro.dinyan.myinterface.SaveImageToSdcardListener;
import com.belsaro.dinyan.view.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;

public class CropImageActivity extends BaseActivity {
    private NonSwipeableViewPager viewPager;
    private TextView tvSize;

    /**
     * Stays null when the "data" extra is missing, and in that case paths and fragmentList are
     * never set.
     */
    private ImageData imageData;

    private List<String> paths;
    /**
     * Decides where a finished save goes: true returns the saved paths as the result, false opens
     * MainActivity.
     */
    private boolean isBack;

    /**
     * Together with defaultSize, this counts the successful and failed save callbacks in the
     * current save round. Both are reset at the start of each press.
     */
    private int successSize;
    private int defaultSize;

    private List<Fragment> fragmentList;
    @Override
    protected void setView() {
        setBack();
        setTitle("图片裁剪");
        viewPager=fvbi(R.id.vp_content);
        tvSize=fvbi(R.id.tv_size);
    }

    @Override
    protected void setData() {
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adClose() {

            }

            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });

        imageData= (ImageData) getIntent().getSerializableExtra("data");
        isBack=getIntent().getBooleanExtra("isBack",false);

        if (imageData!=null){
            paths=imageData.getPathList();
            // The counter starts on the first page, so three paths show "1/3".
            tvSize.setText("1/"+paths.size());
            fragmentList=new ArrayList<>();
            for (String path:paths){
                // Fragments are added in path order, so pager index i shows paths.get(i).
                fragmentList.add(new CropImageFragment(path));
            }
            FragmentAdapter fragmentAdapter=new FragmentAdapter(getSupportFragmentManager(),fragmentList);
            viewPager.setAdapter(fragmentAdapter);
        }
    }

    @Override
    protected void setClick() {
        fvbi(R.id.btn_save).setOnClickListener(v -> {
            InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
                @Override
                public void adClose() {

                }

                @Override
                public void adLoaded() {
                    InterstitialAdUtil.getInstance().showAd();
                }

                @Override
                public void adLoadFail(AdError adError) {

                }
            });

            ToastUtil.showShortToast("保存中，请稍后...");
            successSize=0;
            defaultSize=0;
            // This local list hides the paths field and collects only the paths that saved
            // successfully, in the order their callbacks arrive.
            final List<String> paths=new ArrayList<>();
            // Every fragment is checked before any save starts, so a single missing bitmap stops
            // the whole save with a message and nothing is written.
            for (Fragment fragment:fragmentList){
                CropImageFragment cropImageFragment= (CropImageFragment) fragment;
                if (cropImageFragment.bitmap==null){
                    ToastUtil.showShortToast("存在图片没有调整，请调整后保存");
                    return;
                }
            }
            for (Fragment fragment:fragmentList){
                CropImageFragment cropImageFragment= (CropImageFragment) fragment;
                cropImageFragment.saveImage(new SaveImageToSdcardListener() {
                    @Override
                    public void saveListener(boolean isSuccess, String imagePath) {
                        if (isSuccess){
                            paths.add(imagePath);
                            successSize++;
                        }else {
                            defaultSize++;
                        }
                        // All fragments have reported back
                        if ((successSize+defaultSize)==fragmentList.size()){
                            // This message and the steps after it run once all fragments have
                            // reported, even if some failed. For example, with three fragments,
                            // two successes and one failure give 2+1==3, so the save completes
                            // with a list of two paths.
                            ToastUtil.showShortToast("保存成功");
                            if (isBack){
                                ImageData data=new ImageData();
                                data.setPathList(paths);
                                Intent intent=new Intent();
                                intent.putExtra("data",data);
                                // The caller receives a new ImageData holding only the paths that
                                // saved successfully.
                                setResult(Activity.RESULT_OK,intent);
                                onBackPressed();
                            }else {
                                // Without isBack, MainActivity is opened and this screen is then
                                // closed as well.
                                toClass(MainActivity.class);
                                onBackPressed();
                            }
                        }
                    }
                });
            }
        });
        fvbi(R.id.img_up).setOnClickListener(v -> {
            int index=viewPager.getCurrentItem();
            // The index is kept within the pages: up does nothing on the first page, and down does
            // nothing on the last one.
            if (index>0){
                viewPager.setCurrentItem(index-1);
            }
        });
        fvbi(R.id.img_down).setOnClickListener(v -> {
            int index=viewPager.getCurrentItem();
            if (index<paths.size()-1){
                viewPager.setCurrentItem(index+1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pager indices start at 0 while the counter starts at 1, so index 2 of five pages
                // shows "3/5".
                tvSize.setText(String.format("%d/%d",(i+1),paths.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
