/*
 * Opens a camera barcode scanner that decodes continuously. For the first result whose text starts
 * with http, it pauses scanning, hands the text to WebPageUtil.setWebPage, returns RESULT_OK and
 * closes. Other text only shows a toast. onResume and onPause start and stop the camera in step
 * with the activity lifecycle.
 */
package com.talrator.channel.activity;

import com.calbevik.common.R;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.ToastUtil;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.talrator.channel.util.WebPageUtil;

public class ScannerActivity extends BaseActivity {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected int setLayout() {
        return com.talrator.channel.R.layout.activity_scanner;
    }

    @Override
    protected void setView() {
        // R in this file is the common library's R, used for the back icon; the layout and view
        // ids use the app's own R, written fully qualified.
        setBack(R.mipmap.img_back_black_bg);
        setTitle("扫一扫", 0xFF000000);
        barcodeView = fvbi(com.talrator.channel.R.id.barcode_scanner);
    }

    @Override
    protected void setData() {
        barcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Results with null text are ignored and continuous decoding keeps going.
                if (result.getText() != null) {
                    barcodeView.pause();  //暂停扫码
                    //跳转webView
                    if (result.getText().startsWith("http")) {
                        WebPageUtil.setWebPage(0, "扫一扫", result.getText());
                        // The result is set before closing, so a caller that started this for a
                        // result receives RESULT_OK.
                        setResult(RESULT_OK);
                        onBackPressed();
                    } else {
                        ToastUtil.showShortToast("仅支持打开网址");
                    }
                }
            }
        });
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    public void onResume() {
        super.onResume();
        barcodeView.resume(); //开始扫码
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause(); //暂停扫码
    }
}
