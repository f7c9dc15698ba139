/*
 * Updates the user's avatar: updateHeadImage checks the picture file and recompresses it in place
 * when needed, uploads it on a background thread, prefixes the returned key with a domain from
 * JNIUtil, then update posts the userId and URL through HeadImageManager and, on success, stores
 * the URL in the session and redraws the icon. The activity and icon fields set at the start are
 * read by later callbacks, so one instance should serve one update at a time. A loading dialog
 * opened before the upload is closed by whichever step ends the chain, with a success or failure
 * message.
 */
package com.syrarel.umooc.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.mivatro.services.core.Session;
import com.mivatro.services.core.UserInfo;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.manager.HeadImageManager;
import com.syrarel.umooc.message.utils.UserUtils;
import com.syrarel.umooc.view.LoadDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Purpose 更新头像 <br>
 *          1.更新文件给七牛返回url
 *          2.将图片上传给网校返回url，更新session里面的头像信息，返回dialog<br>
 */
public class HeadImageUtil {

    /**
     * Stores activity and icon before anything else, since update and the upload failure path read
     * them from the fields.
     */
    public void updateHeadImage(final String path, final Activity activity, final ImageView icon) {
        this.activity = activity;
        this.icon = icon;
        // A rejected picture returns silently, before any dialog is shown.
        if (!isPictureIsOk(path)) {
            return;
        }
        final LoadDialog dialog = DialogUtil.getLoadDialog(activity);
        dialog.startLoading(ResourceUtils.getString(R.string.saving));
        LogUtil.err("正在保存===============");
        PictrueFileUrl(new File(path), new URLCallback() {
            @Override
            public void getUrl(String url, int progress) {
                // Only progress 1 continues; any other value closes the dialog with the failure
                // message.
                if (progress != 1) {
                    dialog.stopLoading(ResourceUtils.getString(R.string.hint_save_fail));
                    return;
                }
                String avatarUrl = JNIUtil.getQiNiuDomain() + url;
                update(avatarUrl, dialog);
            }
        });
    }

    /**
     * Builds {"userId": ..., "avatarUrl": ...} and sends it as a string; a JSONException is
     * printed and the partial object is still sent.
     */
    public void update(final String url, final LoadDialog dialog) {
        UserInfo userInfo = Session.session().getAccount().getUser();
        JSONObject avatarJson = new JSONObject();
        try {
            avatarJson.put("userId", userInfo.getUserID());
            avatarJson.put("avatarUrl", url);
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }
        HeadImageManager imageManager = new HeadImageManager(activity);
        imageManager.updateHeadImage(avatarJson.toString(), new HeadImageManager.HeadImageManagerCallBack() {
            @Override
            public void updateSucceed(boolean flag) {
                // The session avatar is set even when the activity is gone; only the redraw of the
                // icon depends on the activity still being alive.
                dialog.stopLoading(ResourceUtils.getString(R.string.hint_save_success));
                // 写入用户头像的url地址 上传图片成功后
                Session.session().getAccount().getUser().setAvatar(url);
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Role and sex come from the user read when update started, while the URL is the
                // one just saved.
                UserUtils.setUserAvatar(activity, userInfo.getRole(), userInfo.getSex(), icon, url);
            }

            @Override
            public void updateFail() {
                dialog.stopLoading(ResourceUtils.getString(R.string.hint_save_fail));
            }
        });

    }

    /**
     * progress is 1 when the upload succeeded and 0 when it failed.
     */
    public interface URLCallback {
        /**
         * @param url 地址
         * @param progress 1成功 0失败
         */
        public void getUrl(String url, int progress);
    }

    /**
     * @Purpose 将本地图片上传七牛获取url <br>
     * @param file
     * @param callback
     */
    private void PictrueFileUrl(final File file, final URLCallback callback) {
        LogUtil.err("upload:" + file.getAbsoluteFile());
        // The upload runs on a new thread; the URL returned by upload2Qiniu is only logged, and
        // results reach the caller through the progress callbacks.
        new Thread() {
            @Override
            public void run() {
                String uploadedUrl = new UploadUtil().upload2Qiniu(file, UploadUtil.HEADIMAGE,
                                                new UploadUtil.UploaderProgressInteger() {
                                                    @Override
                                                    public void onUploading(String qiNiuResponse, double progress) {
                                                        // Progress is truncated to an int, so only a
                                                        // completed upload reaches the callback, e.g. 0.99
                                                        // becomes 0 and is dropped while 1.0 becomes 1; this
                                                        // path calls back directly rather than through
                                                        // runOnUiThread.
                                                        int result = (int) progress;
                                                        if (result == 1) {
                                                            callback.getUrl(qiNiuResponse, result);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailed(String reason, int progress) {
                                                        // A failed token request calls back on the upload thread.
                                                        activity.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                callback.getUrl(null, 0);
                                                            }
                                                        });
                                                    }
                                                    // Left empty; success is already reported through
                                                    // onUploading.
                                                    @Override
                                                    public void onSucceed(String qiNiuResponse) {
                                                    }
                                                }
                                                );
                LogUtil.err("uploadedUrl = " + uploadedUrl);
            }
        }.start();
    }

    /**
     * Returns false when decoding runs out of memory or the decoded bitmap is too large in memory;
     * otherwise it may overwrite the file with a recompressed version and returns true.
     */
    private boolean isPictureIsOk(String picturePath) {
        FileInputStream fis = null;
        Bitmap bmp = null;
        try {
            fis = new FileInputStream(new File(picturePath));
            bmp = BitmapFactory.decodeStream(fis);
        }
        catch (OutOfMemoryError e) {
            // too large to decode at all, the same as too large below
            return false;
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
        finally {
            try {
                if (fis != null)
                    fis.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 图片占用内存超过约6.7M视为异常图片，不处理
        if (bmp != null && ((bmp.getRowBytes() * bmp.getHeight()) > 6990506)) {
            return false;
        }
        if (isNeedCompress(bmp)) {
            savePicture(picturePath, compressImage(bmp));
        }
        return true;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and reports whether the result exceeds 100 KB
     * after integer division, e.g. 150000 bytes gives 146 and so needs compression; any exception
     * returns false.
     */
    private boolean isNeedCompress(final Bitmap image) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            if (baos != null) {
                int length = baos.toByteArray().length / 1024;
                if (length > 100) {
                    // 图片质量大于100kb 需要压缩
                    return true;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (baos != null) { // 关闭流操作
                try {
                    baos.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Lowers JPEG quality in steps of 10 until the encoded size is at most 100 KB, then decodes
     * those bytes into a new bitmap.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 质量压缩方法,这里100表示不压缩,把压缩后的数据存放到baos中
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        int options = 100;
        // The first pass re-encodes at quality 100, the same as the initial encode, so real
        // reduction starts at 90 on the second pass; each check measures the previous pass's
        // output.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = null;
        try {
            isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Overwrites the file at picturePath with the bitmap as JPEG at quality 100; errors are
     * printed, and the stream is closed in finally.
     */
    private void savePicture(String picturePath, Bitmap bitmap) {
        FileOutputStream fos = null;
        File file = new File(picturePath);
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set by updateHeadImage and read by update and the upload failure path.
     */
    private Activity activity;
    private ImageView icon;
}
