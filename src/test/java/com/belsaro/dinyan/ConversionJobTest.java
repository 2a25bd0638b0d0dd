/*
 * Tests for the picture-to-PDF and picture-to-Excel flows: home grid, notice screen, make screen,
 * then the server's conversion and the save screen that downloads the result. The gallery is
 * skipped: pick grants permissions, taps the add slot and returns a PictureSelector result built
 * from PNGs drawn by picture. convertAndSave presses the make button, polls with waitForStart
 * until SaveFileActivity is started, builds it from that intent, saves, and finds the file in the
 * Downloads folder by its shown name. The static helpers clickItem, next, picture and banners are
 * also called from FileVaultJobTest.
 */
package com.belsaro.dinyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.dinyan.activity.ConversionNoticeActivity;
import com.belsaro.dinyan.activity.MakePDFConversionActivity;
import com.belsaro.dinyan.activity.PDFConversionActivity;
import com.belsaro.dinyan.activity.SaveFileActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Pictures to PDF / Excel on the server, the result downloaded into the app's folder. The gallery is
 * PictureSelector's activity: its picked paths enter where the app receives them (onActivityResult 188).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversionJobTest {

    @Test
    public void picturesToPdfFromTheHomeGridAreSavedAsAPdf() throws Exception {
        // The backend is needed for the upload, the conversion and the download of the result.
        BackendServer.start();
        Activity main = StartTest.start();
        clickItem(main, R.id.rv_list, 2);   // "PDF转换"
        Activity tiles = next(main, PDFConversionActivity.class);
        StartTest.show("pdf_tiles", tiles.getWindow().getDecorView());
        // The first tile is picture to PDF, which the notice screen's title below confirms.
        clickItem(tiles, R.id.rv_list, 0);
        Activity notice = next(tiles, ConversionNoticeActivity.class);
        assertEquals("图片 转 PDF", ((TextView) notice.findViewById(R.id.tv_title1)).getText().toString());
        StartTest.show("pdf_notice", notice.getWindow().getDecorView());
        notice.findViewById(R.id.btn_check).performClick();
        MakePDFConversionActivity make = (MakePDFConversionActivity) next(notice, MakePDFConversionActivity.class);
        assertEquals("生成PDF", ((Button) make.findViewById(R.id.btn_make)).getText().toString());
        assertTrue(StartTest.blackBack(make));

        pick(make, picture("a.png", "PDF"), picture("b.png", "PAGE"));
        StartTest.show("pdf_make", make.getWindow().getDecorView());
        RecyclerView grid = make.findViewById(R.id.rv_list);
        // Two picked pictures plus the add slot make 3 items, and the add slot is last; pick
        // relies on that when it clicks getItemCount() - 1.
        assertEquals(3, grid.getAdapter().getItemCount());
        // a picture dragged onto the add slot stays where it was, so both still go to the conversion
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(ReflectionHelpers.getField(make, "itemTouchHelper"), "mCallback");
        // Moving position 0 onto position 2, the add slot, must return false so that the order and
        // both pictures stay as they are.
        assertFalse(drag.onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(2)));
        File saved = convertAndSave(make);
        assertTrue(saved.getName().endsWith(".pdf"));
        // A PDF file starts with the bytes %PDF; ISO-8859-1 turns each byte into one character, so
        // the first four bytes compare as that text.
        assertEquals("%PDF", new String(Files.readAllBytes(saved.toPath()), 0, 4, "ISO-8859-1"));
    }

    @Test
    public void pictureToExcelNeedsAPictureThenHoldsItsText() throws Exception {
        // The Excel flow also needs the backend, because the picture's text is read on the server.
        BackendServer.start();
        Activity main = StartTest.start();
        clickItem(main, R.id.rv_list, 6);   // "图片转表格"
        Activity notice = next(main, ConversionNoticeActivity.class);
        assertEquals("图片 转 Excel", ((TextView) notice.findViewById(R.id.tv_title1)).getText().toString());
        notice.findViewById(R.id.btn_check).performClick();
        MakePDFConversionActivity make = (MakePDFConversionActivity) next(notice, MakePDFConversionActivity.class);

        make.findViewById(R.id.btn_make).performClick();   // nothing picked yet
        // The toast is the only reaction, and the next assertion checks that no screen was
        // started.
        assertEquals("请选择图片后合成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(make).getNextStartedActivity());

        // The picture carries the text HELLO 2024, which the server is expected to put into the
        // first cell of the first sheet.
        pick(make, picture("c.png", "HELLO 2024"));
        File saved = convertAndSave(make);
        assertTrue(saved.getName().endsWith(".xlsx"));
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(saved))) {
            // contains is used because the recognized text may have extra characters around HELLO.
            assertTrue(book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue().contains("HELLO"));
        }
    }

    @Test
    public void thePermissionBannerClosesWhenThePermissionIsDenied() throws Exception {
        // No backend is started, because this test ends before anything is uploaded.
        Activity main = StartTest.start();
        clickItem(main, R.id.rv_list, 6);   // "图片转表格"
        Activity notice = next(main, ConversionNoticeActivity.class);
        notice.findViewById(R.id.btn_check).performClick();
        MakePDFConversionActivity make = (MakePDFConversionActivity) next(notice, MakePDFConversionActivity.class);
        clickItem(make, R.id.rv_list, 0);   // the add slot, with no permission granted
        // The positive button of the explanation dialog goes on to the permission request, and the
        // banner shows while that request is open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banners());
        String[] asked = shadowOf(make).getLastRequestedPermission().requestedPermissions;
        // The denial is delivered directly with request code 200 and two PERMISSION_DENIED
        // results, and the banner must then close.
        make.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, banners());
    }

    /** How many permission banners (the top notice) are showing. */
    static long banners() {
        // A banner is a dialog that is still showing and has an R.id.tv_content view; isShowing
        // leaves out dialogs that were shown earlier and since closed.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_content) != null).count();
    }

    /** Upload, then the save screen's button downloads the result into the Downloads folder. */
    private static File convertAndSave(MakePDFConversionActivity make) throws Exception {
        // The upload runs off the main thread, so waitForStart is needed instead of reading the
        // started intent at once.
        make.findViewById(R.id.btn_make).performClick();
        Intent open = waitForStart(make);
        assertEquals(SaveFileActivity.class.getName(), open.getComponent().getClassName());
        // webPath carries the server URL of the converted file, which the save screen downloads.
        assertTrue(open.getStringExtra("webPath").startsWith("http://cdn.example/"));
        // The save screen is built from the started intent so that it receives webPath.
        SaveFileActivity save = Robolectric.buildActivity(SaveFileActivity.class, open).setup().get();
        StartTest.show("pdf_save", save.getWindow().getDecorView());
        // The shown name is later matched as the prefix name + "." in the Downloads folder, which
        // accepts any extension such as .pdf or .xlsx.
        String name = ((TextView) save.findViewById(R.id.tv_file_name)).getText().toString();
        save.findViewById(R.id.btn_save).performClick();
        // The download finishes asynchronously, so the test waits for the 保存成功 toast.
        StartTest.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File dir = save.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        for (File file : dir.listFiles()) {
            if (file.getName().startsWith(name + ".")) {
                return file;
            }
        }
        // Reached when no file in the folder starts with the shown name followed by a dot.
        throw new AssertionError("no " + name + " in " + dir);
    }

    /** Taps the add slot, grants the permissions, and hands back what the gallery would return. */
    private static void pick(MakePDFConversionActivity make, String... paths) throws Exception {
        // With both permissions granted first, tapping the add slot is not stopped by the
        // permission dialog that the denial test answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView rv = make.findViewById(R.id.rv_list);
        // The add slot is the last item of the grid, whether or not pictures were picked before.
        clickItem(make, R.id.rv_list, rv.getAdapter().getItemCount() - 1);
        // The for-result queue gives the intent whose result is answered below.
        Intent gallery = shadowOf(make).getNextStartedActivityForResult().intent;
        shadowOf(make).getNextStartedActivity();   // the same start, in the other queue
        List<LocalMedia> picked = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            // Every picked entry is marked image/png, matching the files that picture writes.
            media.setMimeType("image/png");
            picked.add(media);
        }
        // putIntentResult packs the list into a result Intent the way the picker returns it, and
        // receiveResult hands it to the activity's result callback.
        shadowOf(make).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // Idling runs the main-thread work posted by the result before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PNG picture with a line of text, as the gallery holds it. */
    static String picture(String name, String text) throws Exception {
        // A 600×200 white canvas with black 64-px text on a baseline at y 130, enough to hold one
        // line such as HELLO 2024.
        Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        paint.setAntiAlias(true);
        canvas.drawText(text, 40, 130, paint);
        // The file goes into the cache folder under the given name, replacing any earlier file
        // with that name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Lays the screen out and clicks the row at position of the list with that id. */
    static void clickItem(Activity activity, int listId, int position) throws Exception {
        StartTest.show("click", activity.getWindow().getDecorView());
        RecyclerView rv = activity.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the
        // screen is shown first and the position must be on screen.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the screen started, created from its intent. */
    static Activity next(Activity from, Class<? extends Activity> expected) {
        // Takes the next intent from the started queue; if nothing was started, the following line
        // fails with a null pointer.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its views exist when the
        // caller uses them.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static Intent waitForStart(Activity from) throws InterruptedException {
        // Up to 400 rounds of 50 ms, about 20 s; each round idles the main looper first, so
        // results posted back from background threads can start the screen.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        // The latest toast is added to the message because a failed conversion usually reports
        // itself there.
        throw new AssertionError("nothing started; toast: " + ShadowToast.getTextOfLatestToast());
    }
}
