/*
 * Scans codes continuously from the camera and acts on each decoded text. Text starting with
 * "http" is handed to WebPageUtil, the activity reports RESULT_OK and closes, while any other text
 * shows a toast and scanning goes on.
 */
package com.belsaro.dinyan.activity;

import android.graphics.Color;

import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.ToastUtil;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.util.WebPageUtil;

public class ScannerActivity extends BaseActivity {
    private DecoratedBarcodeView barcodeView;

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_scanner;
    }

    @Override
    protected void setView() {
        setBack(R.mipmap.img_back_black_bg);
        setTitle("扫一扫",Color.BLACK);
        barcodeView = fvbi(R.id.barcode_scanner);
    }

    @Override
    protected void setData() {
        // Continuous decoding keeps calling back for every code seen until the view is paused.
        barcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                if (result.getText() != null) {
                    // Pausing first stops repeat callbacks for the same code while this one is
                    // handled.
                    barcodeView.pause();
                    // The prefix test also accepts "https" links, while text such as "tel:123"
                    // takes the else branch.
                    if (result.getText().startsWith("http")){
                        WebPageUtil.setWebPage(0,"扫一扫",result.getText());
                        setResult(RESULT_OK);
                        onBackPressed();
                    }else{
                        ToastUtil.showShortToast("仅支持打开网址");
                        // Resuming after a rejected code lets the user scan again without leaving
                        // the screen.
                        barcodeView.resume();
                    }
                }
            }
        });
    }

    @Override
    protected void setClick() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera preview runs only while the activity is in the foreground.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

}
