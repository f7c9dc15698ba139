/*
 * Lists the user's stored courses that support grade settings and opens CourseGradeActivity for
 * the one tapped. onCreate takes the stored course list and requests every course's class config.
 * The success callback keeps only courses that have a config entry and course type 1, then
 * refreshes the adapter. An empty result, a null course list or a failed request shows the
 * reminder layout instead. The adapter reports no rows until the config map arrives, and each row
 * draws a cover scaled down to roughly the row height.
 */
package com.syrarel.umooctea.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrarel.common.view.UToast;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.activity.CourseLearnImageActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ImageManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.GenericHeaderView;
import com.syrarel.umooctea.entity.ClassConfig;
import com.syrarel.umooctea.mycourses.manager.ClassManagerTea;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseListGradeActivity extends BaseActivity {

	private ListView mCourseListView;
	private CourseListAdapter mCourseListAdapter;
	private int mCourseListViewItemHeight;
	private GenericHeaderView header;
	private HashMap<String, HashMap<String, Object>> mConfigMap;
	private RelativeLayout remind_course_layout;
	private ImageView remind_imageview;
	private TextView remind_textView;

	private ArrayList<StoreCourse> mStoreCourses = new ArrayList<StoreCourse>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courselist_grade);
		findView();
		// Row height is 60 dp converted to pixels; it is the target used when down-sampling
		// covers.
		mCourseListViewItemHeight = MetrisUtil.dip2Pixel(this, 60);
		header = (GenericHeaderView) this.findViewById(R.id.generic_header_view);
		header.setTitle(R.string.main_menu_item_courselistgrade);
		header.showBackButton();
		// Kept final so the callback can read it when the config request returns.
		final ArrayList<StoreCourse>  courses = ManagerFactory.managerFactory().courseManager().getMyStoreCourses();
				ManagerFactory.managerFactory().classManager()
						.requestCourseClassConfig(new ClassManagerTea.ClassManagerCallback() {
							@Override
							public void onPostScoreLineConfigSuccessed() {
							}

							@Override
							public void onPostScoreLineConfigFailed() {
							}

							@Override
							public void onCoursesRequestSucceed(
									ArrayList<StoreCourse> courses) {

							}

							@Override
							public void onCoursesRequestFail(String tips) {

							}

							@Override
							public void onCourseProgressRequestSucceed(
									ArrayList<Classes> classes) {

							}

							@Override
							public void onCourseProgressRequestFail(
									String tips) {

							}

							@Override
							public void onRequsetCourseClassConfigSuccessed(
									HashMap<String, HashMap<String, Object>> value) {
						
								if (courses!=null) {
									mConfigMap = value;
									for(int i=0;i<courses.size();i++){
										// Config keys are course ids; a course is listed only if
										// it has an entry and its course type is 1.
										if(mConfigMap.containsKey(courses.get(i).getId())){
											if (courses.get(i).getCourseType()==1) {
												mStoreCourses.add(courses.get(i));
											}
										}
										
									}
									// An empty filtered list shows the reminder; otherwise the
									// adapter, now able to count rows, is refreshed.
									if (mStoreCourses.size()==0) {
										remind_course_layout.setVisibility(View.VISIBLE);
									}else{
										mCourseListAdapter.notifyDataSetChanged();
									}
								}else {
									remind_course_layout.setVisibility(View.VISIBLE);
								}
							
							}

							@Override
							public void onRequsetCourseClassConfigFailed() {
								remind_course_layout.setVisibility(View.VISIBLE);
								UToast.makeText(CourseListGradeActivity.this, "请求课程成绩设置失败！请返回重试！",	Toast.LENGTH_LONG)
										.show();
							}

						});

	}

	protected void findView() {

		mCourseListView = (ListView) findViewById(R.id.store_listview);
		remind_course_layout = (RelativeLayout) findViewById(R.id.remind_course_layout);
		remind_imageview = (ImageView) findViewById(R.id.remind_imageview);
		remind_textView = (TextView) findViewById(R.id.textView1);

		// The reminder stays hidden until the config request reports a result.
		remind_course_layout.setVisibility(View.GONE);
		remind_imageview.setImageResource(R.drawable.remind_img_myyh);
		remind_textView.setText("您的课程暂不支持进行成绩设置");
		mCourseListAdapter = new CourseListAdapter();
		mCourseListView.setAdapter(mCourseListAdapter);
		mCourseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Intent i = new Intent(CourseListGradeActivity.this,CourseGradeActivity.class);
					// The clicked position indexes mStoreCourses directly, matching the order the
					// adapter draws.
					i.putExtra("courseid", mStoreCourses.get(position).getId());
					startActivity(i);
			}
		});
	}

	class CourseListAdapter extends BaseAdapter {
		public int getCount() {
			// This returns 0 until mConfigMap is set by the success callback, so no row is drawn
			// from a partly built list.
			if (mStoreCourses != null && mConfigMap != null) {
				return mStoreCourses.size();
			}
			return 0;
		}

		public Object getItem(int position) {
			// The position itself stands in for the item; rows read mStoreCourses directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			CourseGradeListItemView itemView;
			// Recycled rows are reused, and setCourse rebinds them, so any state tied to the
			// previous course must be replaced there.
			if (convertView == null) {
				itemView = new CourseGradeListItemView(
						CourseListGradeActivity.this);
			} else {
				itemView = (CourseGradeListItemView) convertView;
			}
			itemView.setCourse(mStoreCourses.get(position));
			return itemView;
		}
	}

	class CourseGradeListItemView extends LinearLayout {
		private ImageView mCourseCoverImage;
		private TextView mCourseTitle;
		private Context mContext;
		private StoreCourse mStoreCourse;

		public CourseGradeListItemView(Context context) {
			super(context);
			mContext = context;
			createView();
		}

		private void createView() {
			ViewUtil.inflate(mContext, this, R.layout.course_grade_list_item);
			mCourseCoverImage = (ImageView) findViewById(R.id.coursecover_imageview);
			mCourseTitle = (TextView) findViewById(R.id.course_title_textview);
			mCourseCoverImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext,
							CourseLearnImageActivity.class);
					// This uses the same cover choice as setCourse: a status-3 course with an
					// embedded course sends that course's cover; otherwise the store cover is
					// sent.
					if (mStoreCourse.getStatus() == 3
							&& mStoreCourse.getCourse() != null) {
						i.putExtra("CourseLearnImageActivityImageString",
								mStoreCourse.getCourse().getCover());
					} else {
						i.putExtra("CourseLearnImageActivityImageString",
								mStoreCourse.getCover());
					}
					startActivity(i);
				}
			});
		}

		public void setCourse(StoreCourse storecourse) {
			mStoreCourse = storecourse;
			// For status 3 with an embedded course, the cover is read as a local file path;
			// otherwise it is fetched by URL.
			if (storecourse.getStatus() == 3
					&& storecourse.getCourse() != null) {
				updateIconViewWithPath(storecourse.getCourse().getCover());
			} else {
				updateIconViewWithUrl(storecourse.getCover());
			}
			mCourseTitle.setText(storecourse.getTitle());
			if (mConfigMap.containsKey(storecourse.getId())) {
				int level = (Integer) mConfigMap.get(storecourse.getId()).get(
						"level");
				ClassConfig classconfigs = ((ArrayList<ClassConfig>) mConfigMap
						.get(storecourse.getId()).get("classconfigs"))
						.get(0);
			}
		}

		private void updateIconViewWithUrl(String imageUrl) {
			ImageManager imageManager = ManagerFactory.managerFactory()
					.imageManager();

			// The returned bytes are shown at once, and bytes delivered later through the callback
			// are shown again while the row still shows this course. Null or empty bytes give the
			// blank image.
			final StoreCourse requestedCourse = mStoreCourse;
			byte[] bytes = imageManager.loadImageData(imageUrl,
					new ImageManager.IImageLoadCallback() {
						public void imageBytesLoaded(String imageUrl,
								byte[] imageBytes) {
							// The course is compared by identity, so a callback arriving after the
							// row was recycled for another course is dropped.
							if (requestedCourse == mStoreCourse) {
								updateIconWithByte(imageBytes);
							}
						}
					});

			updateIconWithByte(bytes);
		}

		private void updateIconWithByte(byte[] bytes) {
			if (bytes != null && bytes.length != 0) {
				// The first decode only reads the bounds into preOption, so the size is known
				// before any bitmap memory is allocated.
				BitmapFactory.Options preOption = new BitmapFactory.Options();
				preOption.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, preOption);

				int heightExpected = MetrisUtil.dip2Pixel(mContext,
						mCourseListViewItemHeight);

				int heightActual = preOption.outHeight;
				int scale = 1;

				// The sample size doubles while half the height still reaches the target. With a
				// target of 180 and an image 800 high: 800 becomes 400 (scale 2), then 200 (scale
				// 4), and 100 is below 180, so the cover decodes at scale 4, about 200 high.
				while (heightActual / 2 >= heightExpected) {
					heightActual = heightActual / 2;
					scale = scale * 2;
				}

				BitmapFactory.Options postOption = new BitmapFactory.Options();
				// inSampleSize is always a power of two here, built by the loop above.
				postOption.inSampleSize = scale;
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length, postOption);
				mCourseCoverImage.setImageBitmap(bitmap);
				Animation fadeInAnimation = AnimationUtils.loadAnimation(
						mContext, android.R.anim.fade_in);
				mCourseCoverImage.startAnimation(fadeInAnimation);
			} else {
				mCourseCoverImage.setImageResource(R.drawable.generic_blank);
			}

		}

		private void updateIconViewWithPath(String imagePath) {

			BitmapFactory.Options preOption = new BitmapFactory.Options();
			preOption.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, preOption);

			// A bounds height of 0 falls back to the blank image instead of a full decode.
			if (preOption.outHeight != 0) {
				int heightExpected = MetrisUtil.dip2Pixel(mContext,
						mCourseListViewItemHeight);
				int heightActual = preOption.outHeight;
				int scale = 1;

				while (heightActual / 2 >= heightExpected) {
					heightActual = heightActual / 2;
					scale = scale * 2;
				}

				BitmapFactory.Options postOption = new BitmapFactory.Options();
				postOption.inSampleSize = scale;

				Bitmap bitmap = BitmapFactory.decodeFile(imagePath, postOption);
				mCourseCoverImage.setImageBitmap(bitmap);
				Animation fadeInAnimation = AnimationUtils.loadAnimation(
						mContext, android.R.anim.fade_in);
				mCourseCoverImage.startAnimation(fadeInAnimation);
			} else {
				mCourseCoverImage.setImageResource(R.drawable.generic_blank);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen redraws the rows, so cover and title bindings are refreshed.
		mCourseListAdapter.notifyDataSetChanged();
	}
}
