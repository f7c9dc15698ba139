package com.syrarel.chat.model.message;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrarel.chat.adapters.ChatAdapter;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;

/**
 * A picture message.
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * A message with the picture at path; isOri asks to send the original rather than a smaller
     * copy, which the IM service decides.
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        if (isOri) {
            elem.setLevel(0);
        }
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels / 2);
        getBubbleView(holder).addView(imageView);
        Glide.with(context).load(((TIMImageElem) message.getElement(0)).getPath()).into(imageView);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }
}
