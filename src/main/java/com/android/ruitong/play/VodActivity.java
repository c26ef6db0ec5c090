/*
 * Lets the user play a video either by IDs (UUID, VUID and a pu value) or by a playback path, and
 * then starts PlayActivity with the values entered. onCreate forces landscape, reads the hasSkin
 * extra, finds the views, binds this activity as click listener and marks ID mode as selected. The
 * selected state of vodIdButton and vodPathButton records the current mode. onClick flips that
 * state and the matching input rows, and startPlayback reads vodIdButton to choose which extras to
 * send. All values go in one Bundle stored under the intent key "data".
 */
package com.android.ruitong.play;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.javaBean.video;

import java.util.ArrayList;

public class VodActivity extends Activity implements View.OnClickListener {

    //播放按钮，包括播放视频ID、播放视频路径两个按钮
    private Button vodIdButton;
    private Button vodPathButton;
    private Button startButton;

	//输入框，UUID、VUID、视频路径
	private EditText uuidEdit;
	private EditText vuidEdit;
	private EditText pathEdit;
    private EditText puEdit;
    
    private ImageView backButton;

	//UUID、VUID、视频路径布局
	private LinearLayout uuidLayout;
	private LinearLayout vuidLayout;
	private LinearLayout pathLayout;

    private TextView titleView;
    
    private CheckBox panoCheck;
    
    private GestureDetector gestureDetector;

    //setUUID 自定义UUID
	String uuidValue = "YOUR_UUID";
	//setVUID 自定义VUID
	String vuidValue = "4c38928e7d";
	//视频播放路径
    String pathValue = "http://cache.utovr.com/201601131107187320.mp4";
    String puValue   = "0";
    
    //是否显示系统皮肤
    boolean hasSkin;

	private boolean loaded = false;
	private boolean playing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vod);
		//设置APP方向
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Intent intent = getIntent();
		// Defaults to false when the launching intent has no hasSkin extra. It picks the title
		// text and is passed on to PlayActivity.
		hasSkin = intent.getBooleanExtra("hasSkin", false);
		// initViews has to run before bindClickListeners, which dereferences the view fields that
		// initViews sets.
		initViews();
		bindClickListeners();

		// ID mode is the starting mode. Only the buttons' selected state is set here, so which
		// input rows are visible at start comes from activity_vod.
		vodIdButton.setSelected(true);
		vodPathButton.setSelected(false);
	}

	private void initViews() {
		vodIdButton     = (Button) findViewById(R.id.vodId);
		vodPathButton   = (Button) findViewById(R.id.vodPath);
		startButton     = (Button) findViewById(R.id.startVod);
		
		uuidEdit        = (EditText) findViewById(R.id.uuid_content);
		// The edit fields are prefilled from the default field values above, so starting at once
		// plays with those values.
		uuidEdit.setText(this.uuidValue);
		vuidEdit        = (EditText) findViewById(R.id.vuid_content);
		vuidEdit.setText(this.vuidValue);
		pathEdit        = (EditText) findViewById(R.id.vodPath_content);
		pathEdit.setText(this.pathValue);
		puEdit          = (EditText) findViewById(R.id.vodPu_content);
		puEdit.setText(this.puValue);
		
		uuidLayout      = (LinearLayout) findViewById(R.id.vod_uuid);
		vuidLayout      = (LinearLayout) findViewById(R.id.vod_vuid);
		pathLayout      = (LinearLayout) findViewById(R.id.vod_playPath);
		
		backButton      = (ImageView) findViewById(R.id.back);
		titleView       = (TextView) findViewById(R.id.title);
		if(hasSkin)
		    titleView.setText(getResources().getString(R.string.vod_hasSkin));
		else
		    titleView.setText(getResources().getString(R.string.vod_noSkin));
		
        panoCheck = (CheckBox) findViewById(R.id.pano);
	}

	private void bindClickListeners() {
		vodIdButton.setOnClickListener(this);
		vodPathButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		// The three input rows get this listener too, but onClick has no case for their ids, so
		// their clicks fall to default and do nothing.
		uuidLayout.setOnClickListener(this);
		vuidLayout.setOnClickListener(this);
		pathLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vodId:
		    vodIdButton.setSelected(true); 
		    vodPathButton.setSelected(false);
		    // ID mode shows the UUID and VUID rows and the pu field and hides the path row; the
		    // vodPath case below is the exact mirror.
		    pathLayout.setVisibility(View.GONE);
		    uuidLayout.setVisibility(View.VISIBLE);
		    vuidLayout.setVisibility(View.VISIBLE);
		    puEdit.setVisibility(View.VISIBLE);
			break;
		case R.id.vodPath:
			vodIdButton.setSelected(false); 
	        vodPathButton.setSelected(true);
	        pathLayout.setVisibility(View.VISIBLE);
	        uuidLayout.setVisibility(View.GONE);
	        vuidLayout.setVisibility(View.GONE);
	        puEdit.setVisibility(View.GONE);
			break;
		case R.id.startVod:
	        // Only path mode is checked: a path that is empty after trimming shows a toast and
	        // nothing starts. ID mode starts with whatever the fields hold.
	        if(vodPathButton.isSelected()) {
	            if(TextUtils.isEmpty(pathEdit.getText().toString().trim())) {
	                Toast.makeText(this,
	                        this.getResources().getString(R.string.no_play_path), Toast.LENGTH_SHORT)
	                        .show();
	            }else {
	                startPlayback();
	            }
	        }else {
	            startPlayback();
	        }

			break;
		case R.id.back:
            finish();
            break;
		default:
			break;
		}
	}
    
    private void startPlayback(){
        Intent intent = new Intent(VodActivity.this,
                PlayActivity.class);
        Bundle bundle = new Bundle();

        // Set the same way for both modes, so PlayActivity gets this playMode whichever mode is
        // chosen.
        bundle.putInt("playMode",10000);

        // The mode is read from the selected state at launch time. ID mode sends uuid, vuid and pu
        // from the fields plus fixed checkCode, payname and userkey values; path mode sends only
        // the trimmed path.
        if(vodIdButton.isSelected()){
            bundle.putString("uuid", this.uuidEdit.getText().toString().trim());
            bundle.putString("vuid", this.vuidEdit.getText().toString().trim());
            bundle.putString("checkCode", "");
            bundle.putString("payname", "0");
            bundle.putString("userkey", "YOUR_USER_KEY");
            bundle.putString("pu",this.puEdit.getText().toString().trim());
        }else{
            bundle.putString("path", this.pathEdit.getText().toString().trim());
        }
        
        // PlayActivity plays from its "mData" list: one item for the video entered here.
        ArrayList<Hotdata2> list = new ArrayList<Hotdata2>();
        list.add(new Hotdata2());
        // The single item's video is built from the VUID field in both modes, so in path mode it
        // still holds the hidden VUID text and not the path.
        list.get(0).video.add(new video("", this.vuidEdit.getText().toString().trim()));
        bundle.putSerializable("mData", list);
        try{
            bundle.putBoolean("pano", panoCheck.isChecked());
            bundle.putBoolean("hasSkin", hasSkin);
            // Extras are nested one level down, so the receiver reads them with
            // getBundleExtra("data") and not as top-level intent extras.
            intent.putExtra("data", bundle);
        } catch(final Exception e){
        }
        startActivity(intent);
    }
}
