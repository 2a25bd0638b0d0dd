/*
 * Shows the recognized text passed in by the camera screen and lets the user copy it or export it.
 * The text arrives as an ImageData in the intent extra "data", and its list entries are joined
 * into the single TextView tvData. Both copy and export read back from that view, so what it shows
 * is what gets saved. The export dialog returns a type, a name and a folder: type 1 writes a
 * .docx, and any other type draws the view into a one-page PDF. A successful export opens
 * MainActivity and leaves this screen.
 */
package com.belsaro.dinyan.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.pdf.PdfDocument;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.anythink.core.api.AdError;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.dialog.OutWordDialog;
import com.belsaro.dinyan.model.ImageData;
import com.belsaro.dinyan.myinterface.OutListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

public class TextExtractionResultActivity extends BaseActivity {

    private TextView tvData;

    @Override
    protected void setView() {
        setBack();
        tvData = fvbi(R.id.tv_data);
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
            public void adLoadFail(AdError adError) {

            }
        });
        // The list named as paths actually holds recognized text, one entry per photo. The entries
        // are joined with line breaks.
        ImageData data = (ImageData) getIntent().getSerializableExtra("data");
        // For example, entries "a\nb" and "c" become "a\nb\nc", so nothing marks where one photo's
        // text ends and the next begins.
        String result = "";
        for (String path : data.getPathList()) {
            result += (result.isEmpty() ? "" : "\n") + path;
        }
        tvData.setText(result);
    }

    @Override
    protected void setClick() {
        fvbi(R.id.ll_copy).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The interstitial load starts here, but the copy below runs straight away without
                // waiting for the ad.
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
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", tvData.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtil.showShortToast("复制成功");
            }
        });
        fvbi(R.id.ll_out).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                new OutWordDialog(mContext, new OutListener() {
                    @Override
                    public void outType(int type, String name, String path) {
                        ToastUtil.showShortToast("导出中，请稍后...");
                        // type 1 exports Word. Every other value falls through to PDF, which
                        // renders the view rather than its plain text.
                        if (type == 1) {
                            createWordDocument(tvData.getText().toString(), path, name);
                        } else {
                            createPDFDocument(path, name);
                        }
                    }
                }).show();

            }
        });
    }

    /**
     * Puts the whole text into one run of one paragraph, then relies on saveDocument to write the
     * file and navigate away.
     */
    private void createWordDocument(String text, String path, String name) {
        // 创建一个空的 Word 文档
        XWPFDocument document = new XWPFDocument();

        // 创建一个段落
        XWPFParagraph paragraph = document.createParagraph();
        XWPFRun run = paragraph.createRun();

        // 设置文本内容
        run.setText(text);

        // 保存文档
        saveDocument(document, path, name);
    }

    /**
     * The view is drawn onto the PDF canvas, so the work is posted to the main thread with
     * runOnUiThread. If the caller is already on the main thread, it runs at once.
     */
    private void createPDFDocument(String path, String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean success = createPdfFromView(tvData, path, name, true);
                if (success) {
                    // 导出成功
                    Toast.makeText(TextExtractionResultActivity.this, "PDF 导出成功", Toast.LENGTH_SHORT).show();
                    toClass(MainActivity.class);
                    onBackPressed();
                } else {
                    // 导出失败
                    Toast.makeText(TextExtractionResultActivity.this, "PDF 导出失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns false on any null argument or IOException, and true only after the bytes are
     * written. With reset false, an existing file of the same name is overwritten. With reset
     * true, a free name is chosen first.
     */
    public boolean createPdfFromView(android.view.View view, String directoryPath, String fileName, boolean reset) {
        try {
            if (view == null || directoryPath == null || fileName == null) {
                Log.e("PDF",  "导出PDF入参为空");
                return false;
            }
            // 目标目录
            File dir = new File(directoryPath);
            if (!dir.exists()) {
                // The result of mkdirs is not checked. If the folder still doesn't exist,
                // createNewFile throws an IOException and the method returns false.
                dir.mkdirs();
            }
            // 目标文件
            File targetFile = new File(dir, fileName + ".PDF");
            // 判断是否已存在
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            } else if (reset) {
                // PDF文件已经存在时重新命名
                // 递归重新命名名称
                String path = getPDFNewFileName(targetFile);
                // getPDFNewFileName always returns a name that doesn't exist yet, so this creates
                // a fresh empty file before the PDF is written into it.
                targetFile = new File(path);
                targetFile.createNewFile();
            }
            // 构建 PDF 文档
            PdfDocument document = new PdfDocument();
            // A single page sized to the view's current measured size. The view must already be
            // laid out, or the page is zero-sized.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(), view.getHeight(), 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            view.draw(page.getCanvas());
            // 完成页面绘制
            document.finishPage(page);
            Log.i("PDF",  "导出PDF 开始导出，导出路径：" + targetFile);
            // 保存为 PDF 文件
            FileOutputStream out = new FileOutputStream(targetFile);
            document.writeTo(out);
            out.close();
            Log.i("PDF",  "导出PDF 导出成功");
            // 关闭 PDF 文档
            document.close();

            return true;
        } catch (IOException e) {
            // PDF 导出失败

            e.printStackTrace();
            return false;
        }
    }

    /**
     * 递归重新命名PDF文件名：文件名重复时在后面添加(1)，依此类推使之不重复
     */
    private static String getPDFNewFileName(File file) {
        if (file.exists()) {
            // Cuts the last four characters, the ".PDF" that createPdfFromView always adds, and
            // appends "(1).PDF". Each recursion appends another "(1)", so "a.PDF" becomes
            // "a(1).PDF" and then "a(1)(1).PDF", until a name is free.
            String newFile = file.getPath().substring(0, file.getPath().length() - 4) + "(1).PDF";
            return getPDFNewFileName(new File(newFile));
        }
        return file.getPath();
    }

    private void saveDocument(XWPFDocument document, String path, String name) {
        try {
            // The folder and name come straight from the export dialog, joined with "/". An
            // existing file at that path is replaced.
            String outputFilePath = path + "/" + name + ".docx";
            FileOutputStream out = new FileOutputStream(new File(outputFilePath));
            document.write(out);
            out.close();
            ToastUtil.showShortToast("保存成功");
            // On success the app moves to MainActivity and this screen finishes. On failure the
            // user stays here and can try again.
            toClass(MainActivity.class);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showShortToast("保存失败");
        }
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_text_extraction_result;
    }
}
