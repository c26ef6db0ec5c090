/*
 * Live action video view with a control overlay that plays through a panoramic surface.
 * setupPanoView creates the pano surface, seeds its modes and gives its Surface to the player.
 * While video is playing, touches on the controller widget steer the panorama. A single tap
 * reaches the widget as a click, and an unsupported mode shows a toast. The overridden apply
 * methods switch modes on the surface and keep the returned values.
 */
package com.lecloud.skin.videoview.pano.live;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.skin.ui.impl.LetvLiveUICon;
import com.lecloud.skin.videoview.live.UIActionLiveVideoView;
import com.lecloud.skin.videoview.pano.base.BasePanoSurfaceView;
import com.letv.pano.IPanoListener;

public class UIPanoActionLiveVideoView extends UIActionLiveVideoView {

	public UIPanoActionLiveVideoView(Context context) {
		super(context);
	}
	
	/**
	 * Assigned in setupPanoView. The apply overrides cast it and need it set.
	 */
	ISurfaceView surfaceView;
	
	@Override
	protected void setupPanoView() {

		surfaceView = new BasePanoSurfaceView(context);
		controlMode = ((BasePanoSurfaceView) surfaceView).switchControllMode(controlMode);
		displayMode = ((BasePanoSurfaceView) surfaceView).switchDisplayMode(displayMode);
		setVideoView(surfaceView);
		((BasePanoSurfaceView) surfaceView).registerPanolistener(new IPanoListener() {
			
			@Override
			public void onSingleTapUp(MotionEvent event) {
				// Taps are absorbed by the pano gesture handling, so the widget is clicked
				// explicitly to keep its normal tap response.
				UIPanoActionLiveVideoView.this.controllerWidget.performClick();
			}
			
			@Override
			public void onNotSupport(int mode) {
				// Shows the rejected mode number to the user for a few seconds.
				Toast.makeText(context, "not support current mode " + mode, Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void setSurface(Surface surface) {
				player.setDisplay(surface);
			}
		});
		((LetvLiveUICon)controllerWidget).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While nothing is playing, false is returned, so the widget's own touch handling
				// runs. During playback the event goes to the panorama and is consumed.
				if(UIPanoActionLiveVideoView.this.player != null && UIPanoActionLiveVideoView.this.player.isPlaying()){
					((BasePanoSurfaceView) surfaceView).onPanoTouch(v, event);
					return true;
				}
				return false;
			}
		});
		// Tells the controller widget it is running over panoramic content.
		controllerWidget.isPano(true);
	}
	
	protected int controlMode = -1;
	protected int displayMode = -1;
	@Override
	protected int applyControlMode(int mode){
		controlMode = ((BasePanoSurfaceView) surfaceView).switchControllMode(mode);
		return controlMode;
	}
	
	@Override
	protected int applyDisplayMode(int mode){
		displayMode = ((BasePanoSurfaceView) surfaceView).switchDisplayMode(mode);
		return displayMode;
	}

	@Override
	protected void setPanoEnabled(boolean flag) {
	}
	
}
