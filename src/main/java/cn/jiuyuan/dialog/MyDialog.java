/*
 * A progress dialog whose constructor sets a fixed loading message.
 */
package cn.jiuyuan.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** The loading dialog. */
public class MyDialog extends ProgressDialog {
	public MyDialog(Context context) {
		super(context);
		setMessage("正在加载...");
	}
}
