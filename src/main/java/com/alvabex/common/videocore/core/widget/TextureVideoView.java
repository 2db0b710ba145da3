/*
 * Wraps TextureView so the Surface built from its SurfaceTexture can outlive a destroy and
 * available cycle and be reused for playback. The constructor reads the screen size and installs
 * an internal SurfaceTextureListener. That listener keeps the Surface, its texture and three flags
 * up to date, then forwards each callback to the listener passed to the overridden
 * setSurfaceTextureListener. releaseSurface clears the flags and references, so the next available
 * callback builds a new Surface.
 */
package com.alvabex.common.videocore.core.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;

import com.bytedance.common.utility.g;

/**
 * @file TextureVideoView
 * @brief base TextureView to display real media
 * @language Java
 */
public class TextureVideoView extends TextureView
{
	private final String TAG = TextureVideoView.class.getSimpleName();
	/**
	 * Computed once per instance; the reuse path depends on setSurfaceTexture, which needs API 16
	 * (JELLY_BEAN).
	 */
	private boolean sdkSupported = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	/**
	 * True after an available callback on a supported API, false after releaseSurface; while true,
	 * a destroy callback keeps the Surface so the next available callback can reuse it.
	 */
	private boolean surfaceReady = false;
	private boolean surfaceAvailable = false;
	private boolean surfaceActive = false;
	private Context mContext;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Held as a pair with surfaceTexture, the texture this Surface was built from; both are
	 * cleared together.
	 */
	private Surface surface = null;
	private SurfaceTexture surfaceTexture = null;
	/**
	 * The outer listener; while it is null, callbacks are not forwarded and
	 * onSurfaceTextureDestroyed returns false.
	 */
	private SurfaceTextureListener surfaceTextureListener;
	
	public TextureVideoView(Context context)
	{
		this( context, null );
	}
	
	public TextureVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initDisplayMetrics(context);
		// Must run after super(), which the view needs before a listener can be installed.
		initSurfaceTextureListener();
	}

	public boolean isApiSupported() {
		return sdkSupported;
	}

	public boolean isSurfaceAvailable() {
		return isApiSupported() && surfaceAvailable;
	}

	private void initSurfaceTextureListener()
	{
		// Calls super because this class's own setter only stores the outer listener.
		super.setSurfaceTextureListener(new SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface,
					int width, int height) {
				if( isApiSupported()) {
					surfaceAvailable = true;
					if (TextureVideoView.this.surface != null) {
						// A kept Surface is dropped when it was never marked ready or is no longer
						// valid, so a fresh one wraps the new texture.
						if (surfaceReady == false || !TextureVideoView.this.surface.isValid()) {
							TextureVideoView.this.surface.release();
							TextureVideoView.this.surface = null;
							TextureVideoView.this.surfaceTexture = null;
						}
					}
					if (TextureVideoView.this.surface == null) {
						TextureVideoView.this.surface = new Surface(surface);
						TextureVideoView.this.surfaceTexture = surface;
					} else {
						// Reuse path: the kept texture is put back on the view, so the existing
						// Surface keeps drawing into it and the new texture passed in is not used.
						try {
							if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
								if (TextureVideoView.this.surfaceTexture != null) {
									TextureVideoView.this.setSurfaceTexture(TextureVideoView.this.surfaceTexture);
								}
							} else {
								TextureVideoView.this.surface = new Surface(surface);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					surfaceActive = true;
					surfaceReady = true;
				} else {
					// Below API 16 a new Surface always wraps the texture and no flags change.
					TextureVideoView.this.surface = new Surface(surface);
					TextureVideoView.this.surfaceTexture = surface;
				}
				if (surfaceTextureListener != null) {
					// Forwards the stored texture, which on the reuse path differs from the
					// argument.
					surfaceTextureListener.onSurfaceTextureAvailable	(TextureVideoView.this.surfaceTexture, width, height);
				}
			}
			
			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
					int width, int height) {
				if (surfaceTextureListener != null) {
					surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
				}			
			}
			
			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				boolean destroy = false;
				if( isApiSupported()) {
					// Only a Surface that was never ready is released here; a ready one is kept
					// for reuse by the next available callback.
					if (surfaceReady == false && TextureVideoView.this.surface != null) {
						TextureVideoView.this.surface.release();
						TextureVideoView.this.surface = null;
						TextureVideoView.this.surfaceTexture = null;
					}
				}
				surfaceActive = false;				
				if (surfaceTextureListener != null) {
					// With no outer listener, destroy stays false and TextureView keeps the
					// texture, which is what the reuse path needs.
					destroy = surfaceTextureListener.onSurfaceTextureDestroyed(surface);
				}
				// Returning true lets TextureView release the texture itself, so only the
				// Surface is released and the references and flags are cleared here.
				if (destroy) {
					if (TextureVideoView.this.surface != null) {
						TextureVideoView.this.surface.release();
					}
					// Passing false only clears the flags and references; the Surface was already
					// released just above.
					releaseSurface(false);
				}
				return destroy;
			}
			
			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
				if (surfaceTextureListener != null) {
					surfaceTextureListener.onSurfaceTextureUpdated(surface);
				}
			}
		});
	}

    private void initDisplayMetrics( Context context ) {
    	mContext = context;
		DisplayMetrics metric = mContext.getResources().getDisplayMetrics();

		screenHeight = metric.heightPixels;
		screenWidth = metric.widthPixels;
		if( g.b() ) {
			g.b(TAG, "TextureVideoView Is Showing! Width: "+
					screenWidth + ", height: " + screenHeight);
		}
    }
    
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public void setSurfaceTextureListener(final SurfaceTextureListener listener) {
		// Stored instead of passed to super, so the internal listener stays installed; setting
		// null stops forwarding.
		surfaceTextureListener = listener;
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
	
	/**
	 * With tryRecycle true on a supported API, the texture and the Surface are both released; in
	 * every case the flags and references are cleared. For example, releaseSurface(false) keeps
	 * both objects alive but forgets them, so the next available callback wraps the new texture in
	 * a new Surface.
	 */
	public void releaseSurface(boolean tryRecycle) {
		if(tryRecycle && isApiSupported() == true) {
			if (surfaceTexture != null) {
				surfaceTexture.release();
				surfaceTexture = null;
			}
			if (surface != null) {
				surface.release();
				surface = null;
			}
		}
		surfaceReady = false;
		surfaceAvailable = false;
		surface = null;
		surfaceTexture = null;
	}
}
