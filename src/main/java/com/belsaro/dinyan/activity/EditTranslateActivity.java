/*
 * Lets the user correct text recognised from a photo and translate it again. The ImageData and the
 * target language arrive as intent extras under "data" and "to", and the editable text starts from
 * entry 1 of the ImageData path list. The next button posts the text as JSON to the translation
 * service. On success it writes the edited text and the joined translation back into that list and
 * opens TranslateReslutActivity with the updated data. The export button draws the scroll view
 * into a bitmap and saves it to the gallery as a PNG.
 */
package com.belsaro.dinyan.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import com.anythink.core.api.AdError;
import com.google.gson.Gson;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.ImageData;
import com.belsaro.dinyan.model.TranslateData;
import com.belsaro.dinyan.model.TranslateModel;
import com.belsaro.dinyan.util.ImageSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class EditTranslateActivity extends BaseActivity {

    private EditText tvData;
    /**
     * Its path list is read by position: entry 1 is the text shown for editing, and translate
     * later cuts the list at index 3, so the list needs at least three entries by then.
     */
    private ImageData imageData;
    /**
     * Target language value, sent unchanged to the service and passed on to the result screen.
     */
    private String to;
    private NestedScrollView nsvContent;


    @Override
    protected void setView() {
        setBack();
        setTitle("拍照翻译");
        tvData = fvbi(R.id.tv_data);
        nsvContent = fvbi(R.id.nsv_content);
    }

    @Override
    protected void setData() {
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError error) {

            }
        });
        // The caller must supply both extras; the text box is filled from path list entry 1.
        imageData = (ImageData) getIntent().getSerializableExtra("data");
        to = getIntent().getStringExtra("to");
        tvData.setText(imageData.getPathList().get(1));
    }

    @Override
    protected void setClick() {
        fvbi(R.id.ll_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 创建一个Bitmap并绘制NestedScrollView的内容
                Bitmap bitmap = Bitmap.createBitmap(nsvContent.getWidth(), nsvContent.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                nsvContent.draw(canvas);
                // The file name is the current time in milliseconds, so exports made in different
                // milliseconds get distinct names.
                ImageSaveUtil.saveToGallery(mContext, bitmap, System.currentTimeMillis()+".png");
            }
        });
        fvbi(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
                    @Override
                    public void adLoaded() {
                        InterstitialAdUtil.getInstance().showAd();
                    }

                    @Override
                    public void adClose() {

                    }

                    @Override
                    public void adLoadFail(AdError error) {

                    }
                });
                // The request starts at once, without waiting for the ad to load or close.
                translate();
            }
        });

    }

    public void translate(){
        // Length counts Java chars, so text longer than 5000 is refused before any progress dialog
        // or request.
        if (tvData.getText().toString().length()>5000){
            ToastUtil.showShortToast("最多支持5000个字符");
            return;
        }
        showDialog("提示","翻译中...");
        // The body becomes {"to": to, "textParam": [text]}, with the whole edited text as a single
        // list element.
        Map<String,Object> param = new HashMap<>();
        param.put("to",to);
        List<String> stringList = new ArrayList<>();
        stringList.add(tvData.getText().toString());
        param.put("textParam",stringList);
        String content = new Gson().toJson(param);
        String url = "https://translate-api.example/yg-api/picture/translate";
        HttpBuiler.postStringBuilder(url).content(content).build().execute(new GenericsCallback<TranslateModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast(e.getMessage());
                // The progress dialog opened in translate is closed on failure too, after the
                // error message is shown.
                dissmiss();
            }

            @Override
            public void onResponse(TranslateModel response, int id) {
                dissmiss();
                // A null or empty result leaves the user on this screen with the dialog closed and
                // nothing more shown.
                List<TranslateData> translateDataList = new ConvertUtil<TranslateModel>(mContext).convert(response);
                if (translateDataList != null&&translateDataList.size() > 0){
                    String result = "";
                    for (TranslateData translateData : translateDataList) {
                        // One piece per line: "Hello" and "world" become "Hello\nworld".
                        result += (result.isEmpty() ? "" : "\n") + translateData.getTranslation();
                    }
                    List<String> pathList = imageData.getPathList();
                    // The edited text replaces the recognised one at index 1, and the translation
                    // takes index 3, replacing the one of an earlier next.
                    pathList.set(1, tvData.getText().toString());
                    // Everything from index 3 onward is dropped, so a five-entry list shrinks to
                    // three before the new translation is appended. A list with fewer than three
                    // entries makes subList throw.
                    pathList.subList(3, pathList.size()).clear();
                    pathList.add(result);
                    imageData.setPathList(pathList);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",imageData);
                    bundle.putString("to",to);
                    // The updated ImageData and the same language value are passed to the result
                    // screen in the bundle.
                    toClass(TranslateReslutActivity.class,bundle);
                }
            }
        });
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_edit_translate;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
