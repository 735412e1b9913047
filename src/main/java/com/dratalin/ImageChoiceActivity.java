/*
 * Lets the user pick up to maxstr device images from a grid, compresses each pick to a temporary
 * JPEG, uploads the files one at a time to uploadflowUrl, and returns the upload URLs and local
 * paths as a JSON string result. onCreate reads the launch extras and gates init behind the
 * storage permission. Grid taps toggle selection in count and mImageListSelect. The confirm button
 * compresses the picks on a background thread into sendList, then posts WHAT_START. Each
 * WHAT_START uploads sendList[position], and that upload's callback posts the next WHAT_START, so
 * uploads run strictly one after another until the result is built and the activity finishes.
 */
package com.dratalin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalin.multicheckgallery.ImageModel;
import com.dratalin.multicheckgallery.ImageWork;
import com.dratalin.multicheckgallery.Utils;
import com.dratalin.utils.BitmapUtils;
import com.dratalin.utils.CommonUtil;
import com.dratalin.utils.FileUtils;
import com.dratalin.utils.PermissionUtils;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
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

public class ImageChoiceActivity extends Activity implements View.OnClickListener {
    private GridView mGridView;
    private ArrayList<ImageModel> mImageList;
    private Adapter mAdapter;
    private ImageWork mImageWork;
    private LayoutInflater mLayoutInflater;
    private TextView confirm;
    /**
     * Selected models in tap order; this order becomes the order of sendList and of the returned
     * JSON arrays.
     */
    private ArrayList<ImageModel> mImageListSelect;
    private View progress;
    /**
     * Endpoint for every upload POST; it is read from the launch extras.
     */
    private String uploadflowUrl = "";

    /**
     * Message codes for mHandler; WHAT_START advances the upload chain by one step.
     */
    private static final int WHAT_START = 1;
    private static final int WHAT_STOP = 2;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int RESULT_STORAGE = 100;

    /**
     * Selection cap. A missing extra reads as 0 through getInt, and then every tap on an unchecked
     * image only shows a toast.
     */
    private int maxstr = 0;
    /**
     * Chooses the key prefix of the result JSON: "all" when true, "one" when false. A missing
     * extra reads as false, overriding this initializer.
     */
    private boolean  typeAll=true;
    /**
     * Tint for the confirm text and the checkmarks; when blank, the text uses red and the
     * checkmarks keep their drawable colors.
     */
    private String color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int res = UZResourcesIDFinder.getResLayoutID("activity_image_choice");
        setContentView(res);
        // Expects the launch intent to carry extras; the string extras may come back null, which
        // isBlank treats as unset.
        Bundle extra = getIntent().getExtras();
        uploadflowUrl = extra.getString("uploadflowUrl");
        maxstr = extra.getInt("maxstr");
        typeAll=extra.getBoolean("typeAll");
        color = extra.getString("color");
        // A color that Color.parseColor rejects, such as "#f00", counts as no color.
        if (!isBlank(color)) {
            try {
                Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                color = null;
            }
        }


        // Below Android M, or when access is already granted, init runs now. Otherwise init waits
        // for onRequestPermissionsResult, which either calls init or finishes.
        if (checkPermissionsAll(PermissionUtils.STORAGE, RESULT_STORAGE)) {
            init();
        }
    }

    /**
     * Binds the views and listeners and loads the image list; every click, scroll and adapter path
     * reads the fields set here.
     */
    private void init() {
        int res = UZResourcesIDFinder.getResIdID("gv_main");
        int progres = UZResourcesIDFinder.getResIdID("progress");
        mGridView=findViewById(res);
        progress=findViewById(progres);
        mImageWork = new ImageWork(this);
        mLayoutInflater = LayoutInflater.from(this);
        // Backing list for the grid; the item positions the grid reports index directly into this
        // list.
        mImageList = Utils.getImages(this);

        mImageListSelect = new ArrayList<>();

        mAdapter = new Adapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loading is paused during a fling only when Utils.hasHoneycomb is false; any
                // other scroll state resumes it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    if (Utils.hasHoneycomb()) {
                    } else {
                        mImageWork.setPauseWork(true);
                    }

                } else {
                    mImageWork.setPauseWork(false);
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a checked image always unchecks it. An unchecked image becomes checked
                // only while count < maxstr. For example, with maxstr 3 and count 3, an unchecked
                // tap shows a toast and a checked tap drops count to 2.
                if(count>= maxstr &&!mImageList.get(i).getIsChecked()){
                    Toast.makeText(getApplication(),"图片选择完成",Toast.LENGTH_SHORT).show();
                }else if(count>= maxstr &&mImageList.get(i).getIsChecked()){
                    count--;
                    mImageList.get(i).setIsChecked(false);
                    mImageListSelect.remove(mImageList.get(i));
                }else if(count< maxstr &&!mImageList.get(i).getIsChecked()){
                    count++;
                    mImageList.get(i).setIsChecked(true);
                    mImageListSelect.add(mImageList.get(i));
                }else if(count< maxstr &&mImageList.get(i).getIsChecked()){
                    count--;
                    mImageList.get(i).setIsChecked(false);
                    mImageListSelect.remove(mImageList.get(i));
                }
                // Confirm turns colored as soon as one image is picked and gray when none are.
                if (count > 0) {
                    if(!isBlank(color)){
                        confirm.setTextColor(Color.parseColor(color));
                    }else{
                        confirm.setTextColor(Color.RED);
                    }
                } else {
                    confirm.setTextColor(Color.GRAY);
                }

                // Shows progress as count/maxstr, for example "2/9" followed by the label.
                confirm.setText(count + "/" + maxstr+ " 完成");
                // Redraws the grid so getView applies the new checked state to the visible cells.
                mAdapter.notifyDataSetChanged();
            }
        });
        int confirm_id = UZResourcesIDFinder.getResIdID("confirm");
        confirm = findViewById(confirm_id);
        confirm.setText("0/" + maxstr + " 完成");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // An empty selection only shows a toast and leaves the button enabled.
                if(mImageListSelect.size()>0){
                    // One upload chain per screen: a second tap would compress and upload again.
                    view.setEnabled(false);
                    // Compress the selected images off the UI thread, then start the upload chain
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress view must be changed on the UI thread, so the change is
                            // posted from the worker thread.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setVisibility(View.VISIBLE);
                                }
                            });
                            // Compression runs one image after another on this thread, appending
                            // to sendList in selection order before the chain starts.
                            for (ImageModel imageModel : mImageListSelect) {
                                saveImage(imageModel.getPath());
                            }
                            // mHandler is created while the activity is constructed on the main
                            // thread, so WHAT_START and the rest of the chain are handled there.
                            mHandler.sendEmptyMessage(WHAT_START);
                        }
                    }).start();
                }else{
                    Toast.makeText(getApplication(),"请选择图片",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Decodes a downsampled bitmap, writes it as a JPEG into the temp directory, and records the
     * file path in sendList. A blank path adds nothing to sendList.
     */
    private void saveImage(String picPath) {
        if(!CommonUtil.isBlank(picPath)){
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the image bounds and allocates no pixels, so that
                // BitmapUtils can derive a sample size for a 1080×1920 target.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picPath, options);
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, 1080, 1920);
                options.inJustDecodeBounds = false;
                Bitmap bmp = BitmapFactory.decodeFile(picPath, options);
                // The name comes from the current millisecond time, giving each saved file its own
                // name in the temp directory.
                String fileName = "IMAGE_" + System.currentTimeMillis() + ".jpg";
                File savePath = FileUtils.createTmpFile(FileUtils.getTempPath(getApplication()), fileName);
                FileUtils.compressBmpToFile(bmp, savePath,600);
                sendList.add(savePath.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                // A failure records "" so that the entry still takes its place in the upload
                // chain.
                sendList.add("");
            }
        }
    }


    /**
     * Number of checked images; each tap changes it together with mImageListSelect.
     */
    int count = 0;
    /**
     * Paths of the compressed files, filled by the worker thread before the first WHAT_START.
     */
    private List<String> sendList = new ArrayList<>();
    /**
     * One entry per upload attempt, with "" for a failure; entry i belongs to sendList entry i.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * Index of the next sendList entry to upload.
     */
    private int position = 0;

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * setImageTintList needs API 21, so the lint warning is suppressed here.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageModel imageModel = (ImageModel) getItem(position);
            final String path = imageModel.getPath();
            ViewHolder holder;

            // New cells are inflated once and keep their child views in a ViewHolder tag; recycled
            // cells reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                int res = UZResourcesIDFinder.getResLayoutID("imageview");
                int imageViewres = UZResourcesIDFinder.getResIdID("iv_imageView");
                int cbres = UZResourcesIDFinder.getResIdID("cb_imageview");
                convertView = mLayoutInflater.inflate(res,null);
                holder.imageView=convertView.findViewById(imageViewres);
                holder.cb_imageView=convertView.findViewById(cbres);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tint is set on every bind because a recycled cell keeps the tint from its
            // previous item; with a color, a checked mark gets that color and an unchecked one
            // gets white.
            if (imageModel.getIsChecked()) {
                holder.cb_imageView.setImageResource(UZResourcesIDFinder.getResDrawableID("btn_check_dark"));
                if(!isBlank(color)){
                    holder.cb_imageView.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
                }
            } else {
                holder.cb_imageView.setImageResource(UZResourcesIDFinder.getResDrawableID("btn_check_light"));
                if(!isBlank(color)){
                    holder.cb_imageView.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                }
            }
            mImageWork.loadImage(path, holder.imageView);
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            ImageView cb_imageView;
        }

    }



    // Uploads the compressed images one at a time; once all are done, returns the result JSON
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_START:
                    // position advances as soon as a request starts; its callback posts the next
                    // WHAT_START. With three files, three messages send uploads and the fourth
                    // builds the result.
                    if (position < sendList.size()) {
                        sendImage(sendList.get(position));
                        position++;
                    } else {
                        JSONObject detailInfo = new JSONObject();
                        JSONArray imageJS = new JSONArray();
                        JSONArray localpath = new JSONArray();
                        // Pairs each uploaded URL with the local path at the same index, iterating
                        // over urlList.
                        for (int i = 0; i < urlList.size(); i++) {
                            imageJS.put(urlList.get(i));
                            localpath.put(sendList.get(i));
                        }
                        try {
                            if (typeAll){
                                detailInfo.put("allimgjs", imageJS);
                                detailInfo.put("alllocalpath",localpath);
                            }else{
                                detailInfo.put("oneimgjs", imageJS);
                                detailInfo.put("onelocalpath",localpath);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progress.setVisibility(View.GONE);
                        Intent intentRes=new Intent();
                        // The caller gets one string extra, "result", such as
                        // {"allimgjs":[...],"alllocalpath":[...]}.
                        intentRes.putExtra("result", detailInfo.toString());
                        setResult(RESULT_OK, intentRes);
                        finish();
                    }
                    break;
                case WHAT_STOP:
                    // Resets the chain index and empties the grid's backing list.
                    position = 0;
                    mImageList.clear();
                    break;
            }
        }
    };

    /**
     * Posts one file as the multipart field "file" and reads the response as JSON whose "ok"
     * string is the URL. Every path, whether success, a parse error, an empty body or a thrown
     * exception, adds exactly one urlList entry and posts one WHAT_START.
     */
    public void sendImage(String path) {
        try {
             File file = new File(path);
            HttpParams params = new HttpParams();
            params.addFile("file", file.getAbsolutePath());

            HttpPost post = new HttpPost(uploadflowUrl, params);


            // Timeout of 60000 ms, that is, 60 seconds per upload.
            post.setTimeout(60000);
            post.setCallback(new RequestCallback() {

                @Override
                public void onFinish(HttpResult result) {
                    if(!CommonUtil.isBlank(result.data)){
                        try {
                            JSONObject obj = new JSONObject(result.data);
                            String url = obj.getString("ok");
                            urlList.add(url);
                            mHandler.sendEmptyMessage(WHAT_START);
                        } catch (Exception e) {
                            e.printStackTrace();
                            urlList.add("");
                            mHandler.sendEmptyMessage(WHAT_START);
                        }
                    }else{
                            urlList.add("");
                            mHandler.sendEmptyMessage(WHAT_START);
                    }

                }
            });
            // The request runs asynchronously; onFinish supplies the URL later.
            APICloudHttpClient.instance().request(post);
        } catch (Exception e) {
            e.printStackTrace();
            // A request that cannot be built or sent records "" like a failed upload, so the
            // chain still goes on.
            urlList.add("");
            mHandler.sendEmptyMessage(WHAT_START);
        }
    }

    /**
     * Back and cancel close the activity without calling setResult, so the caller receives
     * RESULT_CANCELED.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        int backId = UZResourcesIDFinder.getResIdID("back");
        int cancelId = UZResourcesIDFinder.getResIdID("cancel");
        if (id == backId) {
            finish();
        }else if (id == cancelId) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // progress is null when the activity closes before init runs, for example after a
        // permission denial.
        if(progress!=null){
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RESULT_STORAGE: {
                boolean hasAllGranted = true;
                // Only the first PermissionUtils.storage.length results are checked; any denial,
                // or a missing result from an interrupted request, closes the activity.
                for (int i = 0; i < PermissionUtils.storage.length; i++) {
                    if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;
                        break;
                    }
                }
                // On a grant, init runs here instead of in onCreate; on a denial, the picker
                // closes with no result.
                if (hasAllGranted) {
                    init();
                } else {
                    finish();
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Returns true when the permissions are usable now. Otherwise it starts the runtime request
     * and returns false, so the caller must wait for onRequestPermissionsResult with the given
     * request code.
     */
    public boolean checkPermissionsAll(final String permissionType, final int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean b = PermissionUtils.checkPermissionAllGranted(this, permissionType);
            if (!b) {
                PermissionUtils.requestPermissions(this, permissionType, type);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Treats null, "" and the literal text "null" as blank, so a color extra of "null" means no
     * tint; whitespace-only strings are not blank.
     */
    public static boolean isBlank(String string) {
        return (string == null
                || string.equals("")
                || string.equals("null"));
    }

}
