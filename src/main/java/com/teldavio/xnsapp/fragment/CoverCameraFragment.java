/*
 * Runs a square-framed camera screen inside the cover-creation activity. Creating the preview
 * surface calls reopenCamera, which opens the selected camera, orients and configures it and
 * starts the preview; onStop releases the camera, and onResume reopens it once the first layout is
 * done. A shutter tap records the device orientation from the sensor listener and hands the JPEG
 * to onPictureTaken, which rotates, square-crops and writes it on the shared thread pool and
 * passes the path back through handler. That handler either returns the path as the activity
 * result or restarts the preview after a failed write. Camera id, flash mode and the cover
 * geometry in imageParameters survive recreation through the saved-state bundle, and the flash
 * mode is also stored on stop.
 */
package com.teldavio.xnsapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.LessonCoverCreaterActivity;
import com.teldavio.xnsapp.base.BaseFragment;
import com.teldavio.xnsapp.common.thread.ThreadPools;
import com.teldavio.xnsapp.widget.squarecamera.FlashModePrefs;
import com.teldavio.xnsapp.widget.squarecamera.ImageParameters;
import com.teldavio.xnsapp.widget.squarecamera.SquareCameraPreview;
import com.teldavio.xnsapp.widget.squarecamera.ViewResizeAnimation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p>相机拍照</p>
 */
public class CoverCameraFragment extends BaseFragment implements Camera.PictureCallback, SurfaceHolder.Callback {

    @Bind(R.id.camera_preview_view)
    SquareCameraPreview mPreviewView;

    @Bind(R.id.cover_top_view)
    View topCoverView;

    @Bind(R.id.cover_bottom_view)
    View btnCoverView;

    @Bind(R.id.change_camera)
    ImageView swapCameraBtn;

    @Bind(R.id.capture_image_button)
    ImageView takePhotoBtn;

    @Bind(R.id.flash_icon)
    ImageView flashIcon;

    @Bind(R.id.auto_flash_icon)
    TextView autoFlashIcon;

    @Bind(R.id.flash)
    LinearLayout changeCameraFlashModeBtn;

    @Bind(R.id.camera_tools_view)
    LinearLayout cameraToolsView;

    /**
     * Null while no camera is held, that is after onStop or a failed Camera.open; callers of
     * stopPreview test it first.
     */
    Camera camera;
    /**
     * One of the Camera.Parameters flash-mode strings; it is applied only when the open camera
     * lists it among its supported modes.
     */
    String flashMode;
    /**
     * 0 for the default camera, or 1 when findCameraId picks the front one; this is the id passed
     * to Camera.open and Camera.getCameraInfo.
     */
    int cameraId;

    /**
     * Gates takePicture: it is true only between a successful startPreview and the next shutter
     * tap or stopPreview, so repeated taps start a single capture.
     */
    private boolean canTakePicture = false;
    /**
     * True until the fragment first becomes visible and lays out its covers; while it is true,
     * onResume does not reopen the camera.
     */
    private boolean layoutPending = true;
    private CameraOrientationListener orientationListener;
    private SurfaceHolder surfaceHolder;
    /**
     * Shared with ViewResizeAnimation and saved in the bundle; holds the orientation flag, preview
     * and cover sizes, and the display and layout rotations computed here.
     */
    private ImageParameters imageParameters;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cover_camera;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Built here because it needs a Context; it is enabled in onViewCreated and onResume and
        // disabled in onStop.
        orientationListener = new CameraOrientationListener(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fresh start uses camera id 0 and the stored flash mode; a restore reads the keys written
        // in onSaveInstanceState.
        if (savedInstanceState == null) {
            cameraId = getDefaultCameraId();
            flashMode = FlashModePrefs.getFlashMode(getActivity());
            imageParameters = new ImageParameters();
        } else {
            cameraId = savedInstanceState.getInt("camera_id");
            flashMode = savedInstanceState.getString("flash_mode");
            imageParameters = (ImageParameters) savedInstanceState.getParcelable("image_info");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        orientationListener.enable();

        // Registering this fragment as the surface callback is what opens the camera:
        // surfaceCreated stores the holder and calls reopenCamera.
        mPreviewView.getHolder().addCallback(this);

        // On restore the covers take their saved size at once, with portrait sizing their heights
        // and landscape their widths.
        if (savedInstanceState != null) {
            if (imageParameters.isPortrait()) {
                topCoverView.getLayoutParams().height = imageParameters.coverHeight;
                btnCoverView.getLayoutParams().height = imageParameters.coverHeight;
            } else {
                topCoverView.getLayoutParams().width = imageParameters.coverWidth;
                btnCoverView.getLayoutParams().width = imageParameters.coverWidth;
            }
        }

        swapCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one camera the tap does nothing. Otherwise the id flips between the default
                // id 0 and findCameraId; on a device without the front-camera feature findCameraId
                // also returns 0, so the same camera is simply reopened.
                if (Camera.getNumberOfCameras() > 1) {
                    cameraId = cameraId == getDefaultCameraId() ? findCameraId() : getDefaultCameraId();
                    reopenCamera();
                }
            }
        });

        changeCameraFlashModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles ON to AUTO to OFF and back to ON; any other value, such as null, is left
                // unchanged.
                if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
                    flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
                    flashMode = Camera.Parameters.FLASH_MODE_OFF;
                } else if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                    flashMode = Camera.Parameters.FLASH_MODE_ON;
                }

                // configureParameters pushes the new mode to the open camera and hides the flash
                // button if the camera does not support it.
                configureParameters();
                updateFlashLabel();
            }
        });

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
            }
        });

    }

    final void updateFlashLabel() {
        // Does nothing when getView() returns null; an unknown mode leaves the label text unchanged.
        View view = getView();
        if (view != null) {
            TextView button = (TextView) view.findViewById(R.id.auto_flash_icon);
            if (Camera.Parameters.FLASH_MODE_AUTO.equalsIgnoreCase(flashMode)) {
                button.setText("Auto");
            } else if (Camera.Parameters.FLASH_MODE_ON.equalsIgnoreCase(flashMode)) {
                button.setText("On");
            } else if (Camera.Parameters.FLASH_MODE_OFF.equalsIgnoreCase(flashMode)) {
                button.setText("Off");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read back in onCreate(Bundle).
        outState.putInt("camera_id", cameraId);
        outState.putString("flash_mode", flashMode);
        outState.putParcelable("image_info", imageParameters);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs once, the first time the fragment is reported visible: it records the orientation
        // and the preview's current size, derives a cover size from them and animates both covers
        // to it.
        if (isVisibleToUser && layoutPending) {

            imageParameters.portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            imageParameters.previewWidth = mPreviewView.getWidth();
            imageParameters.previewHeight = mPreviewView.getHeight();
            imageParameters.coverHeight = imageParameters.calculateCoverSize();
            // The width gets the same value, so portrait (which sizes heights) and landscape
            // (which sizes widths) share one cover size.
            imageParameters.coverWidth = imageParameters.coverHeight;

            updateFlashLabel();
            startCoverAnimation(topCoverView, btnCoverView);

            layoutPending = false;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Both covers animate from their current size toward imageParameters over 600 ms with
     * ease-in-out; each view gets its own animation object with the same settings.
     */
    private void startCoverAnimation(View topCoverView, View bottomCoverView) {
        ViewResizeAnimation topCoverAnim = new ViewResizeAnimation(topCoverView, imageParameters);
        topCoverAnim.setDuration(600);
        topCoverAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        topCoverView.startAnimation(topCoverAnim);

        ViewResizeAnimation bottomCoverAnim = new ViewResizeAnimation(bottomCoverView, imageParameters);
        bottomCoverAnim.setDuration(600);
        bottomCoverAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomCoverView.startAnimation(bottomCoverAnim);
    }


    /**
     * Any exception from Camera.open or setCamera is only printed; camera keeps its previous
     * value, which is null when called from reopenCamera.
     */
    private void openCamera(int id) {
        try {
            camera = Camera.open(id);
            mPreviewView.setCamera(camera);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The old camera is stopped and released before Camera.open, because a camera that is already
     * held cannot be opened again. If the open fails, camera stays null, the first camera call in
     * startPreview throws and the permission dialog is shown.
     */
    final void reopenCamera() {
        if (null != camera) {
            stopPreview();
            camera.release();
            camera = null;
        }
        openCamera(cameraId);
        startPreview();
    }

    /**
     * 启动预览
     */
    private void startPreview() {
        // Orientation and parameters are set before setPreviewDisplay and startPreview. Any
        // exception along the way, including one from a null camera, skips enabling capture and
        // shows a non-cancelable dialog whose only button finishes the activity.
        try {
            setCameraDisplayOrientation();
            configureParameters();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

            setPictureEnabled(true);
            setFocusReady(true);
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("无法获取相机权限，请在『系统设置』中检查是否允许打开摄像头");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //关闭页面
                    getActivity().finish();
                }
            });
            builder.create().show();
        }
    }

    /**
     * 停止预览
     */
    private void stopPreview() {
        // Capture and focus are turned off before the preview stops, so takePicture cannot reach a
        // stopping camera; the caller must make sure camera is not null and releases it
        // afterwards.
        setPictureEnabled(false);
        setFocusReady(false);
        camera.stopPreview();
        mPreviewView.setCamera(null);
    }

    private void setPictureEnabled(boolean pictureEnabled) {
        canTakePicture = pictureEnabled;
    }

    private void setFocusReady(boolean ready) {
        // Skipped when the bound preview field is null, as it is after the view binder clears it.
        if (mPreviewView != null) {
            mPreviewView.setIsFocusReady(ready);
        }
    }

    /**
     * 设置预览与拍照尺寸、对焦模式和闪光灯
     */
    final void configureParameters() {
        Camera.Parameters parameters = camera.getParameters();

        // Both sizes are the widest 4:3 entry the camera lists up to 640 (preview) or 1280
        // (picture) wide.
        Camera.Size previewSize = choosePreviewSize(parameters);
        Camera.Size pictureSize = choosePictureSize(parameters);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        // Continuous-picture focus is set only when the camera lists it; otherwise the camera
        // keeps its default focus mode.
        if (parameters.getSupportedFocusModes().contains (
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // getView() must be non-null here. The flash button is made INVISIBLE, keeping its space,
        // when the camera lists no flash modes or does not list the current one.
        View flashView = getView().findViewById(R.id.flash);
        List<String> supportedModes = parameters.getSupportedFlashModes();
        if (supportedModes != null && supportedModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            flashView.setVisibility(View.VISIBLE);
        } else {
            flashView.setVisibility(View.INVISIBLE);
        }

        // Nothing reaches the camera until this call; the size and mode changes above only edit
        // the local parameters copy.
        camera.setParameters(parameters);
    }

    private void setCameraDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:  degrees = 0;break;
            case Surface.ROTATION_90: degrees = 90;break;
            case Surface.ROTATION_180: degrees = 180;break;
            case Surface.ROTATION_270: degrees = 270;break;
        }

        // Combines the display rotation with the sensor mounting angle. For a back camera mounted
        // at 90 with the display at ROTATION_0: (90 - 0 + 360) % 360 = 90. For a front camera at
        // 270 and ROTATION_0: (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90, where the second
        // step undoes the mirroring of the front preview.
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        // Both values are kept in imageParameters, so they are saved with it and read by the cover
        // animation.
        imageParameters.displayOrientation = result;
        imageParameters.layoutOrientation = degrees;

        camera.setDisplayOrientation(imageParameters.displayOrientation);
    }

    private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        return chooseOptimalSize(parameters.getSupportedPreviewSizes(), 640);
    }

    private Camera.Size choosePictureSize(Camera.Parameters parameters) {
        return chooseOptimalSize(parameters.getSupportedPictureSizes(), 1280);
    }

    /**
     * Picks the widest size up to desiredWidth whose width/4 equals height/3 in integer division,
     * e.g. 1280x960 (320 == 320). Near ratios also pass, e.g. 642x481 (160 == 160). With no match
     * it falls back to the first entry, and an empty list throws.
     */
    private Camera.Size chooseOptimalSize(List<Camera.Size> sizes, int desiredWidth) {
        Camera.Size result = null;
        for (int i = 0, j = sizes.size(); i < j; ++i) {
            Camera.Size size = sizes.get(i);
            boolean desiredRatio = size.width / 4 == size.height / 3;
            boolean desiredWidthReached = result == null || size.width > result.width;
            if (desiredRatio && desiredWidthReached && size.width <= desiredWidth) {
                result = size;
            }
        }
        return result == null ? sizes.get(0) : result;
    }

    /**
     * 拍照
     */
    final void takePicture() {
        // The flag is cleared first, so a second tap before onPictureTaken does nothing; only
        // startPreview sets it again. The device orientation is frozen now, so the image is
        // rotated for how the phone was held at the tap rather than when the data arrives.
        if (canTakePicture) {
            setPictureEnabled(false);
            orientationListener.saveOrientation();
            // Only the JPEG callback is passed; the shutter, raw and postview callbacks are null.
            camera.takePicture(null, null, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        orientationListener.enable();

        // Reopens only after the first layout, only while the surface exists and only if onStop()
        // released the camera.
        if (!layoutPending && camera == null && surfaceHolder != null) {
            reopenCamera();
        }
    }

    @Override
    public void onStop() {
        // The camera is released on every stop, and the flash mode is stored so that a fresh start
        // in onCreate reads it back.
        orientationListener.disable();
        if (null != camera) {
            stopPreview();
            camera.release();
            camera = null;
        }

        //缓存camera flash model
        FlashModePrefs.saveFlashMode(getActivity(), flashMode);

        super.onStop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept for setPreviewDisplay in startPreview and for the check in onResume;
        // opening happens here, so the first open waits for the surface.
        surfaceHolder = holder;
        reopenCamera();
    }

    /**
     * Size changes are not handled; the preview keeps the parameters chosen when it started.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder stops onResume from reopening the camera onto a surface that no
        // longer exists; surfaceCreated reopens it instead.
        surfaceHolder = null;
    }

    @Override
    public void onPictureTaken(final byte[] bytes, Camera camera) {
        // Rotation is computed on the calling thread before the hand-off, from the orientation
        // saved at the tap. The host must be LessonCoverCreaterActivity, because its progress HUD
        // is used directly.
        final int rotation = getPictureRotation();

        ((LessonCoverCreaterActivity) getActivity()).progressHud.showWithStatus("请稍等...");
        // Decoding, rotating and writing run on the shared pool; the resulting path, or null from
        // saveBitmap, reaches the handler as msg.obj.
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Matrix matrix = new Matrix();

                // createBitmap shifts the rotated bounds back into view, so a 640x480 frame
                // rotated by 90 comes out as 480x640.
                matrix.preRotate(rotation);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, false);

                //保存图片到本地生成路径
                String path = saveBitmap(rotatedBitmap);

                Message msg = Message.obtain();
                msg.obj = path;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Adds the saved device rotation to the sensor mounting angle for the back camera and
     * subtracts it for the front camera. A back camera at 90 held at 90 gives (90 + 90) % 360 =
     * 180; a front camera at 270 held at 90 gives (270 - 90 + 360) % 360 = 180.
     */
    private int getPictureRotation() {
        int orientation = orientationListener.getSavedOrientation();
        int rotation = 0;

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation - orientation + 360) % 360;
        } else {
            rotation = (orientation + info.orientation) % 360;
        }
        return rotation;
    }

    /**
     * 有前置摄像头时返回前置摄像头的id，否则返回默认的cameraId
     */
    final int findCameraId() {
        int cameraId = getDefaultCameraId();
        PackageManager packageManager = getActivity().getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            // Id 1 is used for the front camera whenever the device reports the front-camera
            // feature.
            cameraId = 1;
        }
        return cameraId;
    }

    /**
     * Id 0 is both the starting id in onCreate and one side of the swap toggle.
     */
    final int getDefaultCameraId() {
        return 0;
    }

    /**
     * Center-crops to a square whose side is the shorter edge, so 1280x960 becomes 960x960, and
     * recycles the input bitmap. The result is written as a JPEG to IMG_ plus a yyyyMMdd_HHmmss
     * time stamp with the .jpg suffix in the external storage root.
     */
    public String saveBitmap(Bitmap bitmap) {
        int newsize = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmap, newsize, newsize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IMG_" + timeStamp + ".jpg");

        ByteArrayOutputStream stream = null;
        FileOutputStream fos = null;
        try {
            // The JPEG is built in memory and written in one call; any IOException returns null
            // after the finally block closes the file stream.
            stream = new ByteArrayOutputStream();
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream); // 100表示不压缩
            fos = new FileOutputStream(photo.getPath());
            fos.write(stream.toByteArray());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null is returned when writing failed.
        return photo.getAbsolutePath();
    }

    /**
     * Tracks the device tilt from the sensor and snaps it to the nearest quarter turn; takePicture
     * freezes the current value with saveOrientation, and getPictureRotation reads the frozen
     * value.
     */
    private static class CameraOrientationListener extends OrientationEventListener {

        /**
         * Both start at 0, so a shot taken before any sensor reading is treated as upright.
         */
        private int currentOrientation;
        private int savedOrientation;

        public CameraOrientationListener(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Unknown readings, reported when the device lies close to flat, keep the last known
            // rotation.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            currentOrientation = toSurfaceRotation(orientation);
        }

        public void saveOrientation() {
            savedOrientation = currentOrientation;
        }

        public int getSavedOrientation() {
            return savedOrientation;
        }

        /**
         * Each bucket is 90 degrees wide and centred on a quarter turn: 46 to 135 maps to 90, 136
         * to 225 to 180, 226 to 315 to 270, and anything above 315 or at most 45 to 0. For
         * example, 100 gives 90 and 330 gives 0.
         */
        private int toSurfaceRotation(int orientation) {
            int rotation;
            if (orientation > 315 || orientation <= 45) {
                rotation = 0;
            } else if (orientation > 45 && orientation <= 135) {
                rotation = 90;
            } else if (orientation > 135 && orientation <= 225) {
                rotation = 180;
            } else if (orientation > 225 && orientation <= 315) {
                rotation = 270;
            } else {
                throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
            }
            return rotation;
        }

    }

    /**
     * Ignores messages once there is no activity. A null path (the write failed) is told and the
     * preview starts again for another shot; otherwise the path is returned as "cover_path" with
     * RESULT_OK.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Restarting the preview is what re-enables capture, because takePicture cleared
            // canTakePicture and taking a picture leaves the camera preview stopped.
            if (msg.obj == null) {
                ((LessonCoverCreaterActivity) activity).progressHud.showErrorWithStatus("保存失败");
                if (camera != null) {
                    startPreview();
                }
                return;
            }
            // The activity finishes with the file path as its result, which the caller reads under
            // cover_path.
            Intent data = new Intent();
            data.putExtra("cover_path", msg.obj.toString());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    };

}
