/*
 * Shows a CameraX preview inside rlContent and takes still photos, which are saved as PNG files
 * under the app's external Downloads "photo" folder. onResume checks the storage and camera
 * permissions. If both are granted, it hides the permission panel and starts setup; otherwise it
 * shows the panel. Setup waits until rlContent has a size, then on the main thread gets the camera
 * provider and binds preview, analysis, still capture and video capture to this activity's
 * lifecycle. takePhoto passes frames to a callback that writes the file and reports to the
 * caller's listener on the UI thread. onPause undoes setup.
 */
package com.belsaro.dinyan.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.util.Rational;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.calbevik.common.base.BaseActivity;
import com.belsaro.dinyan.dialog.TopDialogUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.myinterface.SaveImageToSdcardListener;
import com.belsaro.dinyan.util.FileUtil;
import com.belsaro.dinyan.util.ImageSaveUtil;
import com.belsaro.dinyan.util.ImageUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CameraActivity extends BaseActivity {
    protected PreviewView previewView;
    protected LinearLayout llPermission;
    protected RelativeLayout rlContent;
    protected Button btnPermission;
    /**
     * Chooses the lens at bind time: 0 binds the default back camera, and any other value binds
     * the front camera.
     */
    protected int switchCamera = 0;
    private int mflash = 1;
    /**
     * 0 makes the viewport follow rlContent's own aspect ratio; any other value makes it square.
     */
    private int mRatio = 0;
    private VideoCapture videoCapture;
    private Recording recording;
    private ExecutorService cameraExecutor;
    private String basePath;
    private ImageAnalysis imageAnalysis;
    private ImageCapture imageCapture;
    private ListenableFuture<ProcessCameraProvider> processCameraProviderListenableFuture;
    ProcessCameraProvider processCameraProvider;
    /**
     * Set by takePhoto and read by the capture callback, so only the listener from the latest
     * takePhoto call gets the result.
     */
    private SaveImageToSdcardListener saveImageToSdcardListener;
    private OrientationEventListener orientationEventListener;

    /**
     * The executor is created after initCamera returns. The analyzer that uses it is set in a
     * listener posted to the main thread, so it runs only after this method has finished.
     */
    protected void resumeCamera() {
        if (checkPermission()) {
            llPermission.setVisibility(View.GONE);
            initCamera();
            cameraExecutor = Executors.newSingleThreadExecutor();
        } else {
            llPermission.setVisibility(View.VISIBLE);
        }
    }

    protected void takePhoto(SaveImageToSdcardListener saveImageToSdcardListener) {
        this.saveImageToSdcardListener = saveImageToSdcardListener;
        // imageCapture stays null until initCamera2 runs, so a call made before setup does nothing
        // and never calls the listener.
        if (imageCapture != null) {
            imageCapture.takePicture(cameraExecutor, imageCapturedCallback);
        }
    }

    //初始化相机
    private void initCamera() {
        // getExternalFilesDir needs no storage permission. Captured photos are named inside this
        // folder.
        basePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/photo";
        FileUtil.createDirectory(basePath);
        // A width of 0 means rlContent has not been laid out yet. The viewport needs its real
        // size, so setup waits for the first layout pass.
        if (rlContent.getWidth() == 0) {
            rlContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes setup run once per initCamera call instead
                    // of on every later layout.
                    rlContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    initCamera2();
                }
            });
        } else {
            initCamera2();
        }
    }

    private void initCamera2() {
        // The size is read here, before the async provider callback, and the lambda below captures
        // it.
        int width = rlContent.getWidth();
        int height = rlContent.getHeight();
        this.imageCapture = (new ImageCapture.Builder()).setFlashMode(ImageCapture.FLASH_MODE_OFF).build();
        this.videoCapture = VideoCapture.withOutput((new Recorder.Builder()).build());
        this.processCameraProviderListenableFuture = ProcessCameraProvider.getInstance(this);
        this.processCameraProviderListenableFuture.addListener(()
                -> {
            try {
                previewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
                Preview preview = (new Preview.Builder()).build();
                preview.setSurfaceProvider(this.previewView.getSurfaceProvider());
                this.processCameraProvider = this.processCameraProviderListenableFuture.get();
                initImageAnalysis();
                setOrientationEventListener();
                ViewPort viewPort;
                // Activity.getDisplay exists only from API 30, so older devices build the viewport
                // with rotation 0.
                if (Build.VERSION.SDK_INT >= 30) {
                    if (mRatio == 0) {
                        // With rlContent at 1080 by 1920, the viewport has a 1080:1920 aspect, so
                        // the bound use cases are cropped to what the view shows.
                        viewPort = new ViewPort.Builder(new Rational(width, height), getDisplay().getRotation()).build();
                    } else {
                        viewPort = new ViewPort.Builder(new Rational(100, 100), getDisplay().getRotation()).build();
                    }
                } else {
                    if (mRatio == 0) {
                        viewPort = new ViewPort.Builder(new Rational(width, height), 0).build();
                    } else {
                        viewPort = new ViewPort.Builder(new Rational(100, 100), 0).build();
                    }
                }
                // One group with a shared viewport keeps preview, analysis, photo and video
                // cropped to the same field of view.
                UseCaseGroup useCaseGroup = (new UseCaseGroup.Builder()).addUseCase(preview).addUseCase(this.imageAnalysis).addUseCase(this.imageCapture).addUseCase(this.videoCapture).setViewPort(viewPort).build();
                // Releases the use cases bound on an earlier resume, so rebinding with new
                // instances does not clash with the old ones.
                this.processCameraProvider.unbindAll();
                Camera camera;
                if (switchCamera == 0) {
                    camera = this.processCameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, useCaseGroup);
                } else {
                    camera = this.processCameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, useCaseGroup);
                }
                camera.getCameraControl();
                camera.getCameraInfo();
            } catch (ExecutionException | InterruptedException e) {
                // If the provider future fails, the error is only printed and no camera is bound.
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Called on cameraExecutor. Work moves to the UI thread before it decodes, saves and notifies
     * the listener.
     */
    ImageCapture.OnImageCapturedCallback imageCapturedCallback = new ImageCapture.OnImageCapturedCallback() {
        @Override
        public void onCaptureSuccess(@NonNull ImageProxy image) {
            super.onCaptureSuccess(image);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // copy gives a mutable ARGB_8888 bitmap that is separate from the converted
                    // one.
                    Bitmap bitmap = ImageUtils.imageProxyToBitmap(image).copy(Bitmap.Config.ARGB_8888, true);
                    // The current time in milliseconds names the file, so captures in different
                    // milliseconds get different paths.
                    String filePath = basePath + "/" + System.currentTimeMillis() + ".png";
                    boolean flag = ImageSaveUtil.saveBitmapToExternalStorage(bitmap, filePath);
                    saveImageToSdcardListener.saveListener(flag, filePath);
                    // The ImageProxy is closed only after saving, because the conversion reads its
                    // buffers.
                    image.close();
                }
            });
        }

        @Override
        public void onError(@NonNull ImageCaptureException exception) {
            super.onError(exception);
            // Failure reaches the same listener as success, with false and a null path.
            runOnUiThread(() -> saveImageToSdcardListener.saveListener(false, null));
        }
    };

    public void getPermission() {
        AlertDialog dialog = new AlertDialog.Builder(mContext).setIcon(R.mipmap.app_logo).setTitle("提示").setMessage("此功能需要拍照权限是否同意(权限用于拍照用于扫描文件)").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                TopDialogUtil.getInstance().showTopDialog("相机权限说明\n开启后才能进行拍摄", mContext);
                String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
                // Request code 200 is the value that onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions(CameraActivity.this, permissions, 200);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create();
        dialog.show();
    }

    private void initImageAnalysis() {
        // KEEP_ONLY_LATEST drops older frames while the analyzer is busy, so analysis never holds
        // up the camera.
        this.imageAnalysis = (new ImageAnalysis.Builder()).setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
        this.imageAnalysis.setAnalyzer(this.cameraExecutor, image -> {
            image.getImageInfo().getRotationDegrees();
            // Each frame must be closed, or no further frames are delivered to the analyzer.
            image.close();
        });
    }

    private void setOrientationEventListener() {
        // The method runs again on each setup, so the old listener is turned off before it is
        // replaced.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation;
                // Sensor degrees map to Surface rotation constants in reverse. For example, a
                // device turned to 90° gives ROTATION_270. ORIENTATION_UNKNOWN (-1) and
                // 315–359 fall through to ROTATION_0.
                if (orientation >= 45 && orientation < 135) {
                    rotation = Surface.ROTATION_270;
                } else if (orientation >= 135 && orientation < 225) {
                    rotation = Surface.ROTATION_180;
                } else if (orientation >= 225 && orientation < 315) {
                    rotation = Surface.ROTATION_90;
                } else {
                    rotation = Surface.ROTATION_0;
                }
                // Updates capture rotation as the device turns, so each photo's rotation follows
                // how the phone is held, not the screen orientation.
                imageCapture.setTargetRotation(rotation);
                Log.e("orientation", rotation + "");
            }
        };
        orientationEventListener.enable();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCamera();
    }

    /**
     * Returns true only if both permissions are granted. The loop stops at the first one that is
     * not granted and leaves allGranted false.
     */
    public boolean checkPermission() {
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        int count = permissions.length;
        String permission;
        int i = 0;
        boolean allGranted = false;
        while (true) {
            if (i < count) {
                permission = permissions[i];
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                ++i;
                continue;
            }
            allGranted = true;
            break;
        }
        return allGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hides the explanation banner that getPermission shows before the system request.
        TopDialogUtil.getInstance().dimissTopDialog();
        // On the first denied entry this opens the app's settings page and returns early, so the
        // permission view is left as it was.
        if (requestCode == 200) {
            for (int i = 0; i < permissions.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在设置中打开摄像头和存储权限", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 200);
                    return;
                }
            }
        }
        // Reached when every result is granted or the request code differs. It only toggles the
        // panel and does not start the camera here.
        if (checkPermission()) {
            llPermission.setVisibility(View.GONE);
        } else {
            llPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraDestroy();
    }

    /**
     * Undoes resumeCamera. The executor is shut down here, so resumeCamera creates a new one on
     * the next resume.
     */
    protected void cameraDestroy() {
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
        if (processCameraProvider != null) {
            // Unbinding releases the camera, so another app can use it while this activity is
            // paused.
            processCameraProvider.unbindAll();
        }
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }
}
