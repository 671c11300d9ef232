// Stand-in for NiceDialog (com.shehuan.nicedialog.ViewConvertListener): binds the dialog's views.
package com.shehuan.nicedialog;

public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
