/*
 * A SurfaceView that draws a BubbleAdapter scene on its own HandlerThread at up to DEF_FPS frames
 * per second and passes touches to that scene. surfaceCreated calls scheduleDraw, which posts the
 * first DrawRunnable. Each run locks the canvas, fills it white, lets the scene draw, then reposts
 * itself with the frame period minus the time the frame took. The volatile paused flag is set on
 * the UI thread and read on the draw thread, and it stops the reposting. width and height come
 * from onSizeChanged, and no scene is drawn while either is zero. After release quits the thread,
 * scheduleDraw does nothing.
 */
package com.gallarix.base.widget.bubblerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AnimationUtils;

import com.ss.android.agilelogger.a_2;

public class FloatBubbleView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * One instance is reused for every frame, so removeCallbacks(drawRunnable) can cancel
     * whichever frame is pending.
     */
    private DrawRunnable drawRunnable = new DrawRunnable();
    /**
     * Zero until the first onSizeChanged; drawScene skips the scene while either dimension is
     * zero.
     */
    private int width;
    private int height;
    private BubbleAdapter scene;//负责绘制场景及主要控制点


    /**
     * Written by pauseDrawing and scheduleDraw on the calling thread and read on the draw thread,
     * hence volatile.
     */
    private volatile boolean paused;
    private HandlerThread drawThread;
    private Handler drawHandler;

    public FloatBubbleView(Context context) {
        super(context);
        init(context);
    }

    public FloatBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the draw thread starts at construction, before any surface
     * exists, and runs until release quits it.
     */
    private void init(Context context) {
        setZOrderOnTop(true);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.RGBA_8888);

        drawThread = new HandlerThread("bubble-picker-drawer-thread");
        drawThread.start();
        drawHandler = new Handler(drawThread.getLooper());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        a_2.e(getClass().getSimpleName(), "onSizeChanged:w:" + width + "  h:" + height);
    }

    public void setScene(BubbleAdapter scene) {
        if (scene == null) {
            return;
        }
        this.scene = scene;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        a_2.e(getClass().getSimpleName(), "surfaceCreated:" + holder.hashCode());
        scheduleDraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        a_2.e(getClass().getSimpleName(), "surfaceChanged:" + holder.hashCode());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop before the surface goes away. A frame already running is covered by
        // drawFrame's null check and catch.
        pauseDrawing();
        a_2.e(getClass().getSimpleName(), "surfaceDestroyed:" + holder.hashCode());
    }


    private class DrawRunnable implements Runnable {
        @Override
        public void run() {
            // Timed with the animation clock so postNextFrame can subtract the frame's own cost
            // from the delay.
            final long startTime = AnimationUtils.currentAnimationTimeMillis();
            drawFrame();
            final long drawCost = AnimationUtils.currentAnimationTimeMillis() - startTime;
            postNextFrame(drawCost);
        }

        /**
         * The canvas is posted in finally, and only if the lock succeeded, so the surface is
         * released even when drawScene throws. The exception is printed and run still schedules
         * the next frame.
         */
        private void drawFrame() {
            Canvas canvas = null;
            try {
                canvas = getHolder().lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.WHITE);
                    drawScene(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
        }

        private void drawScene(Canvas canvas) {
            if (width == 0 || height == 0) {
                return;
            }
            if (scene != null) {
                // The size is pushed every frame before draw, so the scene always lays out against
                // the current view size.
                scene.updateSize(width, height);

                scene.draw(canvas);
            }
        }


        private void postNextFrame(long drawCost) {
            // Integer division gives 1000 / 60 = 16 ms. A 5 ms frame waits 11 ms. A 20 ms frame
            // gives -4, which is clamped to 0, so the next frame is posted at once.
            long delay = 1000 / DEF_FPS - drawCost;
            if (delay < 0) {
                delay = 0;
            }
            // No repost once release has quit the thread or pauseDrawing has set paused.
            if(drawThread.isAlive() && !paused) {
                drawHandler.postDelayed(drawRunnable, delay);
            }
        }
    }

    // default frame per second
    private static final int DEF_FPS = 60;
//    loop logic: drawFrame >>> drawScene >>> postDelayed(schedule next) >>>> loop
    private void scheduleDraw() {
        if(drawThread.isAlive()) {
            paused = false;
            // The first frame comes after a fixed 60 ms, not one frame period. Clearing paused
            // lets postNextFrame keep the loop going. Scheduling runs on the draw thread, after any
            // running frame, so only one frame is ever pending.
            drawHandler.post(new Runnable() {
                @Override
                public void run() {
                    drawHandler.removeCallbacks(drawRunnable);
                    // Checked again here because pauseDrawing may run between posting this
                    // runnable and its execution.
                    if (!paused) {
                        drawHandler.postDelayed(drawRunnable, 60);
                    }
                }
            });
        }
    }

    /**
     * Only writes a log entry and does not restart drawing; the loop restarts only through
     * surfaceCreated calling scheduleDraw.
     */
    public void onDrawResume(){
        a_2.e(getClass().getSimpleName(), "onDrawResume");
    }
    /**
     * Removes the pending frame but leaves paused false, so a frame running at that moment still
     * posts its successor; pauseDrawing stops the loop for good.
     */
    public void cancelScheduledDraw(){
        if(drawHandler != null) {
            drawHandler.removeCallbacks(drawRunnable);
        }
    }

    public void pauseDrawing() {
        // The flag matters more than the removal: a frame executing on the draw thread sees paused
        // in postNextFrame and does not repost.
        drawHandler.removeCallbacks(drawRunnable);
        paused = true;
    }

    public void release(){
        a_2.e(getClass().getSimpleName(), "onDrawDestroy");
        pauseDrawing();
        if(drawThread != null) {
            // The thread is not restarted anywhere, so after this the view draws no more frames.
            drawThread.quit();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While paused, or before setScene has been called, touches get default handling.
        if(paused || scene == null){
            return super.onTouchEvent(event);
        }
        // The scene's return value decides whether the touch is consumed.
        return scene.handleTouch(event);
    }

}
