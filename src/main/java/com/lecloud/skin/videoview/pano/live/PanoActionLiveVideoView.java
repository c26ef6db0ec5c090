/*
 * Plays live action video through a panoramic surface. setupPanoView creates the pano surface and
 * seeds its control and display modes. It then hands the surface's rendering Surface to the player
 * and routes every touch on this view to the surface. applyControlMode and applyDisplayMode switch
 * modes on that same surface later and keep the values it returns.
 */
package com.lecloud.skin.videoview.pano.live;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.videoview.live.ActionLiveVideoView;
import com.lecloud.skin.videoview.pano.base.BasePanoSurfaceView;
import com.letv.pano.IPanoListener;

public class PanoActionLiveVideoView extends ActionLiveVideoView {

	public PanoActionLiveVideoView(Context context) {
		super(context);
	}

	/**
	 * Assigned only in setupPanoView, and the apply methods cast it without a check, so they need
	 * setupPanoView to have run first.
	 */
	ISurfaceView surfaceView;

	@Override
	protected void setupPanoView() {
		surfaceView = new BasePanoSurfaceView(context);
		// Pushes the stored modes into the new surface and keeps what it returns. The first call
		// passes -1, and the field then holds whatever mode the surface reports.
		controlMode = ((BasePanoSurfaceView) surfaceView).switchControllMode(controlMode);
		displayMode = ((BasePanoSurfaceView) surfaceView).switchDisplayMode(displayMode);
		setVideoView(surfaceView);
		((BasePanoSurfaceView) surfaceView).registerPanolistener(new IPanoListener() {

			@Override
			public void onSingleTapUp(MotionEvent event) {
			}

			@Override
			public void onNotSupport(int mode) {

			}

			@Override
			public void setSurface(Surface surface) {
				// The pano surface supplies the Surface it renders into, and the player is pointed
				// at it so decoded frames reach the panoramic renderer.
				player.setDisplay(surface);
			}
		});
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((BasePanoSurfaceView) surfaceView).onPanoTouch(v, event);
				// Returning true consumes the event, so this view's own touch handling does not
				// receive it.
				return true;
			}
		});
	}

	protected int controlMode = -1;
	protected int displayMode = -1;

	/**
	 * Stores the surface's returned mode rather than the requested one.
	 */
	protected int applyControlMode(int mode) {
		controlMode = ((BasePanoSurfaceView) surfaceView).switchControllMode(mode);
		return controlMode;
	}

	protected int applyDisplayMode(int mode) {
		displayMode = ((BasePanoSurfaceView) surfaceView).switchDisplayMode(mode);
		return displayMode;
	}
}
