/*
 * Shows one grouping result: reads a group id from the launching intent, fetches that group's
 * detail through GroupManager, and fills the name, the subgroup count and a list adapter. A
 * loading page covers the screen until the data arrives or the request fails. The edit button
 * opens a rename dialog that validates each keystroke into the agreepass flag. Confirming sends
 * the new name through GroupManager, and the name label changes only after success is reported.
 */
package com.syrarel.umooctea.group.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooctea.group.manager.GroupManager;
import com.syrarel.umooctea.group.model.GroupModel;
import com.syrarel.umooctea.group.ui.adapter.EndGroupAdapter;
import com.syrarel.umooctea.group.ui.view.LoadingPage;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EndGroupActivity extends BaseActivity {
	private ImageButton back_view;
	private TextView left_text;
	private TextView title;
	private TextView createName;
	private TextView groupCun;
	private TextView avePer;
	private ListView groupListView;
	private ImageButton modifyBt;
	private EditText input_text;
	private LoadingPage loadingView;
	private EndGroupAdapter endGroupAdapter;
	public GroupModel mGroupModel;
    /**
     * True only while the dialog text matches the name pattern; reset to false each time the
     * dialog opens and set only by the text watcher.
     */
    private boolean agreepass;
    /**
     * Group shown and renamed; -1 when the intent has no "groupID" extra, and that value is still
     * sent with the request.
     */
    private int groupID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end_group);
		findView();
		initData();
	}

	protected void findView() {
		back_view = (ImageButton) findViewById(R.id.ib_leftview);
		left_text = (TextView) findViewById(R.id.title_lefttext);
		title = (TextView) findViewById(R.id.tv_midtext);
		createName = (TextView) findViewById(R.id.create_time);
		groupCun = (TextView) findViewById(R.id.groupcun);
		avePer = (TextView) findViewById(R.id.average_count);
		modifyBt = (ImageButton) findViewById(R.id.modifybutton);
		groupListView = (ListView) findViewById(R.id.group_listview);

		back_view.setOnClickListener(this);
		left_text.setOnClickListener(this);
		modifyBt.setOnClickListener(this);
		loadingView = (LoadingPage) findViewById(R.id.loadpager);
		loadingView.setEmpText("没有分组信息!");
		// The loading state stays until getGroup's callback either hides the page or switches it
		// to the finished state, which then shows the empty text set just above.
		loadingView.showPagerView(LoadingPage.LOADING);
       
	}

	protected void initData() {

		title.setText("分组结果");
		left_text.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.main_color));
		left_text.setTextSize(14);
		String fromActivity = getIntent().getStringExtra("fromActivity");
		// The match ignores case, so "CREATE" also counts. A screen reached this way gets a text
		// button in place of the back arrow, though onClick closes the activity for both.
		if (fromActivity != null && "create".equalsIgnoreCase(fromActivity)) {
			back_view.setVisibility(View.GONE);
			left_text.setVisibility(View.VISIBLE);
			left_text.setText("完成");
		} else {
			back_view.setVisibility(View.VISIBLE);
			left_text.setVisibility(View.GONE);
			back_view.setImageResource(R.drawable.public_title_backview);

		}
		groupID = getIntent().getIntExtra("groupID", -1);
		getGroup();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifybutton:
			showDialog();
			break;
		case R.id.ib_leftview:
			finish();
			break;
		case R.id.title_lefttext:
			finish();
			break;
		}
	}

	private void showDialog() {
		final Dialog dialog = CommonUtils.getDialog(EndGroupActivity.this,
				R.layout.endgroup_dialog);
		input_text = (EditText) dialog.findViewById(R.id.input_text);
		// The original name is captured once, so the confirm handler can tell an untouched name
		// from an invalid edit.
		final String trim = createName.getText().toString().trim();
		input_text.setText(trim);
		input_text.setSelection(trim.length());
		final TextView warn_text = (TextView) dialog
				.findViewById(R.id.guide_text);
		// setText above runs before the watcher is attached, so the prefilled name is never
		// validated and confirm starts out as not passing.
		agreepass = false;
		input_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					input_text
							.setBackgroundResource(R.drawable.input_bar_bg_active);
				} else {
					input_text
							.setBackgroundResource(R.drawable.input_bar_bg_normal);
				}
			}
		});

		input_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Input is trimmed first, so outer spaces do not count toward the 2 to 40 length:
				// " a " trims to one character and fails, while "ab" passes.
				String inp = s.toString().trim();
				String regex = "^[ ：\\:\\－\\-\\w]{2,40}$"; // 大小写字母,数字,中文字符,:：-
				Pattern pattern = Pattern.compile(regex);
				Matcher m = pattern.matcher(inp);
				if (!m.find()) {
					warn_text.setVisibility(View.VISIBLE);
					warn_text.setText("名称只能含:中英文,数字,空格 : - _");
					agreepass = false;
				} else {
					warn_text.setVisibility(View.GONE);
					agreepass = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		dialog.findViewById(R.id.cancel_text).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
		dialog.findViewById(R.id.confirm_text).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// There are three outcomes. Valid text triggers the rename. Invalid text
						// equal to the original, as when confirm is pressed without typing, just
						// closes the dialog. Any other invalid text keeps the dialog open and
						// shows a toast.
						if (agreepass) {
							CommonUtils.showLoadingDialog(EndGroupActivity.this);
							updateGroupName(groupID, input_text.getText().toString().trim());
							dialog.dismiss();

						} else {
							if (!trim.equals(input_text.getText().toString()
									.trim())) {
								ToastUtil.showToast(EndGroupActivity.this,
										"输入的名称不符合要求,请重新填写!");
							} else {
								dialog.dismiss();
							}
						}

					}
				});
		dialog.show();
		CommonUtils.showSoftKeyboard(input_text);
	}

	// 修改分组名称
	public void updateGroupName(int groupID, final String groupName) {
		GroupManager manager = new GroupManager(EndGroupActivity.this);
		manager.updateGroup(groupID, groupName, new GroupManager.GroupManagerCallback() {

			@Override
			public void updateGroupSuccessed() {
				// Both outcomes dismiss the static CommonUtils.dialog, pairing with the
				// showLoadingDialog call made before the request. Because the label changes only
				// here, a failed rename leaves the old name on screen.
				CommonUtils.dialog.dismiss();
				createName.setText(groupName);
			}

			@Override
			public void onGetFailed(String msg) {
				CommonUtils.dialog.dismiss();
				String message =null;
				// A null or empty server message falls back to a fixed failure text.
				if (msg == null || msg.equals("")) {
					message =  "名称修改失败!";
				}
				else{
					message = msg;
				}
				ToastUtil.showToast(EndGroupActivity.this, "" + message);

			}

			@Override
			public void createGroupSuccessed(int groupID) {

			}

			@Override
			public void requestGroupModelSuccessed(GroupModel groupModel) {

			}

			@Override
			public void requestGroupModelsSuccessed(
					ArrayList<GroupModel> groupModels) {

			}
		});

	}

	public void getGroup() {
		GroupManager manager = new GroupManager(this);
		manager.getGroupDetail(groupID, new GroupManager.GroupManagerCallback() {
			@Override
			public void createGroupSuccessed(int groupID) {

			}

			@Override
			public void updateGroupSuccessed() {

			}

			@Override
			public void requestGroupModelSuccessed(GroupModel groupModel) {
				// The subgroup count is the size of getGroupUserses(), and that same list backs
				// the adapter, so the label and the rows come from one list.
				loadingView.setVisibility(View.GONE);
				mGroupModel = groupModel;
				createName.setText(mGroupModel.getGroupName());
				groupCun.setText("共分" + mGroupModel.getGroupUserses().size()
						+ "组");
				endGroupAdapter = new EndGroupAdapter(EndGroupActivity.this,
						mGroupModel.getGroupUserses());
				groupListView.setAdapter(endGroupAdapter);
			}

			@Override
			public void requestGroupModelsSuccessed(
					ArrayList<GroupModel> groupModels) {

			}

			@Override
			public void onGetFailed(String msg) {
				// On failure the loading page stays visible and switches to its finished state,
				// which shows the empty text set in findView.
				showLoadPager(LoadingPage.LOADFINISH);
			}
		});
	}

	public void showLoadPager(int state) {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showPagerView(state);
	}

}
