/*
 * Shows one course image full screen from a path or url passed in the intent extra. GIFs are
 * downloaded with xUtils HttpUtils into an images directory and played in a GifView sized to their
 * first frame. Other images go through Glide into a ZoomImageView sized to the screen. A missing
 * or invalid extra, a failed download or an undecodable file all end with the study_noimg
 * placeholder in the zoom view.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.view.ZoomImageView;
import com.syrarel.umooc.view.gif.GifView;
import com.syrarel.umooc.widget.TitleView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class CourseLearnImageActivity extends BaseActivity {
    // View
    private TitleView title_view;
    private ZoomImageView mImageView;
    private GifView mGifView;

    // Data
    private String mImageFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.courselearnimageactivity);

        mImageFile = getIntent().getStringExtra("CourseLearnImageActivityImageString");

        mImageView = (ZoomImageView) findViewById(R.id.course_learn_image_view);
        mGifView = (GifView) findViewById(R.id.gif_view);

        title_view = (TitleView) findViewById(R.id.title_view);
        title_view.setBackgroundColor(getResources().getColor(R.color.blank));
        title_view.setLeftButtonImage(R.drawable.titlebar_return_white);
        // The back button closes the screen; the middle and right buttons do nothing.
        title_view.setOnTitleClickListener(new TitleView.OnTitleClickListener() {

            @Override
            public void onMiddleButtonClick(View v) {

            }

            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onRightButtonClick(View v) {

            }
        });

        if (StringUtil.valid(mImageFile)) {
            // The extension check is case-insensitive, so .GIF also takes this path.
            if (mImageFile.toLowerCase().endsWith(".gif")) {
                mImageView.setVisibility(View.GONE);
                mGifView.setVisibility(View.VISIBLE);
                // The local name is the text after the last slash, lower-cased; for example,
                // .../img/Anim.GIF is saved as anim.gif in the images directory.
                String fileName = mImageFile.substring(mImageFile.lastIndexOf("/") + 1, mImageFile.length());
                fileName = fileName.toLowerCase();
                File file = getImageDir(this);
                File file_out = new File(file, fileName);
                displayImage(mImageFile, file_out, mGifView);

            } else {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The zoom view is given the full display size, for example 1080 by 1920 pixels,
                // before Glide loads into it.
                mImageView.setSize(dm.widthPixels, dm.heightPixels);
                Glide.with(this).load(mImageFile).fitCenter()
                        .placeholder(R.drawable.study_noimg)//加载时显示本地占位图
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原始图片和转换后的图片
                        .into(mImageView);
            }
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mImageView.setSize(dm.widthPixels, dm.heightPixels);
            // With no valid source, the placeholder drawable is loaded as the image itself.
            Glide.with(this).load(R.drawable.study_noimg).fitCenter()
                    .placeholder(R.drawable.study_noimg)//加载时显示本地占位图
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原始图片和转换后的图片
                    .into(mImageView);
        }
    }

    public void displayImage(String url, File file, final GifView image) {
        // The progress dialog stays up until onSuccess or onFailure hides it.
        showProgressDialog();
        HttpUtils http = new HttpUtils();
        String source = url;
        String target = file.getAbsolutePath();
        http.download(source, target, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                loadImage(responseInfo);
                hideProgressDialog();
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.e("gif_load", "onFailure========" + arg1);
                // A failed download falls back to the zoom view showing the placeholder.
                mImageView.setVisibility(View.VISIBLE);
                mGifView.setVisibility(View.GONE);
                mImageView.setImageResource(R.drawable.study_noimg);
                hideProgressDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                Log.e("gif_load", "onFailure========" + current);
            }
        });

    }

    @SuppressWarnings("deprecation")
    public void loadImage(ResponseInfo<File> responseInfo) {
        try {
            Log.e("gif_load", "onSuccess========" + responseInfo.result.getAbsolutePath());
            // The first frame is decoded only to read its width and height. The GifView gets
            // exactly that size, centered, and the bitmap is recycled before the file is reopened
            // as a stream for playback.
            Bitmap bitmap = BitmapFactory.decodeFile(responseInfo.result.getAbsolutePath());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mGifView.setLayoutParams(lp);

            bitmap.recycle();
            FileInputStream fis;
            fis = new FileInputStream(responseInfo.result.getAbsolutePath());
            mGifView.setGifImage(fis);
        } catch (Exception e) {
            Log.e("gif_load", String.valueOf(e.getMessage()), e);
            mImageView.setVisibility(View.VISIBLE);
            mGifView.setVisibility(View.GONE);
            mImageView.setImageResource(R.drawable.study_noimg);
        }

    }

    public File getFilesDir(Context context, String dirName) {
        File dir;
        // When external storage is mounted, the named app-specific external directory is used;
        // otherwise the internal files directory is returned and dirName is not used.
        if (isSdCardExist()) {
            dir = context.getExternalFilesDir(dirName);
        } else {
            dir = context.getFilesDir();
        }
        return dir;
    }

    public File getImageDir(Context context) {
        return getFilesDir(context, "images");
    }

    /**
     * 判断SDCard是否存在
     */
    public boolean isSdCardExist() {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so read-only media gives false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        }
        return mExternalStorageAvailable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the GifView's drawing thread together with the screen.
        mGifView.stopDrawThread();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
