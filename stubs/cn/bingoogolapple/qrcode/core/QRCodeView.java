// Stand-in for the bingoogolapple QR-code library (not served): a camera preview with a scan box. While
// spotting, preview frames are decoded with the served zxing core on a background thread; a found code stops
// spotting and is handed to the delegate on the main thread.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.PlanarYUVLuminanceSource;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

public class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView mPreview;
    private final View mScanBox;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Delegate mDelegate;
    private Camera mCamera;
    private boolean mSurfaceReady;
    private boolean mSpotting;

    public QRCodeView(Context context) {
        this(context, null);
    }

    /**
     * This stub passes attrs only to FrameLayout, so the scan-box attributes that the library's
     * QRCodeView reads from XML (colours, sizes and the like) have no effect here.
     */
    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mScanBox = new ScanBoxView(context);
        mScanBox.setVisibility(GONE);
        addView(mScanBox, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mCamera != null) return;
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
            return;
        }
        mCamera.setDisplayOrientation(90);
        startPreview();
    }

    private void startPreview() {
        if (mCamera == null || !mSurfaceReady) return;
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
            if (mSpotting) mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        stopSpot();
        if (mCamera == null) return;
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    public void showScanRect() {
        mScanBox.setVisibility(VISIBLE);
    }

    public void startSpot() {
        mSpotting = true;
        if (mCamera != null && mSurfaceReady) mCamera.setOneShotPreviewCallback(this);
    }

    public void stopSpot() {
        mSpotting = false;
        if (mCamera != null) mCamera.setOneShotPreviewCallback(null);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (!mSpotting || data == null) return;
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread("QRCodeView") {
            @Override
            public void run() {
                final String result = QRCodeDecoder.decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mSpotting || mCamera != camera) return;
                        if (result == null) {
                            camera.setOneShotPreviewCallback(QRCodeView.this);
                        } else {
                            mSpotting = false;
                            if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) mCamera.stopPreview();
    }

    /** The square frame in the middle of the preview that the code is to be held in. */
    private static class ScanBoxView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScanBoxView(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFFFFFFFF);
            mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The stub's box is always a plain square, 65% of the shorter side, centred over a
            // dimmed view. It does not draw the corner marks that the library's scan box draws,
            // and nothing about its look can be set.
            float side = Math.min(getWidth(), getHeight()) * 0.65f;
            float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
            canvas.drawColor(0x66000000);
            canvas.drawRect(left, top, left + side, top + side, mPaint);
        }
    }
}
