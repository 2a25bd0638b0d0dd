/*
 * Shows a translation result: the intent's ImageData fills the source, language and result views.
 * The user can copy the result, pick another target language so the source text is translated
 * again on the server, or export the result as a Word or PDF file. The field to holds the target
 * language code. It is read from the intent in setData, replaced by the language dialog and sent
 * by translate. After a successful export of either kind, MainActivity is opened and this screen
 * is left.
 */
package com.belsaro.dinyan.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.anythink.core.api.AdError;
import com.google.gson.Gson;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.dialog.OutWordDialog;
import com.belsaro.dinyan.dialog.SelectLanguageDialog;
import com.belsaro.dinyan.model.ImageData;
import com.belsaro.dinyan.model.TranslateData;
import com.belsaro.dinyan.model.TranslateModel;
import com.belsaro.dinyan.myinterface.OutListener;
import com.belsaro.dinyan.myinterface.SelectLanguageListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

public class TranslateReslutActivity extends BaseActivity {
    private TextView tvEn;
    private TextView tvZh;
    private TextView tvTop;
    private TextView tvBottom;
    private ImageData imageData;
    private String basePath;
    private NestedScrollView nsvContent;
    /**
     * Target language code sent as the "to" field of each translate request; it starts as the
     * intent extra "to", which is null if the caller did not set it.
     */
    private String to;

    @Override
    protected int setLayout() {
        return R.layout.activity_translate_reslut;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("翻译结果");
        setTitleBg(Color.WHITE);
        tvEn = fvbi(R.id.tv_en);
        tvZh = fvbi(R.id.tv_zh);
        tvTop = fvbi(R.id.tv_top_content);
        tvBottom = fvbi(R.id.tv_bottom_content);
        nsvContent = fvbi(R.id.nsv_content);
    }

    @Override
    protected void setData() {
        // The ad is shown from its load callback, so it appears whenever loading finishes; close
        // and load failure need no handling here.
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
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
        // The "data" extra must be an ImageData whose path list has at least four entries: entries
        // 1, 2 and 3 fill the source, language label and result views, and entry 0 is not read
        // here. A shorter list throws IndexOutOfBoundsException.
        imageData = (ImageData) getIntent().getSerializableExtra("data");
        to = getIntent().getStringExtra("to");

        tvZh.setText(imageData.getPathList().get(2));
        tvTop.setText(imageData.getPathList().get(1));
        tvBottom.setText(imageData.getPathList().get(3));
    }

    @Override
    protected void setClick() {
        fvbi(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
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
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the result view shows now, either the intent's entry 3 or a
                // later translation, as a plain-text clip labelled "text".
                cm.setPrimaryClip(ClipData.newPlainText("text", tvBottom.getText().toString()));
                ToastUtil.showShortToast("复制成功");
            }
        });
        fvbi(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current code; its callback gives a label s, shown in
                // tvZh, and a code l, which becomes the new target before translate runs on the
                // unchanged source text.
                new SelectLanguageDialog(mContext, to, new SelectLanguageListener() {
                    @Override
                    public void setLanguageListener(String s, String l) {
                        to = l;
                        tvZh.setText(s);
                        translate();
                    }
                }).show();
            }
        });

        fvbi(R.id.ll_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OutWordDialog(mContext, new OutListener() {
                    @Override
                    public void outType(int i, String s, String s1) {
                        ToastUtil.showShortToast("导出中，请稍后...");
                        // The dialog reports the export type i, a directory s1 and a file name s;
                        // 1 selects Word, and any other value selects PDF. The Word file holds the
                        // result text, while the PDF is a drawing of the result view.
                        if (i == 1) {
                            createWordDocument(tvBottom.getText().toString(), s1, s);
                        } else {
                            createPDFDocument(s1, s);
                        }
                    }
                }).show();
            }
        });
    }

    @Override
    protected String getPlacementName() {
        // Returns the placement name the base class asks for, the same string VideoActivity
        // returns.
        return "热启动开屏1";
    }

    public void translate() {
        // Source text longer than 5000 characters is refused before any request, so no loading
        // dialog appears; exactly 5000 characters is still sent.
        if (tvTop.getText().toString().length() > 5000) {
            ToastUtil.showShortToast("最多支持5000个字符");
            return;
        }
        showDialog("提示", "翻译中...");
        // The body is JSON with the target code under "to" and a one-element list holding the
        // source text under "textParam".
        Map<String, Object> map = new HashMap<>();
        map.put("to", to);
        List<String> textParam = new ArrayList<>();
        textParam.add(tvTop.getText().toString());
        map.put("textParam", textParam);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpBuiler.postStringBuilder("http://app.example/yg-api/picture/translate")
                .content(json)
                .build()
                .execute(new GenericsCallback<TranslateModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On failure the exception message is shown and the result view keeps its
                        // old text.
                        ToastUtil.showShortToast(e.getMessage());
                        dissmiss();
                    }

                    @Override
                    public void onResponse(TranslateModel publicDataModel, int i) {
                        dissmiss();
                        // ConvertUtil turns the response model into a list of segments; the check
                        // below treats a null list like an empty one.
                        ConvertUtil<List<TranslateData>> convertUtil = new ConvertUtil<>(mContext);
                        List<TranslateData> model = convertUtil.convert(publicDataModel);
                        // An empty or null result leaves the old translation in place. Several
                        // segments are joined one per line, so "Hello" and "world" give
                        // "Hello\nworld".
                        if (model != null && model.size() > 0) {
                            String result = "";
                            for (TranslateData data : model) {
                                result = result + (result.isEmpty() ? "" : "\n") + data.getTranslation();
                            }
                            tvBottom.setText(result);
                        }
                    }
                });
    }

    private void createWordDocument(String content, String path, String name) {
        // The whole result text becomes a single run in a single paragraph.
        XWPFDocument document = new XWPFDocument();
        XWPFParagraph paragraph = document.createParagraph();
        XWPFRun run = paragraph.createRun();
        run.setText(content);

        saveDocument(document, path, name);
    }

    private void createPDFDocument(String path, String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // createPdfFromView appends ".PDF", so "a" is saved as "a.PDF". The view is drawn
                // on the UI thread because drawing it touches the view.
                boolean success = createPdfFromView(tvBottom, path, name, true);
                if (success == true) {
                    Toast.makeText(TranslateReslutActivity.this, "PDF 导出成功", Toast.LENGTH_SHORT).show();
                    // On success MainActivity is opened and then onBackPressed leaves this screen;
                    // on failure the user stays here.
                    toClass(MainActivity.class);
                    onBackPressed();
                } else {
                    Toast.makeText(TranslateReslutActivity.this, "PDF 导出失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 将view 导出为PDF
     *
     * @param isOverride 文件已经存在时，是否进行重命名
     */

    public boolean createPdfFromView(View view, String pdfDirPath, String fileName, boolean isOverride) {
        try {
            // Any null argument ends the export with false before a directory or file is touched.
            if (null == view || null == pdfDirPath || null == fileName) {
                Log.e("PDF", "导出PDF入参为空");
                return false;
            }

            //创建目录
            File file_dir = new File(pdfDirPath);
            if (!file_dir.exists()) {
                // The result of mkdirs is not checked; if the directory is missing, creating or
                // opening the file below throws IOException and the method returns false.
                file_dir.mkdirs();
            }
            File pdfFile = new File(file_dir, fileName + ".PDF");
            if (!pdfFile.exists()) {
                pdfFile.createNewFile();
            } else {
                // With isOverride true an existing name is never reused: a free name is found and
                // created, so an existing "a.PDF" gives "a(1).PDF". With false the stream below
                // writes over the existing file.
                if (isOverride) {
                    //如果文件已经存在，且选择重命名，将重命名文件
                    pdfFile = new File(getPDFNewFileName(pdfFile));
                    pdfFile.createNewFile();
                }
            }

            PdfDocument document = new PdfDocument();
            // One page, numbered 1 and sized to the view's current width and height, receives the
            // view's drawing, so the PDF shows what the view draws at its laid-out size.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(), view.getHeight(), 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            view.draw(page.getCanvas());
            document.finishPage(page);
            Log.i("PDF", "导出PDF 开始导出，导出路径：" + pdfFile);
            FileOutputStream fos = new FileOutputStream(pdfFile);
            document.writeTo(fos);
            fos.close();
            Log.i("PDF", "导出PDF 导出成功");
            document.close();

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 文件重命名
     */
    private static String getPDFNewFileName(File file) {
        // Recurses until a path is free. Each step strips the last four characters, the ".PDF"
        // suffix, and appends "(1).PDF", so names grow as a.PDF, a(1).PDF, a(1)(1).PDF.
        if (file.exists()) {
            String suffix = file.getPath().substring(0, file.getPath().length() - 4);    //除去后缀.PDF后

            String path = suffix + "(1).PDF";

            File newfile = new File(path);

            return getPDFNewFileName(newfile);
        } else {
            return file.getPath();
        }
    }

    private void saveDocument(XWPFDocument document, String path, String fileName) {
        try {
            // The file is path/name.docx, so directory "/sdcard/Docs" and name "a" give
            // "/sdcard/Docs/a.docx". The directory is not created here, so if it is missing the
            // stream throws IOException and the failure toast is shown.
            String filePath = path + "/" + fileName + ".docx";
            FileOutputStream bos = new FileOutputStream(new File(filePath));
            document.write(bos);
            bos.close();
            ToastUtil.showShortToast("保存成功");
            toClass(MainActivity.class);
            onBackPressed();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showShortToast("保存失败");
        }
    }

    private void upload(String path) {
        // Sends the file at path as the multipart field "file", with its name URL-encoded in
        // UTF-8, so "my photo.jpg" becomes "my+photo.jpg"; a missing file shows a toast and sends
        // nothing.
        showDialog("提示", "转换中...");
        PostFormBuilder builder = OkHttpUtils.post();
        File faceFile = new File(path);
        if (faceFile.exists()) {
            try {
                builder.addFile("file",
                        URLEncoder.encode(faceFile.getName(), "UTF-8"),
                        faceFile);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        } else {
            ToastUtil.showShortToast("照片不存在");
            return;
        }

        builder.url("http://app.example/yg-api/baidu/ocr/picture")
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showShortToast("转换失败");
                        dissmiss();
                    }

                    @Override
                    public void onResponse(PublicData publicData, int i) {
                        dissmiss();
                        // Only code 200 is used: the data is cast to a list of strings and joined
                        // with no separator into the source view, so ["ab", "cd"] gives "abcd".
                        // Other codes leave the view unchanged.
                        if (publicData.getCode() == 200) {
                            List<String> data = (List<String>) publicData.getData();
                            String result = "";
                            for (String s : data) {
                                result = result + s;
                            }
                            tvTop.setText(result);

                        }
                    }
                });

    }
}
