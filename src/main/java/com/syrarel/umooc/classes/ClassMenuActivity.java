/*
 * A small menu screen with two actions: joining a class through a web page and opening the
 * archived-class list. Each action records an analytics event, starts its screen and finishes the
 * menu. Lifting a finger on the menu outside its buttons also closes it.
 */
package com.syrarel.umooc.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.util.UmengRecordUtil;

public class ClassMenuActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_menu);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches reach onTouchEvent only when no child view consumed them, so releasing anywhere
		// outside the buttons finishes the menu.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finish();
		}
		return super.onTouchEvent(event);
	}

	public void joinClass(View view) {
		UmengRecordUtil.getInstance().startRecord("JOIN_CLASS");
		Intent intent = new Intent(getBaseContext(), WebActivity.class);
		// The join page receives isMobile=true and the account token from BaseActivity's mAccount
		// as query parameters.
		intent.putExtra("weburl",
				"http://apps.campus.example//views/jsp/joinClass.jsp" + "?"
						+ "isMobile=true" +
						"&token="
						+ mAccount.getToken());
		intent.putExtra("notitle", "notitle");
		startActivityForResult(intent, 20);
		finish();
	}

	public void archiveClass(View view) {
		UmengRecordUtil.getInstance().startRecord("ARCHIVECLASS");
		Intent intent = new Intent(getBaseContext(), ArchiveClassActivity.class);
		startActivity(intent);
		finish();
	}

}
