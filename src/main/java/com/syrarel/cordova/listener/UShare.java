/*
 * Shares a link from the page. The share action reads title, summary, image_url, target_url and
 * type from a JSON object and checks that QQ or WeChat is installed for the types that need it. It
 * then dispatches to copy-to-clipboard, QQ friend, QQ Zone, WeChat friend or WeChat Moments, and a
 * missing client is reported to the page with error code 1. QQ shares are built as a Bundle and
 * sent on the UI thread through the application's Tencent instance, with toasts for success, error
 * and cancel. WeChat shares build a webpage message with a bundled thumbnail and send it through
 * the application's WeChat API, after registering a handler that shows a toast chosen by the
 * response code.
 */
package com.syrarel.cordova.listener;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.syrarel.common.view.UToast;
import com.syrarel.core.utils.PackageUtils;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.ToastUtil;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;

public class UShare extends BaseCordovaListener {
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        final JSONObject jsonObject;

        // A JSON error on the first argument returns false, and so does a null object.
        try {
            jsonObject = args.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (jsonObject == null) {
            return false;
        }

        if ("share".equals(action)) {

            String title = JsonUtil.getString(jsonObject, "title");
            String summary = JsonUtil.getString(jsonObject, "summary");
            String imageUrl = JsonUtil.getString(jsonObject, "image_url");
            String shareUrl = JsonUtil.getString(jsonObject, "target_url");
            String shareType = JsonUtil.getString(jsonObject, "type");
            // Types 2 and 3 need the QQ client and types 4 and 5 need WeChat. When the client is
            // missing, the page gets error(1) and execution continues to the base class instead of
            // returning true.
            if (("3".equals(shareType) || "2".equals(shareType)) && !PackageUtils.isQQClientAvailable(cordova.getActivity())) {
                callbackContext.error(1);
            } else if (("4".equals(shareType) || "5".equals(shareType)) && !PackageUtils.isWeixinAvilible(cordova.getActivity())) {
                callbackContext.error(1);
            } else {
                this.share(title, summary, shareUrl, imageUrl, shareType);
                return true;
            }
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * @param type 1 为复制到剪贴板  2 为qq好友 3 为qq空间 4 为微信好友 5 为微信朋友圈
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void share(String title, String summary, String shareUrl, String imageUrl, String type) {
        if ("1".equals(type)) {
            // Only the target URL goes to the clipboard; title, summary and image are not used for
            // this type.
            ClipboardManager clip = (ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器
            clip.setText(shareUrl);

            // The confirmation toast is handed to runUi from the base class.
            runUi(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    ToastUtil.showToast(cordova.getActivity(), R.string.hint_copy_to_clipboard);
                    return false;
                }
            });
        } else if ("2".equals(type)) {
            shareToQQ(title, summary, shareUrl, imageUrl);
        } else if ("3".equals(type)) {
            shareToQQZone(title, summary, shareUrl, imageUrl);
        } else if ("4".equals(type)) {
            shareToWechat(title, summary, shareUrl, imageUrl);
        } else if ("5".equals(type)) {
            shareToWechatMoments(title, summary, shareUrl, imageUrl);
        }
    }

    /**
     * The Bundle carries the URL, title, a single image URL and the summary. It also carries an
     * app name from resources and an appid value built by appending the Tencent app id to the
     * app_name string.
     */
    private void shareToQQ(String title, String summary, String shareUrl, String imageUrl) {
        final Bundle bundle = new Bundle();
        bundle.putString("targetUrl", shareUrl);
        bundle.putString("title", title);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("summary", summary);
        bundle.putString("appName", ResourceUtils.getString(LEIApplication.getInstance(), R.string.text_back_umooc));
        bundle.putString("appid", LEIApplication.getInstance().getResources().getString(com.jifeng.okhttp.R.string.app_name) + LEIApplication.getInstance().getTencent().getAppId());
        // The QQ call and its listener's toasts run on the UI thread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LEIApplication.getInstance().getTencent().shareToQQ(cordova.getActivity(), bundle, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        UToast.makeText(cordova.getActivity(), R.string.warning_share_qq_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(UiError uiError) {
                        UToast.makeText(cordova.getActivity(), R.string.warning_share_qq_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        UToast.makeText(cordova.getActivity(), R.string.warning_share_qq_cancel, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Works like shareToQQ, except that QQ Zone takes its image as a list, which here holds only
     * the one imageUrl.
     */
    private void shareToQQZone(String title, String summary, String shareUrl, String imageUrl) {
        final Bundle bundle = new Bundle();
        bundle.putString("targetUrl", shareUrl);
        bundle.putString("title", title);
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(imageUrl);
        bundle.putStringArrayList("imageUrl", imageList);
        bundle.putString("summary", summary);

        bundle.putString("appName", ResourceUtils.getString(LEIApplication.getInstance(), R.string.text_back_umooc));
        bundle.putString("appid", LEIApplication.getInstance().getResources().getString(com.jifeng.okhttp.R.string.app_name) + LEIApplication.getInstance().getTencent().getAppId());
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LEIApplication.getInstance().getTencent().shareToQzone(cordova.getActivity(), bundle, new IUiListener() {

                    @Override
                    public void onComplete(Object o) {
                        UToast.makeText(cordova.getActivity(), R.string.warning_share_qqzone_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(UiError uiError) {
                        UToast.makeText(cordova.getActivity(), R.string.warning_share_qqzone_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        UToast.makeText(cordova.getActivity(), R.string.warning_share_qqzone_cancel, Toast.LENGTH_SHORT).show();
                    }

                });
            }
        });
    }

    /**
     * Sends the link to a WeChat friend as a webpage message. The thumbnail always comes from the
     * bundled share_icon drawable compressed by ImageUtil, so imageUrl takes no part.
     */
    private void shareToWechat(String title, String summary, String shareUrl, String imageUrl) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = summary;
        Bitmap bmp = BitmapFactory.decodeResource(cordova.getActivity().getResources(), R.drawable.share_icon);
        msg.thumbData = ImageUtil.compressBitmap(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // The transaction id is webpage followed by the current time in milliseconds, so requests
        // made in different milliseconds get different ids.
        req.transaction = buildTraction("webpage");
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // The handler is registered against the activity's current intent before the request is
        // sent. Its onResp shows a toast for success, user cancel or auth denied; any other code
        // shows nothing.
        LEIApplication.getInstance().getWxapi().handleIntent(cordova.getActivity().getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                LogUtil.err("onReq");
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.err("onResp");
                System.out.println("================onResp=================");
                baseResp.getType();
                int errorCode = baseResp.errCode;
                switch (errorCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        UToast.makeText(cordova.getActivity(), R.string.warning_share_wx_success, Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        UToast.makeText(cordova.getActivity(), R.string.warning_share_wx_cancel, Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        UToast.makeText(cordova.getActivity(), R.string.warning_share_wx_fail, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        LEIApplication.getInstance().getWxapi().sendReq(req);
    }

    /**
     * Same steps as shareToWechat, but it targets WeChat Moments, uses weburl as the transaction
     * prefix and has its own toast strings.
     */
    private void shareToWechatMoments(String title, String summary, String shareUrl, String imageUrl) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = summary;
        Bitmap bmp = BitmapFactory.decodeResource(cordova.getActivity().getResources(), R.drawable.share_icon);
        msg.thumbData = ImageUtil.compressBitmap(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = buildTraction("weburl");
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        LEIApplication.getInstance().getWxapi().handleIntent(cordova.getActivity().getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                LogUtil.err("onReq");
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.err("onResp");
                System.out.println("================onResp=================");
                baseResp.getType();
                int errorCode = baseResp.errCode;
                switch (errorCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        UToast.makeText(cordova.getActivity(), R.string.warning_share_wxq_success, Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        UToast.makeText(cordova.getActivity(), R.string.warning_share_wxq_cancel, Toast.LENGTH_SHORT).show();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        UToast.makeText(cordova.getActivity(), R.string.warning_share_wxq_fail, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        LEIApplication.getInstance().getWxapi().sendReq(req);
    }

    /**
     * With a null prefix the id is just the millisecond digits; otherwise it is the prefix with
     * the digits appended.
     */
    private String buildTraction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
