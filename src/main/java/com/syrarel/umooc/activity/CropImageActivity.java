/*
 * Lets the user take a photo or pick an image from documents, crops it square through the
 * TakePhoto library, compresses it, and returns the compressed file path to the caller. The choice
 * arrives as a String event on EventBus, and receiveEventBus starts the matching TakePhoto call.
 * Before each pick, setValue builds a temporary file URI and reapplies the compression and photo
 * options. The TakePhoto instance is created lazily, and the lifecycle calls (create, save state,
 * activity result) are forwarded to it. Permission checks go through invoke, which keeps the
 * pending request until onRequestPermissionsResult resumes it.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syrarel.umooc.util.ApplicationUtil;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityCropImageBinding;
import com.syrarel.umooc.viewmodel.CropImageViewModel;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CropImageActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener
{
    private CropImageViewModel cropImageViewModel;

    public static Intent intent(Context context)
    {
        return new Intent(context, CropImageActivity.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Forwarded before super so TakePhoto's own state is saved into the same bundle.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // getTakePhoto runs before super.onCreate, so the takePhoto field is non-null before any
        // event arrives. receiveEventBus uses the field directly and relies on this.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityCropImageBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_crop_image);
        cropImageViewModel = new CropImageViewModel(binding, this);
        // Registration happens only after the view model exists; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        cropImageViewModel.loadHeadImage();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(String event)
    {
        // Events are delivered on the main thread. Strings other than these three are ignored.
        switch (event)
        {
            case "crop_to_camera"://启动摄像机
                // Aspect 1 by 1 asks for a square crop, from either source.
                takePhoto.onPickFromCaptureWithCrop(setValue(), getCropOptions(1, 1));
                break;
            case "crop_to_picture"://启动相册
                takePhoto.onPickFromDocumentsWithCrop(setValue(), getCropOptions(1, 1));
                break;
            case "crop_activty_finish"://结束页面
                finish();
                break;
        }
    }

    /**
     * 设置用户拍照后存放照片的路径。
     */
    private Uri setValue()
    {
        // The name comes from the current time in milliseconds, so a time of 12345 gives
        // temp/12345.jpg under the space directory. Each pick gets a new file.
        File file = new File(ApplicationUtil.getSpaceDirectory(this), "/temp/" + System.currentTimeMillis() + ".jpg");

        // The temp folder may not exist yet, so it is created before the URI is handed to the
        // camera.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // Besides building the URI, this also configures compression and options on takePhoto, so
        // every pick starts with the same settings.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        return imageUri;
    }

    /**
     * 配置 TakePhoto 参数
     */
    private void configTakePhotoOption(TakePhoto takePhoto)
    {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Enables TakePhoto's image correction for the picked photo.
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 配置裁剪功能参数
     */
    private CropOptions getCropOptions(int x, int y)
    {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(x).setAspectY(y);
        // Asks TakePhoto to use its own crop screen.
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    /**
     * 配置压缩功能参数
     */
    private void configCompress(TakePhoto takePhoto)
    {
        // The maximum size is 1024 * 1024 = 1,048,576 bytes. The raw file is not kept, so only the
        // compressed output remains.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(1024 * 1024).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, false);
    }

    //获取TakePhoto实例
    public TakePhoto getTakePhoto()
    {
        if (takePhoto == null)
        {
            // The implementation is wrapped by TakePhotoInvocationHandler, which is how calls
            // reach invoke for a permission check. This activity serves as both the context and
            // the result listener.
            takePhoto = (TakePhoto)TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Forwarded first so TakePhoto can handle its own camera, picker and crop results.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result)
    {
        // Only the compressed path is used. If it is empty, no result is set and the screen stays
        // open.
        String imgUrl = result.getImage().getCompressPath();
        if (TextUtils.isEmpty(imgUrl))
            return;
        Bundle bundle = new Bundle();
        bundle.putString("url", result.getImage().getCompressPath());
        Intent i = new Intent();
        i.putExtras(bundle);
        // The caller receives the path under the key "url" together with RESULT_OK.
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg)
    {
        // Failure and cancel only log, so the screen stays open and the user can choose again.
        Log.i("takeFail", "===========takeFail=========");
    }

    @Override
    public void takeCancel()
    {
        Log.i("takeCancel", "===========takeCancel=========");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam)
    {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is still outstanding. The call is kept so it can be
        // replayed once the user answers.
        if (PermissionManager.TPermissionType.WAIT.equals(type))
        {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the stored invokeParam so that the deferred TakePhoto call can continue or be
        // dropped according to the result.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
}
