/*
 * Plays live video through a panoramic surface. setupPanoView builds the pano surface, seeds it
 * with the stored control and display modes, gives its rendering Surface to the player and sends
 * every touch on this view to it. The two apply methods change modes on that surface afterwards
 * and record the results.
 */
package com.lecloud.skin.videoview.pano.live;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.videoview.live.LiveVideoView;
import com.lecloud.skin.videoview.pano.base.BasePanoSurfaceView;
import com.letv.pano.IPanoListener;

public class PanoLiveVideoView extends LiveVideoView {

	public PanoLiveVideoView(Context context) {
		super(context);
	}
	/**
	 * Set in setupPanoView. Both apply methods cast it, so they need that setup to have happened.
	 */
	ISurfaceView surfaceView;
	
	@Override
	protected void setupPanoView() {
		surfaceView = new BasePanoSurfaceView(context);
		// Starts the surface from the stored modes, initially -1 each, and replaces each field
		// with the value the surface hands back.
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
				// The player renders into whichever Surface the pano view provides.
				player.setDisplay(surface);
			}
		});
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((BasePanoSurfaceView) surfaceView).onPanoTouch(v, event);
				// Every event is consumed here regardless of action, so gestures on this view only
				// drive the pano surface.
				return true;
			}
		});
	}
	
	protected int controlMode = -1;
	protected int displayMode = -1;
	/**
	 * Records the mode the surface accepted, which may differ from the requested mode.
	 */
	protected int applyControlMode(int mode){
		controlMode = ((BasePanoSurfaceView) surfaceView).switchControllMode(mode);
		return controlMode;
	}
	
	protected int applyDisplayMode(int mode){
		displayMode = ((BasePanoSurfaceView) surfaceView).switchDisplayMode(mode);
		return displayMode;
	}
}
