/*
 * A full-screen fragment laid over the activity's decor view lets the user take a photo or pick
 * one from the gallery. The image then goes either through the system crop screen or, off the main
 * thread, through downsampling and JPEG compression, and the resulting file is handed to a static
 * callback. show() stores the callback, adds the fragment under a back-stack tag and passes the
 * crop flag as an argument. onActivityResult routes each result to cropping or to the compress
 * task, and handleResult delivers the file and pops the fragment. Every generated file path is
 * recorded so deleteFiles can remove temporary files when the view is destroyed.
 */
package com.dalbedor.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalbedor.common.MyAsyncTask;
import com.dalbedor.utils.InputMethodUtils;
import com.dalbedor.utils.RandomUtils;
import com.example.comproject.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BaseGetImageFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "GetImgFragment";
	private View container;
	private ProgressBar progressBar;
	private ImageCompressTask loadTask;
	/**
	 * Static, so it is shared by all instances and outlives a recreated fragment; show() sets it
	 * and onDestroy clears it only when the activity is finishing.
	 */
	private static GetImgInterface listener=null;
	private static final int REQUEST_CAPTURE = 11;
	private static final int REQUEST_PICK = 12;
	private static final int REQUEST_CROP = 13;
	private boolean needCrop=false;
	/**
	 * photoFile is the camera's output target and is read back in onActivityResult; cropFile is
	 * where the crop screen writes its result.
	 */
	private File photoFile,cropFile;
	/**
	 * Paths are appended in creation order by createImageFile; deleteFiles relies on that order to
	 * keep the newest entry.
	 */
	private List<String> sourcePaths=new ArrayList<String>();
	private List<String> cropPaths=new ArrayList<String>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_get_img, container, false);
		view.findViewById(R.id.layout_photograph).setOnClickListener(this);
		view.findViewById(R.id.layout_gallery).setOnClickListener(this);
		view.findViewById(R.id.layout_cancel).setOnClickListener(this);
		view.findViewById(R.id.root_view).setOnClickListener(this);
		progressBar= (ProgressBar) view.findViewById(R.id.progress);
		this.container = view.findViewById(R.id.container);
		// With no arguments, needCrop stays false and picked images go to the compress task.
		if(getArguments()!=null){
			needCrop=getArguments().getBoolean("needCrop");
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//activity结束时直接结束图片处理的线程
		if (loadTask != null && loadTask.getStatus() == MyAsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		// Runs after any running task is cancelled, so a cancelled task's partial output is
		// handled by its own cancel path.
		deleteFiles(needCrop);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity().isFinishing()) {
			listener = null;
		}
	}

	/**
     * 从文件管理伺服选择文件（包含照相）
	 * @param activity 主页面
	 * @param superface 回调接口
	 * @param needCrop 是否需要裁剪
	 */
	public static void show(Activity activity,GetImgInterface superface, boolean needCrop) {
		InputMethodUtils.hide(activity);
		// Gives the decor view a known id so the transaction below can add the fragment into it.
		activity.getWindow().getDecorView().setId(R.id.decor_view);
		Bundle bundle=new Bundle();
		listener=superface;
		bundle.putBoolean("needCrop",needCrop);
		// The back-stack tag lets popFragment remove exactly this entry.
		activity.getFragmentManager().beginTransaction()
				.add(R.id.decor_view, Fragment.instantiate(activity,BaseGetImageFragment.class.getName(),bundle))
				.addToBackStack(TAG).commit();
	}

	public interface GetImgInterface{
		void onGetImg(File file);
		void onGetDefaultImg();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.layout_photograph){
			 try {
				// The "temp" suffix yields a name like <16 random chars>.temp.jpg, recorded in
				// sourcePaths.
				photoFile = createImageFile(false,"temp");
				Intent camera=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT set, the camera writes the full image to photoFile, so the
				// returned intent's data is not used.
				camera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
				startActivityForResult(camera,REQUEST_CAPTURE);
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
			 }
		}else if(v.getId()==R.id.layout_gallery){
			Intent picture=new Intent(Intent.ACTION_PICK);
			picture.setType("image/*");
			startActivityForResult(picture, REQUEST_PICK);
		}else if(v.getId()==R.id.root_view){
			popFragment();
		}else if(v.getId()==R.id.layout_cancel){
			popFragment();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("Fragment:"+requestCode+";"+resultCode+";"+data);
		// Cancelled or failed results are ignored and the chooser stays open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode){
				case REQUEST_PICK:
				case REQUEST_CAPTURE:
					Uri uri=null;
					if(requestCode==REQUEST_CAPTURE){
						uri=Uri.fromFile(photoFile);
					}else if(requestCode==REQUEST_PICK){
						uri=data.getData();
					}
					if(needCrop){
						try{
							startCrop(uri);
						}catch (Exception e){
							e.printStackTrace();
							Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
						}
					}else{
						loadTask=new ImageCompressTask();
						loadTask.execute(uri);
					}
					break;
				case REQUEST_CROP:
					// Cropped images are delivered as written by the crop screen, without further
					// compression.
					handleResult(cropFile);
			}
		}
	}

	/*处理获取的最终图片*/
	private void handleResult(File destFile){
		// Without a listener nothing is delivered and the fragment stays on screen.
		if(listener!=null){
			listener.onGetImg(destFile);
			popFragment();
		}
	}

	/**
	 * 对照片进行剪切
	 * @param uri
	 */
	private void startCrop(Uri uri) throws Exception{
		cropFile= createImageFile(true);
		Intent intent = new Intent("com.android.camera.action.CROP");//调用Android系统自带的一个图片剪裁页面,
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");//进行修剪
		intent.putExtra("aspectX", 1);// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectY", 1);
		try {
			InputStream in = getActivity().getContentResolver().openInputStream(uri);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// Decodes the whole image only to measure it; a 150x150 image sends no output
				// size, while 300x150 asks for 200x200.
				if(bitmap.getWidth()>200||bitmap.getHeight()>200){
					intent.putExtra("outputX",200);
					intent.putExtra("outputY",200);
				}
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			intent.putExtra("outputX",200);
			intent.putExtra("outputY",200);
		}
		intent.putExtra("scale",true);
		// return-data false makes the crop screen write to the EXTRA_OUTPUT file instead of
		// returning a bitmap in the intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));// 直接输出到文件 uri-》FileUri
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * 获取图片文件
	 * @throws Exception
	 */
	private File createImageFile(boolean crop,String... suffixs) throws Exception {
		// Each suffix becomes ".suffix" before ".jpg"; with no suffixes the name is just <16
		// random chars>.jpg.
		StringBuilder sb=new StringBuilder();
		for(String suffix:suffixs){
			sb.append('.').append(suffix);
		}
		String path = Environment.getExternalStorageDirectory().toString() + File.separator + "img" + File.separator
				+ RandomUtils.getRandomNumbersAndLetters(16) + sb.toString() + ".jpg";
		File file = new File(path);
		// A directory that cannot be created throws with a localized message, which callers show
		// as a toast.
		if (!file.getParentFile().exists()) {
			if (!file.getParentFile().mkdirs()) {
				throw new Exception(getActivity().getString(R.string.select_image_error));
			}
		}
		if(crop){
			cropPaths.add(path);
		}else{
			sourcePaths.add(path);
		}
		return file;
	}

	private void popFragment() {
		// POP_BACK_STACK_INCLUSIVE also pops the entry carrying TAG, removing this fragment.
		getFragmentManager().popBackStack(TAG, getFragmentManager().POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * 保存并且压缩图片
	 * @param bmp
	 * @param file
	 * @param format
	 */
	private File saveBitmap(Bitmap bmp, File file,
						   Bitmap.CompressFormat format) {
		// Non-PNG output starts at quality 100 and drops by 2 until the bytes fit in 51200;
		// quality 100, 98, 96… is tried in turn. If even quality 2 is too large, the loop ends at
		// 0 and that last attempt is written. PNG is lossless, so it is written once at 100.
		int quality = 100;
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			if (format != Bitmap.CompressFormat.PNG) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while (quality > 0) {
					baos.reset();
					bmp.compress(format, quality, baos);
					if (baos.size() <= 50 * 1024) {
						break;
					}
					quality -= 2;
				}
				System.out.println("q= " + quality);
				stream.write(baos.toByteArray());
			} else {
				bmp.compress(format, quality, stream);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 异步处理的图片任务
	 */
	private class ImageCompressTask extends MyAsyncTask<Uri,Object,File>{

		@Override
		protected void onCancelled(File file) {
			// Deletes any file the cancelled task produced so it is not left behind.
			handleCancelled(file);
		}

		@Override
		protected void onPostExecute(File file) {
			showResult(file);
		}

		@Override
		protected void onPreExecute() {
			// Hides the choice buttons while the spinner shows; showResult hides the spinner
			// again.
			progressBar.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		}



		@Override
		protected File runInBackground(Uri[] params) {
			return decodeAndCompress(params);
		}

		/**
		 * 隐藏进度条并交出处理后的图片
		 * @param file
		 */
		protected void showResult(File file) {
			progressBar.setVisibility(View.GONE);
			handleResult(file);
		}

		/**
		 * 任务被取消时调用
		 * @param file
		 */
		protected void handleCancelled(File file) {
			super.onCancelled(file);
			if (file != null) file.delete();
			System.out.println("中断~~");
		}

		/**
		 * 解码并且压缩
		 * @param uris
		 */
		protected File decodeAndCompress(Uri... uris) {
			InputStream is = null;
			// Only the first URI is processed.
			Uri uri = uris[0];
			try {
				File file = null;
				String state = Environment.getExternalStorageState();
				// Without mounted external storage the task returns null.
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					file = createImageFile(false);
					if (!file.getParentFile().exists()) {
						if (!file.getParentFile().mkdirs()) {
							return null;
						}
					}
					is = getActivity().getContentResolver().openInputStream(uri);
					final BitmapFactory.Options options = new BitmapFactory.Options();
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					byte[] buffer=new byte[1024];
					int count;
					// Buffers the whole stream in 1 KB chunks, checking for cancellation between
					// chunks so a destroyed view stops the copy early.
					while((count=is.read(buffer))!=-1){
						if(isCancelled()){
							System.out.println("已取消："+baos.toByteArray().length);
							return null;
						}
						else baos.write(buffer,0,count);
					}
					byte[] data=baos.toByteArray();
					// The first decode reads only dimensions, allocating no pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data,0,data.length,options);
					int _tempHeight = options.outHeight;
					int _tempWidth = options.outWidth;
					// Integer division by 800; a 3000x4000 image gives max(5, 3) = 5, which the
					// decoder rounds down to a power of two, 4, producing 750x1000. Images under
					// 800 px give 0, treated as 1.
					options.inSampleSize=options.inSampleSize = Math.max(_tempHeight / 800, _tempWidth / 800);
					options.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeByteArray(data,0,data.length, options);
					System.out.println(_tempHeight + ";" + _tempWidth);
					System.out.println(bitmap.getHeight() + ";" + bitmap.getWidth());
					// saveBitmap returns null on failure, so the listener may receive null.
					file = saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
					return file;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}
	}

    /**
     * 删除临时图片文件
     */
	private void deleteFiles(boolean crop){
		// Without crop, the last source path is the compressed file handed to the listener, so it
		// is kept; with crop, every source file is removed.
		if(sourcePaths.size()>0){
			int number=sourcePaths.size();
			if(!crop) number--;
			for(int i=0;i<number;i++){
				try{
					File temp=new File(sourcePaths.get(i));
					if(temp.exists()) temp.delete();
				}catch (Exception e){
					System.out.print("delete sourceImg file fail.");
				}
			}
		}
		if(cropPaths.size()>0){
			int number=sourcePaths.size();
			if(crop) number--;
			// Every crop file except the most recent, which was delivered to the listener, is
			// deleted.
			for(int i=0;i<cropPaths.size()-1;i++){
				try{
					File temp=new File(cropPaths.get(i));
					if(temp.exists()) temp.delete();
				}catch (Exception e){
					System.out.print("delete cropImg file fail.");
				}
			}
		}

	}
}
