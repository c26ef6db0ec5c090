/*
 * Builds a screen with a category grid, a second grid fed by an ad list, a hot-word search grid
 * and a tag flow, each filled by its own background request. bindViews sets up the adapters and
 * starts the category, hot-word and ad loads. Each worker stores its result in a shared field and
 * posts a message code, and the handler copies that field into the matching adapter on the main
 * thread. The inflated root view is cached across onCreateView calls, so views and loads are set
 * up once per fragment instance. The refresh button re-requests only the hot words.
 */
package com.android.ruitong.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.ruitong.FlowTagLayout;
import com.android.ruitong.OnTagClickListener;
import com.android.ruitong.R;
import com.android.ruitong.TagAdapter;
import com.android.ruitong.adapter.ClassifyListAdapter;
import com.android.ruitong.adapter.MClassifyListAdapter;
import com.android.ruitong.adapter.SearchAdapter;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.javaBean.Classify;
import com.android.ruitong.javaBean.HotWord;
import com.android.ruitong.javaBean.Hotdata2;
import com.android.ruitong.view.MyGridView;
import com.dalbedor.base.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ClassifyFragment extends BaseFragment implements View.OnClickListener {

	private ClassifyListAdapter classifyAdapter;
	private MClassifyListAdapter mClassifyAdapter;
	private MyGridView classifyGrid;
	
	private MyGridView classifyGridSecond;
	
	/**
	 * Hot-word type passed by the requests in this class; loadHotWords fetches only when its
	 * argument equals it.
	 */
	private int hotWordType = 8;
	private List<Classify> classifyList = new ArrayList<Classify>();
	
	private List<HotWord> hotWords = new ArrayList<HotWord>();
	private FlowTagLayout flowTagLayout;
	private ImageView refreshButton;
	private RelativeLayout emptyLayout;
	private TagAdapter<String> tagAdapter;
	private SearchAdapter searchAdapter;
	private GridView searchGrid;
	View rootView = null;
	List<Hotdata2> adList =new ArrayList<Hotdata2>();
	private ImageView headerImage;
	private ImageView footerImage;
	private String[] colors = new String[] {"#7d6be6","#41a4e7","#4bc8b8",
			"#7d6be6","#41a4e7","#4bc8b8",
			"#7d6be6","#41a4e7","#4bc8b8"};
	
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
			// The root is inflated and bound once and later calls reuse it; any exception during
			// binding is swallowed, which can leave some views unset.
			if (rootView == null) {
				rootView = inflater.inflate(R.layout.main_tab2_fragment, null);
				
				try {
					bindViews(rootView);
				} catch (Exception e) {}

			} 
			// Detaches the cached root from the parent it was last added to, because a view can
			// have only one parent when the fragment returns it again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;

	}

	/**
	 * Adapters are created and attached before loadClassifyList starts, so message 0 finds
	 * classifyAdapter set; mClassifyAdapter likewise exists before loadAds posts message 3.
	 */
	private void initAdapters() {
		classifyAdapter = new ClassifyListAdapter(getActivity());
		mClassifyAdapter = new MClassifyListAdapter(getActivity());
		classifyGrid.setAdapter(classifyAdapter);
		classifyGridSecond.setAdapter(mClassifyAdapter);
		loadClassifyList();
	}

	/**
	 * @param view
	 */
	private void initSearchGrid(View view) {
		searchGrid = (GridView) view.findViewById(R.id.gv_search);
		searchAdapter = new SearchAdapter(getActivity(), hotWords);
		searchGrid.setAdapter(searchAdapter);
		loadHotWords(hotWordType);
	}

	/**
	 * Loads the hot words in the background when the requested type matches.
	 */
	private void loadHotWords(final int wordType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (wordType == hotWordType) {
						ServerFeedBack feedBack = ServerHelper.getInstance().HotwordEntry();
						if (feedBack.getStatus() == 1) {
							// hotWords is replaced, not appended, so a refresh shows only the
							// latest result; a status other than 1, or an exception, leaves the
							// previous words in place and sends nothing.
							hotWords = FeedBackAnalyzeHelper.getInstance().getHotWord(feedBack);
							handler.sendEmptyMessage(4);
						} 
					}
				}
				catch (Exception e) {}
			}
		}).start();
	}

	private void bindViews(View view) {
		classifyGrid = (MyGridView) view.findViewById(R.id.lv_grroup);
		classifyGridSecond=(MyGridView) view.findViewById(R.id.lv_grroupss);
		initAdapters();
		initSearchGrid(view);
		refreshButton = (ImageView) view.findViewById(R.id.tv_shuaxin);
		refreshButton.setOnClickListener(this);
	
		loadAds();
	}
	
	private void initTags() {
		// Runs on every message 4, so each refresh makes a new TagAdapter and fills it from the
		// current hotWords.
		flowTagLayout = (FlowTagLayout) rootView.findViewById(R.id.flowlayout);
		tagAdapter = new TagAdapter<String>(getActivity());
		flowTagLayout.setAdapter(tagAdapter);

		// Tag clicks are accepted but do nothing.
		flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
			@Override
			public void onItemClick(FlowTagLayout parent, View view,
					int position) {
			}
		});

		fillTags();
	}
	
		private void loadClassifyList(){
			 new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						ServerFeedBack sfd = ServerHelper.getInstance().classifylistEntry();
						if (sfd.getStatus()==1) {
							classifyList =FeedBackAnalyzeHelper.getInstance().getClassifyList(sfd);
							handler.sendEmptyMessage(0);
						}
					} 
					catch (Exception e) {
						Log.e("ClassifyFragment", "loadClassifyList failed", e);
					}
				}
			 }).start();
		}
		
		// 0: classify list loaded, 3: ads loaded, 4: hot words loaded
		private Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					classifyAdapter.setDataList(classifyList);
					classifyAdapter.notifyDataSetChanged();
					break;
				case 3:
					mClassifyAdapter.setDataList(adList);
					mClassifyAdapter.notifyDataSetChanged();
					break;
				case 4:
					searchAdapter.setDataList(hotWords);
					searchAdapter.notifyDataSetChanged();
					// Tags are built right after the search grid is updated, so both reflect the
					// same hotWords list.
					initTags();
					break;

				default:
					break;
				}
			}	
		};
		
	private void fillTags() {
		List<String> log = new ArrayList<String>();
		// Only the first HotWord's words become tags. An empty hotWords leaves no tags.
		if (hotWords.isEmpty()) {
			return;
		}
		// Each entry in the first HotWord's list becomes a tag through toString; with three words,
		// three tags are added in list order.
		for (int i = 0; i < hotWords.get(0).getHotWord().size(); i++) {
			
			log.add(hotWords.get(0).getHotWord().get(i).toString());
		}
		
		tagAdapter.onlyAddAll(log);
	}
	
	
	private void loadAds(){
		 new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					ServerFeedBack sfd = ServerHelper.getInstance().classifyadEntry();
					if (sfd.getStatus()==1) {
						adList =FeedBackAnalyzeHelper.getInstance().getMedialistBean(sfd);
						handler.sendEmptyMessage(3);
					}
				} 
				catch (Exception e) {
					Log.e("ClassifyFragment", "loadAds failed", e);
				}
			}
		 }).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shuaxin:
			loadHotWords(hotWordType);

			break;

		default:
			break;
		}
	}
}
