/*
 * One photo slot: a Fresco SimpleDraweeView fills the frame, a delete icon sits in the top end
 * corner, and the slot has a fixed background colour. setItemBean keeps the image and the delete
 * icon in step with the bean, so an empty slot shows neither a picture nor a delete button.
 */
package com.ralmedex.chahotvest.view.ablumview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.bean.ShowImageToBean;
import com.ralmedex.chahotvest.dialog.AppHelperKt;

/**
 * One photo slot of a DraggableSquareView; status is its place in the grid, itemBean its photo
 * (null while empty).
 */
public class DraggableItemView extends FrameLayout {
    /**
     * Index of this slot in the grid, fixed at construction.
     */
    private final int status;
    private final SimpleDraweeView image;
    /**
     * Package-private so the grid view in this package can attach its delete click handler.
     */
    final ImageView delete;
    private ShowImageToBean itemBean;

    public DraggableItemView(Context context, int status) {
        super(context);
        this.status = status;
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_EDEDED));
        image = new SimpleDraweeView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        delete = new ImageView(context);
        delete.setImageResource(android.R.drawable.ic_delete);
        addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        // Every slot starts empty, which also hides the delete icon.
        setItemBean(null);
    }

    public int getStatus() {
        return status;
    }

    public ShowImageToBean getItemBean() {
        return itemBean;
    }

    public void setItemBean(ShowImageToBean itemBean) {
        this.itemBean = itemBean;
        // The image address comes from AppHelperKt.joinCutSourcePath, given this view, the bean's
        // image and 300. A null bean clears the image.
        image.setImageURI(itemBean == null ? null : AppHelperKt.joinCutSourcePath(this, itemBean.getImage(), 300));
        delete.setVisibility(itemBean == null ? GONE : VISIBLE);
    }
}
