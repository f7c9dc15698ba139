/*
 * Shows a full-size list whose first row holds the chosen question scope and whose later rows hold
 * question type titles. loadData fetches scope and type tags once through QuestionManager and
 * shows a loading dialog until a callback arrives. The callback fills mLevelArray and
 * typeListData. Tapping row 0 opens a single-choice dialog over mLevelArray. A new choice goes
 * through onQuestionScopeChange, which rewrites row 0 and refreshes the adapter. mLevelArray
 * exists only after a successful load, and row 0 exists only after that too.
 */
package com.syrarel.umooc.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.manager.QuestionManager;
import com.syrarel.umooc.model.Question;
import com.syrarel.umooc.model.QuestionTag;
import com.syrarel.umooc.util.ViewUtil;
import com.mivatro.uilib.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class QuestionPracticeView extends RelativeLayout {

	private Context mContext;

	private String[] mLevelArray;

	private Dialog loadDialog;

	private ListView mQuestionTypeListView;
	private QuestionTypeListAdapter mQuestionTypeListAdapter;
	private List<String> typeListData;

	/**
	 * Index into mLevelArray of the current scope. It is set to 0 on load and is used as the
	 * checked item of the scope dialog.
	 */
	private int mCurrentSelected;

	private AlertDialog.Builder builder;

	private final String QUESTION_PREFIX = "题目范围: ";

	private List<QuestionTag> mQuestionScope;

	private List<QuestionTag> mQuestionType;

	public QuestionPracticeView(Context context) {
		super(context);
		mContext = context;

		initView();
	}

	public QuestionPracticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		initView();
	}

	/**
	 * Renders typeListData. Row 0 is styled as a dropdown header with a right-hand arrow, and
	 * every other row gets a larger text size.
	 */
	class QuestionTypeListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return typeListData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, because convertView is never reused.
			View view = ViewUtil.inflate(mContext, null,
					R.layout.question_type_item_layout);

			TextView titleText = (TextView) view.findViewById(R.id.textView1);
			titleText.setText(typeListData.get(position));

			if (position == 0) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_down);
				// 调用setBounds方法
				drawable.setBounds(0, 0, drawable.getMinimumWidth() + 10,
						drawable.getMinimumHeight() + 10);
				// 调用setCompoundDrawables时，必须调用drawable.setBounds(),否则图片不显示
				titleText.setCompoundDrawables(null, null, drawable, null);
			} else {
				titleText.setTextSize(18);
			}

			return view;
		}

	}

	/**
	 * Replaces row 0 with QUESTION_PREFIX plus the scope title. It needs typeListData to be
	 * non-empty and selected to be a valid mLevelArray index. For example, with scopes {"A","B"}
	 * and selected 1, row 0 becomes QUESTION_PREFIX + "B".
	 */
	private void onQuestionScopeChange(int selected) {

		typeListData.remove(0);
		typeListData.add(0, QUESTION_PREFIX + mLevelArray[selected]);

		if (mQuestionTypeListAdapter != null) {
			mQuestionTypeListAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {

		typeListData = new ArrayList<String>();

		if (loadDialog == null) {
			loadDialog = new MyDialog(mContext, R.style.myDialogTheme,
					ViewUtil.inflate(mContext, null,
							R.layout.commen_load_layout));
		}

		mQuestionTypeListView = new ListView(mContext);
		mQuestionTypeListView.setDrawingCacheEnabled(false);
		mQuestionTypeListView.setCacheColorHint(getResources().getColor(
				R.color.black));
		mQuestionTypeListView.setDivider(getResources().getDrawable(
				R.color.gray_line));
		mQuestionTypeListView.setDividerHeight(2);
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mQuestionTypeListView.setLayoutParams(params);

		mQuestionTypeListAdapter = new QuestionTypeListAdapter();
		mQuestionTypeListView.setAdapter(mQuestionTypeListAdapter);

		mQuestionTypeListView
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View pView, int index, long id) {

						if (index == 0) {
							// The builder is made once and reused. Each tap sets the items and the
							// checked index again, then shows a new dialog.
							if (builder == null) {
								builder = new AlertDialog.Builder(mContext);
								builder.setTitle("请选择题目范围");
							}

							builder.setSingleChoiceItems(mLevelArray,
									mCurrentSelected,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialogInterface,
												int which) {
											// 在这里获取用户选择的项的Id

											dialogInterface.dismiss();

											// Picking the scope that is already selected only
											// closes the dialog, so the list is not rebuilt.
											if (mCurrentSelected != which) {
												mCurrentSelected = which;

												onQuestionScopeChange(which);
											}
										}
									});

							builder.create().show();
						}

					}
				});

		addView(mQuestionTypeListView);

	}

	public void loadData() {

		// Fetches only while no scopes are held, so later calls after a non-empty result do
		// nothing.
		if (mQuestionScope == null || mQuestionScope.size() <= 0) {

			loadDialog.show();

			QuestionManager qm = ManagerFactory.managerFactory()
					.getQuestionManager();

			qm.queryQuestionScope(new QuestionManager.QuestionManagerCallback() {

				@Override
				public void onQuestionsRequestSucceed(ArrayList<Question> questions) {

				}

				@Override
				public void onQuestionsRequestFail(String ret) {
					// On failure only the loading dialog is closed. The list stays empty, and a
					// later loadData call fetches again.
					loadDialog.dismiss();
				}

				@Override
				public void onQuestionTypesSuccessed(List<QuestionTag> questionTags) {

				}

				@Override
				public void onQuestionTagsRequestSuccessed(
						List<QuestionTag> scoreTags,
						List<QuestionTag> typeTags) {
					mQuestionScope = scoreTags;
					mQuestionType = typeTags;
					mLevelArray = new String[mQuestionScope.size()];

					for (int i = 0; i < mQuestionScope.size(); i++) {
						mLevelArray[i] = mQuestionScope.get(i).getTitle();
					}

					// An empty scope list adds no rows. Because mQuestionScope is then empty, the
					// next loadData call fetches again.
					if (mLevelArray.length == 0) {
						loadDialog.dismiss();
						return;
					}

					// 默认题目范围选择第一个
					mCurrentSelected = 0;

					// Row 0 is added here as the bare title, and onQuestionScopeChange then
					// rewrites it with the prefix. For example, scopes {"A"} and types {"X","Y"}
					// give rows ["A","X","Y"], which then become [QUESTION_PREFIX+"A","X","Y"].
					typeListData.add(mLevelArray[mCurrentSelected]);
					for (int i = 0; i < mQuestionType.size(); i++) {
						typeListData.add(mQuestionType.get(i).getTitle());
					}

					onQuestionScopeChange(mCurrentSelected);

					loadDialog.dismiss();

				}
			});
		}
	}
}
