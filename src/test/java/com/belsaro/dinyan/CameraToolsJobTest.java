/*
 * Each test grants permissions and starts the main screen through home(), then taps a home-grid
 * tile with next(). Drawn pictures from picture() are fed through pick(), or a decode message
 * through decoded(). The screens the flow goes on to start are built with started() or cropped(),
 * which read the starts Robolectric recorded instead of launching them. The static opened keeps
 * the last tile's intent so a result can be handed back to MainActivity. Flows that need the
 * server start BackendServer first, and its answers are awaited with waitFor.
 */
package com.belsaro.dinyan;

import static com.belsaro.dinyan.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.dinyan.activity.CropImageActivity;
import com.belsaro.dinyan.fragment.CropImageFragment;
import com.belsaro.dinyan.activity.EditTranslateActivity;
import com.belsaro.dinyan.activity.IdCardCameraActivity;
import com.belsaro.dinyan.activity.MainActivity;
import com.belsaro.dinyan.activity.PublicCameraActivity;
import com.belsaro.dinyan.activity.SaveCardActivity;
import com.belsaro.dinyan.activity.ScannerActivity;
import com.belsaro.dinyan.activity.TextExtractionCameraActivity;
import com.belsaro.dinyan.activity.TextExtractionResultActivity;
import com.belsaro.dinyan.activity.TranslateCameraActivity;
import com.belsaro.dinyan.activity.TranslateReslutActivity;
import com.belsaro.dinyan.camera.CameraActivity;
import com.belsaro.dinyan.data.PageData;
import com.belsaro.dinyan.dialog.SelectLanguageDialog;
import com.belsaro.dinyan.fragment.WebFragment;
import com.calbevik.common.CApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * QR scan, photo translation, text extraction, ID card / document scan. Robolectric has no
 * camera: each flow starts from the home grid, the camera screens are resumed but not laid out (CameraX binds
 * after the first layout), and the flow enters where the app's own code receives the picture (the gallery
 * pick's result, or the scanner view's decode message).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraToolsJobTest {

    @Test
    public void scannedUrlOpensInTheTabAndOtherTextIsRefused() throws Exception {
        MainActivity main = home();
        // Tile 0 starts the scanner for a result.
        ScannerActivity scanner = (ScannerActivity) next(main, 0, ScannerActivity.class, true);
        StartTest.show("scanner", scanner.getWindow().getDecorView());
        assertTrue(StartTest.blackBack(scanner));

        decoded(scanner, "你好");
        // Text that is not a URL is refused with a toast, and the scanner stays open for another
        // try.
        assertEquals("仅支持打开网址", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        decoded(scanner, "http://www.example/scanned");
        // A URL finishes the scanner, and its result goes back to MainActivity through the intent
        // next() kept in opened.
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(opened, shadowOf(scanner).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment web = (WebFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals("http://www.example/scanned", shadowOf(web.webView).getLastLoadedUrl());
        // The scanned page opens in the tab, which is titled "扫一扫".
        assertEquals("扫一扫", LitePal.findAll(PageData.class).get(0).getTitle());
    }

    @Test
    public void photoTranslationRecognisesThePictureAndShowsTheTranslation() throws Exception {
        BackendServer.start();
        MainActivity main = home();
        TranslateCameraActivity camera = (TranslateCameraActivity) next(main, 1, TranslateCameraActivity.class, false);
        StartTest.show("translate-camera", camera.getWindow().getDecorView());
        // The backend's recognition of the drawn picture is expected to read exactly as drawn.
        pick(camera, picture("HELLO WORLD"));

        EditTranslateActivity edit = (EditTranslateActivity) started(camera, EditTranslateActivity.class);
        TextView text = edit.findViewById(R.id.tv_data);
        assertEquals("HELLO WORLD", text.getText().toString());
        StartTest.show("translate-edit", edit.getWindow().getDecorView());
        // The edited text, not the recognised one, is what the next step sends.
        text.setText("HELLO WORLD AGAIN");
        edit.findViewById(R.id.tv_next).performClick();

        TranslateReslutActivity result = (TranslateReslutActivity) started(edit, TranslateReslutActivity.class);
        StartTest.show("translate-result", result.getWindow().getDecorView());
        // the edited text above, its translation below (the stand-in answers what it is sent)
        assertEquals("HELLO WORLD AGAIN", ((TextView) result.findViewById(R.id.tv_top_content)).getText().toString());
        assertEquals("HELLO WORLD AGAIN", ((TextView) result.findViewById(R.id.tv_bottom_content)).getText().toString());
        // The target language label starts as "中文".
        assertEquals("中文", ((TextView) result.findViewById(R.id.tv_zh)).getText().toString());

        // back, edited again, next again: the new text and its translation; the language dialog opens on the target
        text.setText("GOOD MORNING");
        edit.findViewById(R.id.tv_next).performClick();
        result = (TranslateReslutActivity) started(edit, TranslateReslutActivity.class);
        assertEquals("GOOD MORNING", ((TextView) result.findViewById(R.id.tv_top_content)).getText().toString());
        assertEquals("GOOD MORNING", ((TextView) result.findViewById(R.id.tv_bottom_content)).getText().toString());
        result.findViewById(R.id.tv_switch).performClick();
        // Confirming the language dialog changes the target label to "中文（简体）" and asks for the
        // edited text's translation again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        assertEquals("中文（简体）", ((TextView) result.findViewById(R.id.tv_zh)).getText().toString());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the new translation of the edited text
        assertEquals("GOOD MORNING", ((TextView) result.findViewById(R.id.tv_bottom_content)).getText().toString());
    }

    @Test
    public void languageDialogOpensWhenNoInterstitialIsShown() throws Exception {
        BackendServer.start();
        MainActivity main = home();
        CApplication.getInstance().newAdData.setCp2("");   // no interstitial placement
        // With the placement emptied, tapping the language switch must open SelectLanguageDialog
        // directly.
        TranslateCameraActivity camera = (TranslateCameraActivity) next(main, 1, TranslateCameraActivity.class, false);
        camera.findViewById(R.id.tv_switch).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectLanguageDialog);
    }

    @Test
    public void textExtractionSendsEachPhotoAndShowsAllTheText() throws Exception {
        BackendServer.start();
        MainActivity main = home();
        TextExtractionCameraActivity camera = (TextExtractionCameraActivity) next(main, 4, TextExtractionCameraActivity.class, false);
        camera.findViewById(R.id.tv_next).performClick();
        // Going on with no photo is refused with a toast.
        assertEquals("请选择照片或拍照后操作", ShadowToast.getTextOfLatestToast());
        pick(camera, picture("FIRST PAGE\nNEXT LINE"), picture("SECOND PAGE"));
        // Both picked photos are counted.
        assertEquals("2", ((TextView) camera.findViewById(R.id.tv_size)).getText().toString());
        StartTest.show("text-camera", camera.getWindow().getDecorView());
        camera.findViewById(R.id.tv_next).performClick();

        Activity result = started(camera, TextExtractionResultActivity.class);
        StartTest.show("text-result", result.getWindow().getDecorView());
        String text = ((TextView) result.findViewById(R.id.tv_data)).getText().toString();
        // The texts are joined with a newline in the order picked: "FIRST PAGE\nNEXT LINE", then
        // "\n", then "SECOND PAGE".
        assertEquals("FIRST PAGE\nNEXT LINE\nSECOND PAGE", text);
    }

    @Test
    public void withoutTheCameraPermissionTextExtractionAsksForIt() throws Exception {
        MainActivity main = home();
        // Denying after home() granted it, but before the screen opens, makes the camera screen
        // find the permission missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        TextExtractionCameraActivity camera = (TextExtractionCameraActivity) next(main, 4, TextExtractionCameraActivity.class, false);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_permission).getVisibility());
        camera.findViewById(R.id.btn_permission).performClick();  // 去授权
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此功能需要拍照权限是否同意(权限用于拍照用于扫描文件)", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing in the dialog makes the screen request the permission with request code 200.
        assertEquals(200, shadowOf(camera).getLastRequestedPermission().requestCode);
    }

    @Test
    public void idCardBothSidesAreCroppedAndSavedAsOneImage() throws Exception {
        MainActivity main = home();
        IdCardCameraActivity camera = (IdCardCameraActivity) next(main, 5, IdCardCameraActivity.class, false);
        StartTest.show("idcard-camera", camera.getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_camera).performClick();  // 身份证
        // The front and the back are picked together, and the camera screen finishes once it has
        // both.
        pick(camera, picture("FRONT"), picture("BACK"));
        assertTrue(camera.isFinishing());

        SaveCardActivity save = cropped(camera);
        StartTest.show("save-card", save.getWindow().getDecorView());
        String name = ((TextView) save.findViewById(R.id.tv_file_name)).getText().toString();
        // Row 1 exports an image, saved in the app's downloads folder under the name shown plus
        // ".jpg".
        click(save.findViewById(R.id.rv_list), 1);  // 图片导出
        Bitmap saved = BitmapFactory.decodeFile(downloads() + "/" + name + ".jpg");
        assertNotNull(saved);
        // Both sides are saved as one image whose width the test expects to be 1000.
        assertEquals(1000, saved.getWidth());
        // After saving, the screen returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void documentScanIsExportedAsAPdfFromTheServer() throws Exception {
        BackendServer.start();
        MainActivity main = home();
        PublicCameraActivity camera = (PublicCameraActivity) next(main, 3, PublicCameraActivity.class, false);
        pick(camera, picture("CONTRACT PAGE"));
        // The next button appears only once a picture has been picked.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tv_next).getVisibility());
        camera.findViewById(R.id.tv_next).performClick();

        SaveCardActivity save = cropped(camera);
        String name = ((TextView) save.findViewById(R.id.tv_file_name)).getText().toString();
        // Row 0 exports a PDF built from the server's answer, under the shown name plus ".pdf".
        click(save.findViewById(R.id.rv_list), 0);  // PDF导出
        File pdf = new File(downloads(), name + ".pdf");
        waitFor(() -> shadowOf(save).peekNextStartedActivity() != null);  // back to the main screen when saved
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The PDF must be non-empty; its path is the failure message.
        assertTrue(pdf.getPath(), pdf.length() > 0);
    }

    /** The intent of the screen next() opened last. */
    private static Intent opened;

    private static MainActivity home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage are granted before the main screen starts, so the camera screens open
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (MainActivity) StartTest.start();
    }

    /** Taps the home grid tile at position and builds the screen it opens. */
    private static Activity next(MainActivity main, int position, Class<? extends Activity> expected, boolean forResult) {
        click(main.findViewById(R.id.rv_list), position);
        // Starts made for a result and plain starts are read from different shadow queues, so the
        // caller says which one the tile uses.
        Intent intent = forResult ? shadowOf(main).getNextStartedActivityForResult().intent
                : shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        opened = intent;
        if (CameraActivity.class.isAssignableFrom(expected)) {
            // not made visible: no layout pass, so the CameraX binding (it waits for the first layout) never starts
            return Robolectric.buildActivity(expected, intent).create().start().postCreate(null).resume().get();
        }
        // setup() also makes the screen visible and lays it out, which is fine for screens without
        // a camera.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling runs the work the click posted, including starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scanner's decoder thread hands a result to the view's handler this way. */
    private static void decoded(ScannerActivity scanner, String text) {
        DecoratedBarcodeView view = scanner.findViewById(R.id.barcode_scanner);
        // The view's private handler is fetched by reflection so the message reaches the same code
        // a real decode reaches.
        Handler handler = ReflectionHelpers.getField(view.getBarcodeView(), "resultHandler");
        // The decode-succeeded message carries a QR result with the given text, with no raw bytes
        // and no points.
        Message.obtain(handler, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the gallery button and answers the picker with these files, as the picker returns them. */
    private static void pick(Activity camera, String... paths) {
        // the picker ignores a tap within 800 ms of the last; its time stays from earlier tests while the clock restarts
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        View button = camera.findViewById(R.id.img_check_photo);
        (button != null ? button : camera.findViewById(R.id.ll_check_photo)).performClick();
        Intent gallery = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The same start is also queued as a plain start; draining it keeps a later
        // getNextStartedActivity from returning the gallery intent.
        shadowOf(camera).getNextStartedActivity();
        List<LocalMedia> media = new ArrayList<>();
        for (String path : paths) {
            // Only the path is set, which is what the camera screens read from each picked item.
            LocalMedia item = new LocalMedia();
            item.setPath(path);
            media.add(item);
        }
        // PictureSelector packs the list into an intent, the way its picker returns a selection.
        shadowOf(camera).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The save screen the camera opened, after its crop screen returned the cropped pictures. */
    private static SaveCardActivity cropped(Activity camera) throws Exception {
        // After the pick the camera started the save screen, which on setup starts the crop screen
        // for a result.
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(SaveCardActivity.class.getName(), intent.getComponent().getClassName());
        SaveCardActivity save = Robolectric.buildActivity(SaveCardActivity.class, intent).setup().get();
        Intent crop = shadowOf(save).getNextStartedActivityForResult().intent;
        // Drains the duplicate plain start so the save screen's later start of MainActivity is the
        // next one seen.
        shadowOf(save).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        StartTest.show("crop", cropper.getWindow().getDecorView());
        // a turn of the device rebuilds the crop screen, its pages from their saved paths
        CropImageActivity turned = Robolectric.buildActivity(CropImageActivity.class, crop).setup().recreate().get();
        // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + position;
        // the first page's bitmap must have been reloaded after recreate().
        assertNotNull(((CropImageFragment) turned.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":0")).bitmap);
        cropper.findViewById(R.id.btn_save).performClick();
        assertTrue(cropper.isFinishing());
        Intent result = shadowOf(cropper).getResultIntent();
        // The cropper's result is handed back to the save screen by hand; Robolectric does not
        // deliver it.
        shadowOf(save).receiveResult(crop, shadowOf(cropper).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
        return save;
    }

    /** Runs the main looper until the screen starts the expected activity (answers arrive on other threads). */
    private static Activity started(Activity from, Class<? extends Activity> expected) throws Exception {
        // A one-slot array lets the lambda keep the intent; once found, the short-circuit stops it
        // from draining a further start.
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    private static String downloads() {
        // The app's own external downloads folder, where both exports are written and read back.
        return RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
    }

    /** A photo of printed text, a line for each "\n", as the gallery holds it. */
    private static String picture(String text) throws Exception {
        String[] lines = text.split("\n");
        Bitmap bitmap = Bitmap.createBitmap(900, 150 + 90 * lines.length, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        for (int i = 0; i < lines.length; i++) {
            // Each line is drawn at x 60 with baseline 150 + 90·i, so the baselines of two lines
            // are at 150 and 240.
            new Canvas(bitmap).drawText(lines[i], 60, 150 + 90 * i, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                text.replaceAll("\\s", "_") + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the written pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
