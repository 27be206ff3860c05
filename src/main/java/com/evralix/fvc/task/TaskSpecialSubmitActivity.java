/*
 * Lets the user attach up to three photos and a text summary to a task and send them in one
 * request. onCreate reads the task from the intent, and setUpViews wires three photo slots, three
 * sample-image views fed by the task's sample URLs, and the commit and back buttons. Tapping a
 * slot opens a source dialog that is handed handler, and handler launches the gallery or camera
 * after recording the slot in currentImageSlot. onActivityResult then decodes a screen-scaled
 * bitmap into that slot and the bitmaps map. Commit shows a progress dialog, and submitTask posts
 * the fields and JPEG bytes and maps the result code to a toast.
 */
package com.evralix.fvc.task;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.ApiRequest;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.base.RequestParams;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.AppInfo;
import com.evralix.fvc.util.AppUtils;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.SubmitRecordStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and image view it wires, dispatching on the view id
 * in onClick.
 */
public class TaskSpecialSubmitActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleText;
	private ImageButton backButton;
	private EditText summaryEdit;
	private Button commitButton;
	
	private ImageView imageSlot1;
	private ImageView imageSlot2;
	private ImageView imageSlot3;
	
	private BorderANImageView sampleImageView1;
	private BorderANImageView sampleImageView2;
	private BorderANImageView sampleImageView3;
	
	private AlertDialog progressDialog;

	/**
	 * Holds the chosen bitmap for each slot, keyed 1 to 3; submitTask sends only keys whose value
	 * is non-null, as file1 to file3, so a slot whose decode returned null is left out.
	 */
	private Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
	private static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	
	private DailyTaskInfo taskInfo;

	private Handler handler;
	
	/**
	 * Slot (1 to 3) that the pending gallery or camera result belongs to; it is set just before
	 * startActivityForResult and read in onActivityResult. Being static, it is shared by every
	 * instance of this activity.
	 */
	private static int currentImageSlot = 0;
	/**
	 * Tag under which submit requests are queued, so onDestroy can cancel any still in flight.
	 */
	private final String requestTag = "Task_submit";
	
	private TextView progressText;
	
	public TaskSpecialSubmitActivity(){
		// Created in the constructor so it exists before the image-source dialog is given it.
		// msg.obj must carry the slot number as an Integer; a message with a null obj is ignored.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				//相册选
				case 135715:
					if (msg.obj!=null) {
						int type = (Integer)msg.obj;
						pickImageFromGallery(type);
					}
					break;
				//照相
				case 74649:
					if (msg.obj!=null) {
						// The camera branch checks external storage before launching, so without
						// mounted storage only a toast is shown and captureImage is never reached.
						boolean isSDCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
						if (isSDCardExit) {
							int type = (Integer)msg.obj;
							captureImage(type);
						}else {
							Toast.makeText(TaskSpecialSubmitActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
						}
						
					}
					break;
				default:
					break;
				}
			};
		};
	}
	
	/**
	 * Decodes in two passes: the first, with inJustDecodeBounds, reads only the size, and the
	 * second decodes with inSampleSize set to the integer ratio of image width to screen width.
	 * For example, a 3000-pixel-wide image on a 1080-pixel screen gives 3000 / 1080 = 2, so about
	 * 1500 pixels of width are decoded; an image no wider than the screen keeps scale 1. Returns
	 * null if the URI can't be opened.
	 */
	private Bitmap loadScaledBitmap(Uri picUri) {
		Bitmap realPic = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		try {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(getContentResolver().openInputStream(picUri), null, opts);
			int scale = 1;
			if (opts.outWidth > screenWidth) {
				scale = opts.outWidth / screenWidth;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = scale;
			realPic = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(picUri), null, opts);
		} catch (FileNotFoundException e) {
			// ignore
		}

		return realPic;
	}
	/**
	 * Asks for any image type with request code 160, which onActivityResult reads through the
	 * returned URI. If no app can handle it, only a toast is shown.
	 */
	private void pickImageFromGallery(int type) {
		currentImageSlot = type;

		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 160);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "系统中没有安装有相册应用", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Launches the camera with request code 161. When storage is mounted the photo goes to
	 * head_image.jpg in the external storage root, which onActivityResult reads back from the same
	 * path; all three slots share that one file, so each capture replaces the last.
	 */
	private void captureImage(int type) {
		currentImageSlot = type;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (isSdCardMounted())
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head_image.jpg")));
		startActivityForResult(intent, 161);
	}
	

	
	/**
	 * The dialog is given handler and the slot number; handler expects that number back as
	 * msg.obj.
	 */
	private void showImageSourceDialog(int type){
		new ImgSelectDialog(this, handler, type).show();
	}
	
	
	// 显示进度对话框
		private void showProgressDialog(int type) {
			// Only types 3 to 5 set a message; any other type leaves the layout's own text. The
			// only call here passes 5.
			LayoutInflater mInflater = LayoutInflater.from(this);
			View view = mInflater.inflate(R.layout.layout_dialog_progressbar, null);
			progressText = (TextView) view.findViewById(R.id.tv_progress_info);
			switch (type) {
			case 3:
				progressText.setText("登录中,请稍候");
				break;
			case 4:
				progressText.setText("调起支付");
				break;
			case 5:
				progressText.setText("请稍侯");
				break;
			default:
				break;
			}
			progressDialog = (new AlertDialog.Builder(this)).create();
			progressDialog.show();
			// The content view is set after show(), since AlertDialog installs its own layout when
			// first shown and would replace one set earlier.
			progressDialog.getWindow().setContentView(view);

			WindowManager.LayoutParams w = progressDialog.getWindow().getAttributes();
			DisplayMetrics d = getResources().getDisplayMetrics();
			w.gravity = Gravity.CENTER;
			// The density is cast to int before multiplying, so a density of 2.75 gives 2 * 260 =
			// 520 pixels.
			w.width = (int) d.density * 260;
			progressDialog.getWindow().setAttributes(w);
		}
		
	/**
	 * captureImage uses this to decide whether to pass an output file to the camera.
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}
	
	private void setUpViews() {
		
		imageSlot1 = (ImageView) findViewById(R.id.img_ss_1);
		imageSlot2 = (ImageView) findViewById(R.id.img_ss_2);
		imageSlot3 = (ImageView) findViewById(R.id.img_ss_3);
		imageSlot1.setOnClickListener(this);
		imageSlot2.setOnClickListener(this);
		imageSlot3.setOnClickListener(this);
		
		sampleImageView1 = (BorderANImageView) findViewById(R.id.iv_sample1);
		sampleImageView2 = (BorderANImageView) findViewById(R.id.iv_sample2);
		sampleImageView3 = (BorderANImageView) findViewById(R.id.iv_sample3);
		sampleImageView1.setOnClickListener(this);
		sampleImageView2.setOnClickListener(this);
		sampleImageView3.setOnClickListener(this);
		// Each sample view gets its URL only when the list has that index and the entry is neither
		// null nor empty; onClick applies the same test before opening the full-size viewer.
		if(taskInfo.getSampleImageUrls().size() != 0 && taskInfo.getSampleImageUrls().get(0) != null && !"".equals(taskInfo.getSampleImageUrls().get(0))){
			sampleImageView1.setImageUrl(taskInfo.getSampleImageUrls().get(0), MyApplication.getInstance().getImageLoader());
		}
		if(taskInfo.getSampleImageUrls().size() >= 2 && taskInfo.getSampleImageUrls().get(1) != null && !"".equals(taskInfo.getSampleImageUrls().get(1))){
			sampleImageView2.setImageUrl(taskInfo.getSampleImageUrls().get(1), MyApplication.getInstance().getImageLoader());
		}
		if(taskInfo.getSampleImageUrls().size() >= 3 && taskInfo.getSampleImageUrls().get(2) != null && !"".equals(taskInfo.getSampleImageUrls().get(2))){
			sampleImageView3.setImageUrl(taskInfo.getSampleImageUrls().get(2), MyApplication.getInstance().getImageLoader());
		}
		
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);

		// Its text is read in submitTask as the summary parameter, with no length or empty check
		// here.
		summaryEdit = (EditText) findViewById(R.id.et_number);
		
		titleText = (TextView) findViewById(R.id.tv_page_title);
		titleText.setText("提交任务");
		backButton = (ImageButton) findViewById(R.id.btn_page_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
	}
	
	
	private void submitTask(){
		
		// Both listeners run on the main thread and close the progress dialog opened by onClick,
		// except that a result outside 0 to 5 or a response that is not JSON leaves the dialog
		// showing.
		ApiRequest request = new ApiRequest(ApiParams.shareCmdUrl,
				new Response.Listener<String>(){

					@Override
					public void onResponse(String response) {
						Log.e("==onResponse==", response);
						try {
							JSONObject json = new JSONObject(response);
							int result = JsonUtils.optIntDefault(json, "result");
							// Result 0 is success: the user is sent to TaskSpecialMineActivity, a
							// record mapping the task id to the current time in milliseconds is
							// saved under the task id, and this activity finishes. Codes 1 to 5
							// each close the dialog and show their own toast.
							if(result == 0){
								dismissProgressDialog();
								Toast.makeText(TaskSpecialSubmitActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
								
								Intent intent = new Intent(TaskSpecialSubmitActivity.this, TaskSpecialMineActivity.class);
								intent.putExtra("type_from", 82465);
								startActivity(intent);
								//存储提交记录
								long time = System.currentTimeMillis();
								Map<String, String> record = new HashMap<String, String>();
								record.put(String.valueOf(taskInfo.getTaskId()), String.valueOf(time));
								ArrayList<Map<String, String>> records = new ArrayList<Map<String,String>>();
								records.add(record);
								SubmitRecordStore.saveRecord(prefs, String.valueOf(taskInfo.getTaskId()), records);
								
								finish();
							}else if(result == 1){
								dismissProgressDialog();
								Toast.makeText(TaskSpecialSubmitActivity.this, "上传失败,请将数据填写完整", Toast.LENGTH_SHORT).show();
							}else if(result == 2){
								dismissProgressDialog();
								Toast.makeText(TaskSpecialSubmitActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
							}else if(result == 3){
								dismissProgressDialog();
								Toast.makeText(TaskSpecialSubmitActivity.this, "任务不存在", Toast.LENGTH_SHORT).show();
							}else if(result == 4){
								dismissProgressDialog();
								Toast.makeText(TaskSpecialSubmitActivity.this, "请不要重复提交", Toast.LENGTH_SHORT).show();
							}else if(result == 5){
								dismissProgressDialog();
								Toast.makeText(TaskSpecialSubmitActivity.this, "今日次数已用完,请明日再来", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
			
		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("==submit==", "error==");
				dismissProgressDialog();
				Toast.makeText(TaskSpecialSubmitActivity.this, "提交失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
			
		});
		RequestParams params = request.getParams();
		// Credentials and the device tag come from prefs; a missing key is sent as an empty
		// string.
		String open_id = prefs.getString("wechat_open_id", "");
		String channel = AppInfo.getChannel();
		String device_tag = prefs.getString("device_tag", "");
		String summary = summaryEdit.getText().toString();
		String token = prefs.getString("wechat_access_token", "");
		params.put("cmd", "submit_task_apply");
		params.put("wx_open_id", open_id);
		// The task id sent is taskInfo.getTaskId(); the same value keys the stored submit record
		// below.
		params.put("task_id", String.valueOf(taskInfo.getTaskId()));
		params.put("summary", summary);
		params.put("channel", channel);
		params.put("user_id", device_tag);
		params.put("token", token);
		params.put("package_name", AppInfo.getPackageName());
		params.put("random", Long.toString(System.currentTimeMillis()));
		params.put("channel", AppInfo.getChannel());
		params.put("app_version", Integer.toString(AppInfo.getVersionCode()));
		
		//填写图片信息
		if(bitmaps.get(1) != null){
			params.put("file1", bitmapToJpegBytes(bitmaps.get(1)));
		}
		if(bitmaps.get(2) != null){
			params.put("file2", bitmapToJpegBytes(bitmaps.get(2)));
		}
		if(bitmaps.get(3) != null){
			params.put("file3", bitmapToJpegBytes(bitmaps.get(3)));
		}
		
		// Volley adds the current timeout times the multiplier after each failed try, so with 1.0
		// the timeout goes 60, 120, 240 and 480 seconds over the first try and its 3 retries.
		request.setRetryPolicy(new DefaultRetryPolicy(60000, 3, 1.0f));
		MyApplication.getInstance().addToRequestQueue(request, requestTag);
		
	}
	
	private void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	
	/**
	 * Quality 100 keeps the most detail and gives the largest byte array; the caller passes only
	 * non-null bitmaps.
	 */
	public byte[] bitmapToJpegBytes(Bitmap bitMap){
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitMap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		byte[] result = os.toByteArray();
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled picker or camera only shows a toast; the slot and bitmaps keep their values,
		// and super.onActivityResult is not called on this path.
		if (resultCode == RESULT_CANCELED) { // 如果没有选择返回
			Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
		} else { // --如果选择返回了
			Bitmap bitmap = null;
			switch (requestCode) {
			case 160:
				// The gallery result is read from the URI in the returned intent.
				Uri picUri = data.getData();
				Log.e("==PicUri==", "Uri***"+(picUri == null));
				bitmap = loadScaledBitmap(picUri);
				// currentImageSlot picks both the map key and the ImageView; a value outside 1 to
				// 3 decodes the bitmap but stores it nowhere.
				if(currentImageSlot == 1){
					bitmaps.put(currentImageSlot, bitmap);
					imageSlot1.setImageBitmap(bitmap);
				}else if(currentImageSlot == 2){
					bitmaps.put(currentImageSlot, bitmap);
					imageSlot2.setImageBitmap(bitmap);
				}else if(currentImageSlot == 3){
					bitmaps.put(currentImageSlot, bitmap);
					imageSlot3.setImageBitmap(bitmap);
				}
				break;
			case 161:
				// The camera image is read from the same head_image.jpg path captureImage passed
				// as EXTRA_OUTPUT, not from the returned intent.
				Uri capturedImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head_image.jpg"));
				bitmap = loadScaledBitmap(capturedImageUri);
				if(currentImageSlot == 1){
					bitmaps.put(currentImageSlot, bitmap);
					imageSlot1.setImageBitmap(bitmap);
				}else if(currentImageSlot == 2){
					bitmaps.put(currentImageSlot, bitmap);
					imageSlot2.setImageBitmap(bitmap);
				}else if(currentImageSlot == 3){
					bitmaps.put(currentImageSlot, bitmap);
					imageSlot3.setImageBitmap(bitmap);
				}
				// Only camera results are passed to AppUtils.saveBitmapToFile; gallery picks are
				// not.
				AppUtils.saveBitmapToFile(TaskSpecialSubmitActivity.this, bitmap);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_page_back:
				finish();
				break;
			case R.id.btn_commit:
				// The dialog is shown before the request is queued, and submitTask's listeners
				// close it.
				showProgressDialog(5);
				submitTask();
				break;
			case R.id.img_ss_1:
				showImageSourceDialog(1);
				break;
			case R.id.img_ss_2:
				showImageSourceDialog(2);
				break;
			case R.id.img_ss_3:
				showImageSourceDialog(3);
				break;
			// Opens ImageGeneralTaskActivity with the same index test setUpViews used, so a sample
			// view with no URL does nothing when tapped.
			case R.id.iv_sample1:
				if(taskInfo.getSampleImageUrls().size() > 0 
						&& taskInfo.getSampleImageUrls().get(0) != null && !"".equals(taskInfo.getSampleImageUrls().get(0))){
					Intent intent = new Intent(TaskSpecialSubmitActivity.this, ImageGeneralTaskActivity.class);
					intent.putExtra("url_to_load", taskInfo.getSampleImageUrls().get(0));
					intent.putExtra("TagImg", "NewTask");
					startActivity(intent);
				}
				break;
			case R.id.iv_sample2:
				if(taskInfo.getSampleImageUrls().size() > 1  
						&& taskInfo.getSampleImageUrls().get(1) != null && !"".equals(taskInfo.getSampleImageUrls().get(1))){
					Intent intent = new Intent(TaskSpecialSubmitActivity.this, ImageGeneralTaskActivity.class);
					intent.putExtra("url_to_load", taskInfo.getSampleImageUrls().get(1));
					intent.putExtra("TagImg", "NewTask");
					startActivity(intent);
				}
				
				break;
			case R.id.iv_sample3:
				if(taskInfo.getSampleImageUrls().size() > 2  
						&& taskInfo.getSampleImageUrls().get(2) != null && !"".equals(taskInfo.getSampleImageUrls().get(2))){
					Intent intent = new Intent(TaskSpecialSubmitActivity.this, ImageGeneralTaskActivity.class);
					intent.putExtra("url_to_load", taskInfo.getSampleImageUrls().get(2));
					intent.putExtra("TagImg", "NewTask");
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_task_special_submit);
		// taskInfo must be set before setUpViews, which reads its sample image URLs. The "info"
		// extra must hold a DailyTaskInfo.
		taskInfo = (DailyTaskInfo)getIntent().getSerializableExtra("info");
		setUpViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any submit still queued under requestTag, so Volley does not deliver its
		// response to this destroyed activity.
		MyApplication.getInstance().cancelRequests(requestTag);
	}

}
