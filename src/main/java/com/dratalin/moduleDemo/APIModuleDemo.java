/*
 * Exposes two JavaScript-callable image methods to an APICloud web view. choice opens a
 * multi-select picker and hands its JSON result straight back to the caller. Takingone offers
 * gallery or camera; a gallery pick is returned the same way. A camera shot is downscaled, rotated
 * upright, compressed, queued in mImageList and uploaded one file at a time. Each upload reply
 * posts WHAT_START to advance the queue or WHAT_STOP to abort. mJsCallback, position, mImageList,
 * mList and rootview are shared between the JS methods, onActivityResult, the HTTP callback and
 * the handler.
 */
package com.dratalin.moduleDemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratalin.ImageChoiceActivity;
import com.dratalin.multicheckgallery.ImageModel;
import com.dratalin.utils.BitmapUtils;
import com.dratalin.utils.CommonUtil;
import com.dratalin.utils.FileUtils;
import com.dratalin.utils.PermissionUtils;
import com.dratalin.utils.PhotoBitmapUtils;
import com.uzmap.pkg.openapi.APICloud;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.request.APICloudHttpClient;
import com.uzmap.pkg.uzkit.request.HttpParams;
import com.uzmap.pkg.uzkit.request.HttpPost;
import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIModuleDemo extends UZModule {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * the three flows apart.
	 */
	static final int RESULT_CHOICE = 100;
	private static final int RESULT_GALLERY = 200;
	private static final int RESULT_CAMERA = 300;
	/**
	 * The pending JS call to answer; nulled after a successful answer so a later result is not
	 * delivered to a finished call.
	 */
	private UZModuleContext mJsCallback;
	/**
	 * Set just before the camera is launched and read back when RESULT_CAMERA returns, since the
	 * camera result carries no path of its own.
	 */
	private String curPhotoPath = "";
	private RelativeLayout.LayoutParams rlp;
	private static final int WHAT_START = 1;
	private static final int WHAT_STOP = 2;
	private View rootview = null;
	private AlertDialog.Builder mAlert;
	private Vibrator mVibrator;
	/**
	 * Upload target for sendImage; only Takingone assigns it, so uploads post to the URL of the
	 * most recent Takingone call.
	 */
	private String uploadflowUrl = "";
	/**
	 * Uploaded URLs in upload order, so mList index i belongs to mImageList index i.
	 */
	private List<String> mList = new ArrayList<>();
	/**
	 * Selects the key names of the final upload report: allimgjs/alllocalpath when true,
	 * oneimgjs/onelocalpath when false.
	 */
	private boolean typeAll = true;
	private ArrayList<ImageModel> mImageList = new ArrayList<>();
	/**
	 * Index of the next image in mImageList to upload.
	 */
	private int position = 0;

	public APIModuleDemo(UZWebView webView) {
		super(webView);
		APICloud.initialize(mContext);
		APICloudHttpClient.createInstance(mContext);

	}

	// Uploads the queued images one at a time, then reports the uploaded and local paths
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_START:
					// With one queued image, the first WHAT_START uploads index 0 and sets
					// position to 1. The reply posts WHAT_START again, and 1 is not less than size
					// 1, so the report branch runs.
					if (position < mImageList.size()) {
						sendImage(mImageList.get(position).getPath());
						position = position + 1;
					} else {
						if (mList != null && mJsCallback != null) {
							JSONObject json = new JSONObject();
							JSONArray array = new JSONArray();
							JSONArray local = new JSONArray();
							// Loops over mList rather than mImageList, so only images that have an
							// uploaded URL get a local path in the report.
							for (int i = 0; i < mList.size(); i++) {
								array.put(mList.get(i));
								local.put(mImageList.get(i).getPath());
							}
							try {
								if (typeAll) {
									json.put("allimgjs", array);
									json.put("alllocalpath", local);
								} else {
									json.put("oneimgjs", array);
									json.put("onelocalpath", local);
								}
								mJsCallback.success(json, true);
								mJsCallback = null;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Resets the queue and removes the progress overlay whether or not a
						// callback was waiting.
						position = 0;
						mImageList.clear();
						mList.clear();
						removeViewFromCurWindow(rootview);
					}
					break;
				// Sent when an upload fails or its response cannot be parsed; drops the whole batch
				// and shows the error layout for 1500 ms instead of the progress layout.
				case WHAT_STOP:
					position = 0;
					mImageList.clear();
					mList.clear();
					removeViewFromCurWindow(rootview);
					// Inflates the same layout with showProgress false, so the error panel is
					// shown in place of the progress panel.
					int LayoutId = UZResourcesIDFinder.getResLayoutID("view_image_progress");
					rootview = createItemRootView(null, LayoutId, false);
					rlp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					insertViewToCurWindow(rootview, rlp);
					runOnUiThreadDelay(new Runnable() {
						@Override
						public void run() {
							removeViewFromCurWindow(rootview);
						}
					}, 1500);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Passes uploadflowUrl, maxstr and color from the JS arguments to ImageChoiceActivity; the
	 * JSON it returns reaches the caller through onActivityResult.
	 */
	public void jsmethod_choice(final UZModuleContext moduleContext) {
		typeAll = true;
		mJsCallback = moduleContext;
		Intent intent = new Intent(getContext(), ImageChoiceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uploadflowUrl", moduleContext.optString("uploadflowUrl"));
		bundle.putBoolean("typeAll", true);
		bundle.putInt("maxstr", moduleContext.optInt("maxstr"));
		bundle.putString("color", moduleContext.optString("color"));
		intent.putExtras(bundle);
		startActivityForResult(intent, RESULT_CHOICE);
		// Clearing here is safe because the activity result arrives later, on a separate callback.
		position = 0;
		mImageList.clear();
		mList.clear();
	}

	/**
	 * The dialog item index decides the flow: 0 picks one image from the gallery, 1 takes a photo.
	 */
	public void jsmethod_Takingone(final UZModuleContext moduleContext) {
		typeAll = false;
		mJsCallback = moduleContext;
		uploadflowUrl = moduleContext.optString("uploadflowUrl");
		AlertDialog dialog = new AlertDialog.Builder(mContext).setItems(
				new String[]{"从相册选择", "拍照"},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0: {
								Intent intent = new Intent(getContext(), ImageChoiceActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("uploadflowUrl", uploadflowUrl);
								bundle.putBoolean("typeAll", false);
								// Fixes the picker to a single image, whatever maxstr the caller
								// passed.
								bundle.putInt("maxstr", 1);
								bundle.putString("color", moduleContext.optString("color"));
								intent.putExtras(bundle);
								startActivityForResult(intent, RESULT_GALLERY);
								try {
									position = 0;
									mImageList.clear();
									mList.clear();
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}
							case 1:
								// If permission is missing it is only requested and nothing
								// starts; the user has to choose the item again once it is
								// granted.
								if (checkPermissionsAll(PermissionUtils.CAMERA)) {
									String fileName = System.currentTimeMillis() + ".jpg";
									File file = FileUtils.createTmpFile(FileUtils.getTempPath(mContext), fileName);
									if (file != null && file.exists()) {
										curPhotoPath = file.getPath();
										Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
											ContentValues contentValues = new ContentValues(1);
											contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
											Uri uri = mContext.getContentResolver().insert(
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
											intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
										} else {
											intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
										}
										startActivityForResult(intent, RESULT_CAMERA);
									}
								}
								break;
						}
					}
				}).create();
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored and keep the previous lists and callback.
		if (resultCode == Activity.RESULT_OK) {
			// Fresh lists replace the old ones before any case runs, so a camera result starts an
			// empty queue.
			mImageList = new ArrayList<>();
			mList = new ArrayList<>();
			switch (requestCode) {
				case RESULT_CHOICE:
					// The picker's result string is parsed only to check that it is valid JSON and
					// is then returned unchanged; invalid JSON leaves the callback unanswered.
					String result = data.getStringExtra("result");
					if (result != null && mJsCallback != null) {
						try {
							JSONObject resultJson = new JSONObject(result);
							mJsCallback.success(resultJson, true);
							mJsCallback = null;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case RESULT_GALLERY:
					String results = data.getStringExtra("result");
					if (results != null && mJsCallback != null) {
						try {
							JSONObject resultJson = new JSONObject(results);
							mJsCallback.success(resultJson, true);
							mJsCallback = null;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;

				case RESULT_CAMERA:
					saveImage(curPhotoPath);
					break;
			}
		}
	}

	private void saveImage(String picPath) {
		if (!CommonUtil.isBlank(picPath)) {
			try {
				// The EXIF rotation is read from the original file before decoding, because the
				// decoded bitmap keeps no orientation.
				int angle = PhotoBitmapUtils.readPictureDegree(picPath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first, bounds-only decode fills in outWidth and outHeight without allocating
				// pixels, so inSampleSize can be chosen for a 1080x1920 target before the real
				// decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picPath, options);
				options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
						1080,
						1920);
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
				bitmap = PhotoBitmapUtils.rotaingImageView(angle, bitmap);
				String fileName = "IMAGE_" + System.currentTimeMillis() + ".jpg";
				final File compressFile = FileUtils.createTmpFile(
						FileUtils.getTempPath(mContext), fileName);
				FileUtils.compressBmpToFile(bitmap, compressFile, 600);
				ImageModel imageModel = new ImageModel(null, compressFile.getPath(), true);
				mImageList.add(imageModel);
				if (mImageList.size() > 0) {
					int LayoutId = UZResourcesIDFinder.getResLayoutID("view_image_progress");
					rootview = createItemRootView(null, LayoutId, true);
					rlp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					insertViewToCurWindow(rootview, rlp);
					// Starts the handler chain that uploads the queue; the overlay stays up until
					// the report or the error path removes it.
					mHandler.sendEmptyMessage(WHAT_START);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the file as multipart field "file" to uploadflowUrl and answers asynchronously through
	 * the handler; the reply's "ok" value is taken as the uploaded URL.
	 */
	public void sendImage(String path) {
		try {
			File file = new File(path);
			HttpParams params = new HttpParams();
			params.addFile("file", file.getAbsolutePath());
			HttpPost post = new HttpPost(uploadflowUrl, params);
			// 60 * 1000 = 60000 ms request timeout.
			post.setTimeout(60 * 1000);
			post.setCallback(new RequestCallback() {

				@Override
				public void onFinish(final HttpResult result) {
					// A blank response, or a request that failed with no data, counts as a failure.
					if (!CommonUtil.isBlank(result.data)) {
						try {
							// getString throws if "ok" is absent or the body is not JSON; the
							// catch turns that into WHAT_STOP.
							String mediaUrl = new JSONObject(result.data).getString("ok");
							mList.add(mediaUrl);
							mHandler.sendEmptyMessage(WHAT_START);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(WHAT_STOP);
						}
					} else {
						mHandler.sendEmptyMessage(WHAT_STOP);
					}
				}
			});
			APICloudHttpClient.instance().request(post);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(WHAT_STOP);
		}
	}

	/**
	 * showProgress true shows the progress panel, false shows the error panel; the layout must
	 * contain LinearLayouts with the ids progress and error.
	 */
	private View createItemRootView(ViewGroup parent, int layout, boolean showProgress) {
		View rootView = View.inflate(getContext(), layout, parent);
		LinearLayout progress = rootView.findViewById(UZResourcesIDFinder.getResIdID("progress"));
		LinearLayout error = rootView.findViewById(UZResourcesIDFinder.getResIdID("error"));
		if (showProgress) {
			error.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
		} else {
			progress.setVisibility(View.GONE);
			error.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	@Override
	protected void onClean() {
		if (mAlert != null) {
			mAlert = null;
		}
		if (mJsCallback != null) {
			mJsCallback = null;
		}
	}

	/**
	 * Below Android M, permissions are granted at install and this returns true. Otherwise it
	 * returns false and asks for permission with request code 1, whose outcome is not handled
	 * here.
	 */
	public boolean checkPermissionsAll(String type) {
		boolean allowed = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean isAllGranted = PermissionUtils.checkPermissionAllGranted(mContext, type);
			if (!isAllGranted) {
				PermissionUtils.requestPermissions(
						mContext, type, 1);
				allowed = false;
			}
		}
		return allowed;
	}

}
