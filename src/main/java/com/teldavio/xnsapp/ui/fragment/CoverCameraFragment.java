/*
 * Runs a camera preview inside a square frame formed by top and bottom masks, takes a photo and
 * passes the JPEG bytes, with a computed rotation, to CapturedImageRunnable on the shared
 * executor. surfaceCreated opens the camera and starts the preview through restartCamera. onStop
 * stops and releases the camera and stores the flash mode, and onResume reopens it only while the
 * surface exists and after the first mask animation has run. setUserVisibleHint, the first time
 * the fragment becomes visible, measures the preview, sizes the masks and animates them.
 * takePicture snapshots the device orientation, and onPictureTaken turns that snapshot into a
 * photo rotation. The camera id, flash mode and ImageParameters are kept across recreation through
 * the saved-state bundle.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.ui.activity.LessonCoverCreaterActivity;
import com.teldavio.xnsapp.ui.widget.squarecamera.CameraFlashHelper;
import com.teldavio.xnsapp.widget.squarecamera.ImageParameters;
import com.teldavio.xnsapp.ui.widget.squarecamera.SquareCameraAnimation;
import com.teldavio.xnsapp.widget.squarecamera.SquareCameraPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CoverCameraFragment extends Fragment implements Camera.PictureCallback, SurfaceHolder.Callback {

    private static final String FLASH_MODE = "flash_mode";
    private static final String IMAGE_INFO = "image_info";
    private static final String CAMERA_ID_KEY = "camera_id";
    /**
     * Holds orientation, preview size and mask size. It is shared with both mask animations and
     * written to the saved state as a Parcelable.
     */
    private ImageParameters imageParameters;

    private SquareCameraPreview cameraPreview;
    /**
     * Null whenever no camera is held; onResume uses that null to decide whether to reopen.
     */
    Camera camera;
    private SurfaceHolder surfaceHolder;
    private OrientationListener orientationListener;
    /**
     * Gates takePicture. Only a successful startPreview sets it to true, and both a capture and
     * stopPreview clear it.
     */
    private boolean previewReady = false;

    int cameraId;
    String flashMode;
    private View rootView;
    private View topView;
    private View bottomView;

    /**
     * Created when the field is initialised and given this fragment.
     */
    Handler handler = new CoverCameraHandler(this);

    /**
     * 视图依赖
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new listener is made on each attach, with the activity as its context. It is enabled
        // in onViewCreated and onResume and disabled in onStop.
        orientationListener = new OrientationListener(activity);
    }

    /**
     * 初始化相机ID、闪光模式和图像参数（或从保存的状态恢复）
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restore branch reads the same keys that onSaveInstanceState writes, so the two must stay in
        // step.
        if (savedInstanceState == null) {
            // On a fresh start the back camera is used, the flash mode comes from
            // CameraFlashHelper, and the parameters start out empty.
            cameraId = getBackCameraId();
            flashMode = CameraFlashHelper.getFlashMode(getActivity());
            imageParameters = new ImageParameters();
        } else {
            cameraId = savedInstanceState.getInt(CAMERA_ID_KEY);
            flashMode = savedInstanceState.getString(FLASH_MODE);
            imageParameters = savedInstanceState.getParcelable(IMAGE_INFO);
        }
    }

    /**
     * 会重复调用
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls. It must be detached from its old
        // parent first, because a View can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_camera, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 获取容器（视图资源）
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // orientationListener is created in onAttach(Activity), so that must already have run.
        orientationListener.enable();
        cameraPreview = (SquareCameraPreview) view.findViewById(R.id.camera_preview_view);
        // Registering as the surface callback is what makes surfaceCreated open the camera once
        // the surface exists.
        cameraPreview.getHolder().addCallback(this);
        topView = view.findViewById(R.id.cover_top_view);
        bottomView = view.findViewById(R.id.cover_bottom_view);

        // The mask sizes are applied here only on restore, from the saved cover sizes; on a fresh
        // start these layout params are left as inflated. In portrait the masks take a height, and
        // in landscape they take a width.
        if (savedInstanceState != null) {
            if (imageParameters.isPortrait()) {
                topView.getLayoutParams().height = imageParameters.coverHeight;
                bottomView.getLayoutParams().height = imageParameters.coverHeight;
            } else {
                topView.getLayoutParams().width = imageParameters.coverWidth;
                bottomView.getLayoutParams().width = imageParameters.coverWidth;
            }
        }

        ImageView changeCameraButton = (ImageView) view.findViewById(R.id.change_camera);
        changeCameraButton.setOnClickListener(new ChangeCameraClickListener(this));

        // The flash and capture click listeners each get this fragment and act on its camera
        // fields.
        view.findViewById(R.id.flash).setOnClickListener(new ChatHandler(this));
        ImageView captureButton = (ImageView) view.findViewById(R.id.capture_image_button);
        captureButton.setOnClickListener(new AdapterRefreshRunnable(this));
    }

    /**
     * Does nothing once the view is gone. A flash mode other than auto, on or off leaves the label
     * unchanged.
     */
    final void updateFlashLabel() {
        View view = getView();
        if (view != null) {
            TextView flashIcon = (TextView) view.findViewById(R.id.auto_flash_icon);
            if (Camera.Parameters.FLASH_MODE_AUTO.equalsIgnoreCase(flashMode)) {
                flashIcon.setText("Auto");
            } else if (Camera.Parameters.FLASH_MODE_ON.equalsIgnoreCase(flashMode)) {
                flashIcon.setText("On");
            } else if (Camera.Parameters.FLASH_MODE_OFF.equalsIgnoreCase(flashMode)) {
                flashIcon.setText("Off");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CAMERA_ID_KEY, cameraId);
        outState.putString(FLASH_MODE, flashMode);
        outState.putParcelable(IMAGE_INFO, imageParameters);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Runs only once: the first time the fragment becomes visible while pendingAnimation is
        // still true. It reads the preview's current size, which getWidth and getHeight report as
        // 0 before layout.
        if (isVisibleToUser && this.pendingAnimation) {
            imageParameters.portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            imageParameters.previewWidth = cameraPreview.getWidth();
            imageParameters.previewHeight = cameraPreview.getHeight();
            // Width and height are both set to the single value from calculateCoverWidthHeight,
            // which makes the frame square.
            imageParameters.coverWidth = imageParameters.coverHeight = imageParameters.calculateCoverWidthHeight();

            updateFlashLabel();
            animateViews(topView, bottomView);
            // Clearing the flag lets later onResume calls reopen the camera.
            pendingAnimation = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    //启动上下遮罩动画
    private void animateViews(View topView, View bottomView) {
        // Both masks share the same parameters, a 600 ms duration and an accelerate-decelerate
        // curve, so they move in step.
        SquareCameraAnimation topViewAnim = new SquareCameraAnimation(topView, imageParameters);
        topViewAnim.setDuration(600);
        topViewAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        topView.startAnimation(topViewAnim);

        SquareCameraAnimation bottomViewAnim = new SquareCameraAnimation(bottomView, imageParameters);
        bottomViewAnim.setDuration(600);
        bottomViewAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        bottomView.startAnimation(bottomViewAnim);
    }

    private void openCamera(final int requestedCameraId) {
        try {
            // If opening fails, the trace is printed and camera stays null. startPreview's first
            // camera call then throws inside its try, and the permission dialog is shown.
            camera = Camera.open(requestedCameraId);
            cameraPreview.setCamera(camera);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays true until the first visible animation. Until then onResume() does not reopen the camera, so
     * the first open comes from surfaceCreated.
     */
    private boolean pendingAnimation = true;

    //重新打开相机
    final void restartCamera() {
        // Any camera held is stopped and released first, so that opening the same id again does
        // not meet a camera that is still in use.
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        openCamera(cameraId);
        startPreview();
    }

    //系统限制：要调用startPreview()，相机对象已经调用了setPreviewDisplay()
    private void startPreview() {
        try {
            // Steps run in order: orientation, then parameters, then the surface, then the
            // preview. Any exception along the way shows a dialog that cannot be cancelled, and
            // its button runs BlacklistRunnable with this fragment.
            setCameraDisplayOrientation();
            configureCamera();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            setPreviewReady(true);
            setFocusReady(true);
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("无法获取相机权限，请在『系统设置』中检查是否允许打开摄像头");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new BlacklistRunnable(this));
            builder.create().show();
        }
    }

    private void stopPreview() {
        // The flags are cleared before the preview stops, so takePicture rejects any tap made
        // while the camera is going down.
        setPreviewReady(false);
        setFocusReady(false);
        camera.stopPreview();
        cameraPreview.setCamera(null);
    }

    private void setPreviewReady(boolean ready) {
        this.previewReady = ready;
    }

    private void setFocusReady(boolean isFocusReady) {
        if (cameraPreview != null) {
            cameraPreview.setIsFocusReady(isFocusReady);
        }
    }

    /**
     * Requires getView() to be non-null, since the flash button is looked up from it. The preview
     * width is capped at 640 and the picture width at 1280.
     */
    final void configureCamera() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters);
        Camera.Size psize = choosePictureSize(parameters);
        parameters.setPreviewSize(size.width, size.height);
        parameters.setPictureSize(psize.width, psize.height);

        // Set continuous picture focus, if it's supported
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        View flashButton = getView().findViewById(R.id.flash);
        List<String> flashModes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes returns null on a camera with no flash. In that case, or when the
        // saved mode is unsupported, the mode is not applied and the button is hidden.
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            flashButton.setVisibility(View.VISIBLE);
        } else flashButton.setVisibility(View.INVISIBLE);

        // All parameter changes are sent to the camera in a single call.
        camera.setParameters(parameters);
    }

    private void setCameraDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int degrees = 0;
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();

        // A rotation value other than the four constants leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int displayOrientation;
        // Back camera example: sensor 90 with display rotation 90 gives (90-90+360)%360 = 0. Front
        // camera example: sensor 270 with rotation 0 gives 270, and mirroring gives (360-270)%360
        // = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }

        // layoutOrientation keeps the raw display rotation in degrees, and displayOrientation
        // keeps the angle applied to the preview.
        imageParameters.displayOrientation = displayOrientation;
        imageParameters.layoutOrientation = degrees;
        camera.setDisplayOrientation(imageParameters.displayOrientation);
    }

    private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        return findBestSize(parameters.getSupportedPreviewSizes(), 640);
    }

    private Camera.Size choosePictureSize(Camera.Parameters parameters) {
        return findBestSize(parameters.getSupportedPictureSizes(), 1280);
    }

    // 选取宽度最大的4:3尺寸，没有则取第一个
    private Camera.Size findBestSize(final List<Camera.Size> sizeList, final int maxSize) {
        Camera.Size bestSize = null;
        Camera.Size size;
        int numOfSizes = sizeList.size();
        for (int i = 0; i < numOfSizes; i++) {
            size = sizeList.get(i);
            // Integer division makes this ratio test loose. 640x480 gives 160 == 160 and passes;
            // 641x481 also gives 160 == 160 and passes; 1280x720 gives 320 vs 240 and fails.
            boolean isDesireRatio = (size.width / 4) == (size.height / 3);
            boolean isBetterSize = (bestSize == null) || size.width > bestSize.width;
            boolean isInRange = size.width <= maxSize;

            if (isDesireRatio && isBetterSize && isInRange) {
                bestSize = size;
            }
        }

        // With no 4:3 size under the cap, the first listed size is used whatever its ratio or
        // width. An empty list would throw here.
        if (bestSize == null) {
            return sizeList.get(0);
        }
        return bestSize;
    }

    final void takePicture() {
        // A tap while the preview is not ready is ignored. The flag stays false after a capture
        // until startPreview sets it again.
        if (previewReady) {
            setPreviewReady(false);//为下次拍摄暂时禁用摄像头
            orientationListener.snapshot();//记住当前手机方向，方便归还
            // Only the JPEG callback is given; the shutter, raw and postview callbacks are null.
            camera.takePicture(null, null, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();
        // Reopens only after the first animation has run, only while the surface exists and only if
        // onStop() released the camera.
        if (!this.pendingAnimation && camera == null && surfaceHolder != null) {
            // restartCamera needs surfaceHolder for setPreviewDisplay, which is why this path
            // requires a live surface.
            restartCamera();
        }
    }

    @Override
    public void onStop() {
        orientationListener.disable();
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        // The flash mode is stored through CameraFlashHelper each time the fragment stops.
        CameraFlashHelper.saveFlashMode(getActivity(), flashMode);
        super.onStop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before restartCamera, because startPreview passes it to
        // setPreviewDisplay.
        this.surfaceHolder = holder;
        restartCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder stops onResume from reopening the camera without a surface.
        this.surfaceHolder = null;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The rotation uses the orientation snapshotted in takePicture, not the current one, and
        // is worked out on the calling thread before the hand-off.
        final int rotationInt = getPhotoRotation();
        ((LessonCoverCreaterActivity) getActivity()).progressDialog.show();
        // The JPEG bytes and the rotation go to CapturedImageRunnable together with this fragment.
        BaseApplication.executor.execute(new CapturedImageRunnable(this, data, rotationInt));
    }

    /**
     * Back camera, sensor 90, snapshot 90 gives (90+90)%360 = 180. Front camera, sensor 270,
     * snapshot 90 gives (270-90+360)%360 = 180.
     */
    private int getPhotoRotation() {
        int rotation;
        int orientation = orientationListener.getRotation2();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation - orientation + 360) % 360;
        } else {
            rotation = (info.orientation + orientation) % 360;
        }
        return rotation;
    }

    /*判断设备是否有前置相机*/
    final int getDefaultCameraId() {
        // Returns id 1 when the device reports the front camera feature, and the back camera id
        // otherwise.
        return getActivity().getPackageManager().hasSystemFeature("android.hardware.camera.front") ? 1 : getBackCameraId();
    }

    /*获取默认相机ID*/
    final int getBackCameraId() {
        // Uses the CAMERA_FACING_BACK constant directly as the camera id.
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /*监听设备方向，按90度取整*/
    private static class OrientationListener extends OrientationEventListener {

        private int orientation;
        private int lastOrientation;

        public OrientationListener(final Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onOrientationChanged(final int i) {
            // Unknown readings, as when the device lies flat, are skipped, so the last rounded
            // value is kept.
            if (i == ORIENTATION_UNKNOWN) {
                return;
            }
            orientation = quantizeOrientation(i);
        }

        /**
         * Rounds to the nearest quarter turn. For example, 30 gives 0, 100 gives 90, 200 gives
         * 180, 300 gives 270 and 330 gives 0.
         */
        private int quantizeOrientation(final int orientation) {
            int quantizedOrientation;
            if (orientation <= 315 && orientation > 45) {
                if (orientation > 45 && orientation <= 135) {
                    quantizedOrientation = 90;
                } else if (orientation > 135 && orientation <= 225) {
                    quantizedOrientation = 180;
                } else if (orientation > 225 && orientation <= 315) {
                    quantizedOrientation = 270;
                } else {
                    throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
                }
            } else {
                quantizedOrientation = 0;
            }
            return quantizedOrientation;
        }

        /**
         * Freezes the value at the moment of capture, so sensor changes while the picture is being
         * taken do not change the rotation.
         */
        public void snapshot() {
            lastOrientation = orientation;
        }

        /**
         * Returns the value stored by the last snapshot.
         */
        public int getRotation2() {
            return lastOrientation;
        }

    }

    /**
     * Crops the centre to a square of the shorter side, so 1280x960 becomes 960x960.
     * OPTIONS_RECYCLE_INPUT recycles the input bitmap, so the caller must not use it afterwards.
     */
    public String saveBitmap(Bitmap bitmap) {
        int squareSize = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        Bitmap bt = ThumbnailUtils.extractThumbnail(bitmap, squareSize, squareSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        // The name has one-second resolution, so two saves within the same second write to the
        // same file and the second overwrites the first.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = dateFormat.format(new Date());
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IMG_" + date + ".jpg");

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Written as JPEG at quality 100 into the root of external storage.
            bt.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            FileOutputStream fout = new FileOutputStream(file);
            try {
                fout.write(byteArray);
            } finally {
                fout.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when the write failed with an IOException.
        return file.getAbsolutePath();
    }
}
