/*
 * Renders one row of the lesson-clearing screen for a single lesson section and drives that
 * section's download or deletion. setLesson binds a section, sets the row's widgets from the
 * section's status, and attaches this view as the callback of the download manager pooled under
 * the key "lessonId-sectionId". Clicks either pause or resume the download through the manager and
 * its pool, or delete the section's files after confirmation. Manager callbacks update progress,
 * show the size or reset the status, and each outcome asks the hosting LessonsClearActivity to
 * refresh, so the context must be that activity.
 */
package com.syrarel.umooc.course.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.common.view.DownloadButton;
import com.syrarel.umooc.R;
import com.syrarel.umooc.course.activity.LessonsClearActivity;
import com.syrarel.umooc.course.manager.LessonPageManager;
import com.syrarel.umooc.course.manager.LessonPageManagerPool;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.ViewUtil;

import java.io.File;
import java.util.Iterator;

public class LessonClearListItemView extends LinearLayout implements View.OnClickListener, LessonPageManager.LessonPageManagerCallback{
	
	private Context mContext;
	private DownloadButton downLoadButton; 
	private TextView lessnTitle;
	private TextView lesson_size;
	private ImageView clear_lesson;
	private Lesson lesson;
	private LessonSection lessonSection;
	private String size;
	private Iterator iterator;
	private LessonPageManager lessonPageManager;
	private LessonPageManagerPool lessonPageManagerPool;
	private String lessonDownloadKey;
	public LessonClearListItemView(Context context) {
		super(context);
		mContext = context;
		ViewUtil.inflate(context, this, R.layout.activity_lessons_clear_item);
		downLoadButton = (DownloadButton)findViewById(R.id.download_progress_btn);
		downLoadButton.setProgressBackGound(R.drawable.lesson_download_white_bg);
		lessnTitle = (TextView)findViewById(R.id.lesson_title); 
		lesson_size = (TextView)findViewById(R.id.lesson_size);
		clear_lesson = (ImageView)findViewById(R.id.clear_lesson);
		clear_lesson.setOnClickListener(this);
		downLoadButton.setOnClickListener(this);
	}
	
	public void setLesson(Lesson lesson, LessonSection lessonSection, Context context){
		
		// Rows are recycled. When a manager is still attached and the new section has a different
		// key, that manager gets a callback bound to the old section, so its later events refresh
		// the screen instead of updating this row.
		if(lessonPageManager != null && !String.format("%s-%s", lesson.getId(), lessonSection.getId()).equals(lessonDownloadKey)){
			lessonPageManager.setmLessonManagerCallback(detachedCallback(this.lessonSection));
		}
		this.lessonSection = lessonSection;
		this.lesson = lesson;
		// For lesson id 7 and section id 3 the key is "7-3". It names this section's manager in
		// the pool.
		lessonDownloadKey = String.format("%s-%s", this.lesson.getId(), lessonSection.getId());
		this.mContext = context;
		lessnTitle.setText(lessonSection.getTitle());

		lesson_size.setVisibility(View.VISIBLE);
		clear_lesson.setVisibility(View.VISIBLE);
		downLoadButton.setVisibility(View.GONE);
		// Resets the widgets to the idle look before the status switch changes them.
		downLoadButton.setProgress(0);
		
		lessonPageManagerPool = ManagerFactory.managerFactory().lessonPageManagerPool();
		lessonPageManager = lessonPageManagerPool.getLessonPageManager(lessonDownloadKey);
		
		// status: 1 finished, 2 downloading, 3 paused, 4 waiting
		switch(lessonSection.getStatus()){
		
			case 1:
				downLoadFinish();
			break;

			case 2:
				lesson_size.setVisibility(View.INVISIBLE);
				clear_lesson.setVisibility(View.GONE);
				// The download button appears and progress updates arrive only if the pool still
				// holds a manager for this key.
				if(lessonPageManager != null){
			
					lessonPageManager.setmLessonManagerCallback(this);
					downLoadButton.setVisibility(View.VISIBLE);
					downLoadButton.startDownload();
				}
			break;

			case 3:
				lesson_size.setVisibility(View.INVISIBLE);
				clear_lesson.setVisibility(View.GONE);
				downLoadButton.setVisibility(View.VISIBLE);
				downLoadButton.pauseDownload();
			break;

			case 4:
				lesson_size.setVisibility(View.INVISIBLE);
				clear_lesson.setVisibility(View.GONE);
				downLoadButton.setVisibility(View.VISIBLE);
				downLoadButton.setDownloadWait();
			break;
		}
	}
	
	public void downLoadFinish(){
		lesson_size.setVisibility(View.VISIBLE);
		lesson_size.setText(FileUtil.getFileSize(lessonSection.getDownloadedSize()));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_progress_btn:
			// Pausing also pauses the whole pool and drops the reference, so a later resume goes
			// through download() again.
			if(lessonSection.getStatus() == 2){
				downLoadButton.pauseDownload();
				if(lessonPageManager != null){
					lessonPageManager.pause();
					lessonPageManagerPool.pauseLoading();
					lessonPageManager = null;
				}
			}else if(lessonSection.getStatus() == 3){
	
				downLoadButton.startDownload();
				download();
				((LessonsClearActivity) mContext).onRefresh();
				
			}
			break;
		case R.id.clear_lesson:
			Dialog dlg = CommonUtils.getDialog((LessonsClearActivity)mContext);
			TextView titleView = (TextView) dlg.findViewById(R.id.forward_name);
			titleView.setText(R.string.hint_confirm_delete_offline_course);
			TextView confirmBtn = (TextView) dlg.findViewById(R.id.forward_confirm);
			confirmBtn.setText(R.string.delete);
			confirmBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Closes the dialog kept in CommonUtils' own field, then deletes the files and
					// resets the status on the UI thread.
					CommonUtils.dialog.dismiss();
					((LessonsClearActivity)mContext).runOnUiThread(new Runnable(){
						@Override
						public void run() {
							extract();
							lessonSection.setStatus(0);
							((LessonsClearActivity) mContext).onRefresh();
						}
					});
				}
			});
			break;
		}
	}
	
	private void download(){
		
		// Does nothing if the pool already has a manager for this key. Otherwise it queues the
		// section as waiting when other managers are running, restarts the pool when only queued
		// keys exist, and starts its own request only when the pool is idle.
		if(!lessonPageManagerPool.hasLessonPageManager(lessonDownloadKey)){
			
			if(lessonPageManagerPool.getmLessonPageManagersMap().size() != 0){

				lessonSection.setStatus(4);
				// Queued with no manager; status 4 shows the waiting state on the next refresh.
				lessonPageManagerPool.addLessonPageDownload(lessonDownloadKey, null);
			}else if(lessonPageManagerPool.getmLessonManagerKeyList().size() != 0){

				lessonPageManagerPool.startLoading();
			}else{
				
				lessonPageManager = new LessonPageManager(mContext);
				try {
					lessonPageManager.requestLesson(((LessonsClearActivity) mContext).getStoreCoures(), 
							lesson, lessonSection, this);
					// The manager is registered only once requestLesson has returned.
					lessonPageManagerPool.addLessonPageDownload(lessonDownloadKey, lessonPageManager);
				} catch (Exception e) {
		
					e.printStackTrace();
					lessonPageManager = null;
					// A failed start resets the status to 0 and refreshes, the same as a failed
					// request.
					onLessonRequestFail(e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Deletes every existing file listed in the section's resource map and sets each key to null
	 * in both the section's and the lesson's maps. Null or empty paths are only nulled.
	 */
	private void extract() {

		Iterator<String> iterator = lessonSection.getResourceMap().keySet().iterator();
		String key;
		String value;
		while (iterator.hasNext()) {
			key = iterator.next();
			value = lessonSection.getResourceMap().get(key);
			if (value != null && !value.equals("")) {
				File file = new File(value);

				if (file.exists()) {
					file.delete();
				}
			}
			lessonSection.getResourceMap().put(key, null);
			lesson.getLessonResourceMap().put(key, null);
		}
	}

	/**
	 * Captures the section and context at rebinding time, so a manager still running for the old
	 * section updates that section and not the one this row now shows. Progress events are
	 * ignored.
	 */
	private LessonPageManager.LessonPageManagerCallback detachedCallback(final LessonSection section) {
		final Context context = mContext;
		return new LessonPageManager.LessonPageManagerCallback() {
			@Override
			public void onLessonRequestFinish() {
				((LessonsClearActivity) context).onRefresh();
			}

			@Override
			public void onLessonRequestProcess(int percentage) {
			}

			@Override
			public void onLessonRequestFail(String errorMsg) {
				section.setStatus(0);
				((LessonsClearActivity) context).onRefresh();
			}
		};
	}

	@Override
	public void onLessonRequestFinish() {
		
		downLoadFinish();
		((LessonsClearActivity) mContext).onRefresh();
	}

	@Override
	public void onLessonRequestProcess(int percentage) {
		// Logs the percentage and whether the download button is visible, then updates the button.
		LogUtil.err( percentage + "item" + (downLoadButton.getVisibility() == View.VISIBLE? "显示" : "不显示" ) );
		downLoadButton.setProgress(percentage);
	}

	@Override
	public void onLessonRequestFail(String errorMsg) {
		lessonSection.setStatus(0);
		((LessonsClearActivity) mContext).onRefresh();
	}
	
}
