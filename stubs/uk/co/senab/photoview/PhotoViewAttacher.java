// Small working replacement for PhotoView's PhotoViewAttacher: gives an ImageView pinch zoom
// (1x to 3x), drag while zoomed, double-tap zoom, and reports taps on the picture as fractions
// of its width and height.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MAX_SCALE = 3f;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private ImageView imageView;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private final Matrix draw = new Matrix();
    private OnPhotoTapListener tapListener;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestures = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = displayRect();
                if (tapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    tapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between 1x and 2x here, without animation; PhotoView steps
                // through its minimum, medium and maximum scales (1x, 1.75x and 3x by default)
                // with an animation.
                float factor = scale() > 1.01f ? 1f / scale() : 2f;
                zoom.postScale(factor, factor, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale() > 1.01f) {
                    // Dragging has no fling in this stub; PhotoView keeps the picture moving after
                    // a fast swipe.
                    zoom.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
        scaler = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Each pinch step is clamped to the range 1x to 3x at once; PhotoView lets a pinch
                // go below its minimum and animates back to it when the fingers lift.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale() * d.getScaleFactor()));
                float factor = target / scale();
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.tapListener = listener;
    }

    /** How the picture fits the view at 1x (FIT_XY stretches it to fill). */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is silently ignored here, whereas PhotoView throws for it. A type equal to the
        // current one still refits and resets the zoom here, whereas PhotoView skips it.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX) {
            this.scaleType = scaleType;
            update();
        }
    }

    /** Refits the picture after its drawable changed and resets the zoom. */
    public void update() {
        if (imageView == null) {
            return;
        }
        zoom.reset();
        fitBase();
        apply();
    }

    /** Detaches from the ImageView. */
    public void cleanup() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.removeOnLayoutChangeListener(this);
        }
        imageView = null;
        tapListener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView == null || imageView.getDrawable() == null) {
            return false;
        }
        scaler.onTouchEvent(event);
        if (!scaler.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        if (r - l != or - ol || b - t != ob - ot) {
            update();
        }
    }

    private float scale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void fitBase() {
        base.reset();
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, vw, vh);
        switch (scaleType) {
            case FIT_XY:
                base.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                base.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                base.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case CENTER:
                base.postTranslate((vw - dw) / 2, (vh - dh) / 2);
                break;
            case CENTER_CROP: {
                float s = Math.max(vw / dw, vh / dh);
                base.postScale(s, s);
                base.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2);
                break;
            }
            case CENTER_INSIDE: {
                float s = Math.min(1f, Math.min(vw / dw, vh / dh));
                base.postScale(s, s);
                base.postTranslate((vw - dw * s) / 2, (vh - dh * s) / 2);
                break;
            }
            default:
                base.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
    }

    private RectF displayRect() {
        Drawable d = imageView == null ? null : imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        draw.mapRect(rect);
        return rect;
    }

    /** Keeps a zoomed picture centred or covering the view (no empty margin), then draws. */
    private void apply() {
        if (scale() <= 1.01f) {
            // Back at 1x: the picture sits exactly as its scale type places it.
            zoom.reset();
        }
        draw.set(base);
        draw.postConcat(zoom);
        RectF rect = displayRect();
        if (rect != null && imageView != null && scale() > 1.01f) {
            int vw = imageView.getWidth(), vh = imageView.getHeight();
            float dx = 0, dy = 0;
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            zoom.postTranslate(dx, dy);
            draw.postTranslate(dx, dy);
        }
        if (imageView != null) {
            imageView.setImageMatrix(draw);
        }
    }
}
