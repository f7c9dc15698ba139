/*
 * Lists the notes stored locally for one course, which is named by the "courseid" extra. onResume
 * reloads the notes from NoteDao into mNotes, and the adapter reads that list for counts, rows and
 * clicks. Tapping a row turns the note's stored lesson, section and page ids into list positions
 * and opens CourseLearnActivity at that place. A row's delete icon asks for confirmation, then
 * sends a delete request and removes the note from the local store and from the list. mStoreCourse
 * is set in onCreate and is read without null checks by rows, clicks and deletes.
 */
package com.syrarel.umooc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.syrarel.umooc.R;
import com.syrarel.umooc.course.note.dao.NoteDao;
import com.syrarel.umooc.course.note.model.NoteModel;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.LessonSectionItem;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.CourseManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.view.GenericHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteActivity extends BaseActivity {

	/**
	 * Notes of the current course. It is null until onResume's first successful load, and the
	 * adapter treats null like an empty list.
	 */
	private List<NoteModel> mNotes;
	private GenericHeaderView mHeaderView;
	private StoreCourse mStoreCourse;
	private NotesListViewAdapter mNotesListViewAdapter;
	private ListView listView;
	/**
	 * Position of the row whose delete dialog was opened last. The dialog's confirm button reads
	 * it, so it is set before the dialog is shown.
	 */
	private int mDialogPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_header_listview_layout);
		mHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view);
		mHeaderView.setTitle(R.string.course_menu_notes_title);
		mHeaderView.showBackButton();

		Intent intent = getIntent();
		String courseID = intent
				.getStringExtra("courseid");
		mStoreCourse = getCourse(courseID);
		((TextView) findViewById(R.id.textView1))
				.setText(R.string.course_menu_notes_empty_message);
		listView = (ListView) findViewById(R.id.listView1);
		mNotesListViewAdapter = new NotesListViewAdapter();
		listView.setAdapter(mNotesListViewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener () {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Notes store ids, but CourseLearnActivity takes positions, so each id is replaced
				// by its index as the matching lesson, section and page are found. Example: a note
				// with lesson id 12, whose lesson entry has id "12" and index 3, sends lesson
				// position 3.
				NoteModel noteModel = mNotes.get(position);
				int lessonIndex = noteModel.getLessonId();
				int sectionIndex = noteModel.getSectionId();
				int pageIndex = noteModel.getPageId();
				ArrayList<Lesson> lessons = mStoreCourse.getCourse().getLessons();
				for(int i=0; i<lessons.size();i++){
					
					// If no lesson matches, all three extras carry the raw ids unchanged. The same
					// holds for a section or page that isn't found.
					if(Integer.valueOf(lessons.get(i).getId()) == lessonIndex){
						lessonIndex = lessons.get(i).getIndex();
						ArrayList<LessonSection> sections = lessons.get(i).getSections();
						for(int j=0;j<sections.size();j++){
							
							if(noteModel.getSectionId() == sections.get(j).getId()){
								sectionIndex = sections.get(j).getIndex();
								ArrayList<LessonSection> pages = sections.get(j).getPages();
								// A section without pages has its own index used as the page
								// position.
								if(!(pages == null || pages.size() <= 0)){
									for(int k=0;k<pages.size();k++){
										
										if(pageIndex == pages.get(k).getId()){
											pageIndex = pages.get(k).getIndex();
											break;
										}
									}
								}else{
									pageIndex = sectionIndex;
								}
								break;
							}
						}
						// Stops at the first matching lesson, so duplicate ids resolve to the
						// earliest one.
						break;
					}
				}
				Intent intent = new Intent();
				intent.setClass(NoteActivity.this, CourseLearnActivity.class);
				intent.putExtra(
						"GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT",
						pageIndex);
				intent.putExtra(
						"GenericActivityCourseLessonSectionPositionInt",
						sectionIndex);
				intent.putExtra(
						"GenericActivityCourseLessonPositionInt",
						lessonIndex);
				intent.putExtra("courseid", mStoreCourse.getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Runs on every resume, so notes added or removed elsewhere show up. On a non-numeric
			// course id or a database error, mNotes keeps its previous value.
			mNotes = NoteDao.getInstance(getBaseContext()).findByCourseId(Integer.valueOf(mStoreCourse.getId()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The adapter exists once onCreate has run, so this redraws the list with the reloaded
		// notes.
		if (mNotesListViewAdapter != null)
			mNotesListViewAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Sends a one-element JSON array that identifies the note by course, user, lesson, section and
	 * page. Both callbacks act on the note found at the position argument when the request is sent.
	 */
	private void deleteNote(int position) throws JSONException {
		
		// The ids are copied into finals because the callbacks run later, and by then positions in
		// mNotes may have shifted.
		final NoteModel noteModel = mNotes.get(position);
		final int noteLessonId = noteModel.getLessonId();
		final int noteSectionId = noteModel.getSectionId();
		final int notePageId = noteModel.getPageId();
		int courseID = Integer.valueOf(mStoreCourse.getId());
		JSONArray data = new JSONArray();
		JSONObject obj = new JSONObject();
		obj.put("courseID", courseID);
		// The user id is turned into a string and parsed back to an int; a non-numeric value
		// throws NumberFormatException.
		obj.put("userID", Integer.valueOf("" + mAccount.getUserID()));
		obj.put("lessonID", noteLessonId);
		obj.put("sectionID", noteSectionId);
		obj.put("pageID", notePageId);
		data.put(obj);
		ManagerFactory.managerFactory().courseManager().deleteNotes(new CourseManager.NoteAndBookMarkCallback() {

			@Override
			public void onDeleteSuccessed() {

                // Local removal waits for the server's answer. The failure callback below drops
                // the note locally as well, so it leaves this list either way.
                NoteDao.getInstance(getBaseContext()).deleteNoteModel(noteModel);
                mNotes.remove(noteModel);
                
                // Looks up the note's page in the in-memory course by its stored ids. If that
                // page's item list ends with an item of type 0, that last item is removed.
                ArrayList<LessonSectionItem> listNotes = mStoreCourse.getCourse()
                		.getLesson(noteLessonId)
    					.getSection(noteSectionId).getPage(notePageId).getItems();
    			LessonSectionItem lessonSectionItem = null;
    			if(listNotes.size() == 0){
    				
    				lessonSectionItem = null;
    			}else{
    				lessonSectionItem = listNotes.get(listNotes.size() - 1);
    			}
    					
    			if(lessonSectionItem != null){
    							
    				if(lessonSectionItem.getType() == 0){
    								
    					listNotes.remove(lessonSectionItem);
    				}
    			}
    			mNotesListViewAdapter.notifyDataSetChanged();
			}

			@Override
			public void onDeleteFailed() {

                NoteDao.getInstance(getBaseContext()).deleteNoteModel(noteModel);
                mNotes.remove(noteModel);
                mNotesListViewAdapter.notifyDataSetChanged();
			}
			
		}, data);
	}

	private class NotesListViewAdapter extends BaseAdapter {

		public NotesListViewAdapter() {

		}

		@Override
		public int getCount() {
			int count = 0;
			// getCount also toggles the list: an unloaded or empty note list hides it, and any
			// notes make it visible again.
			if (mNotes == null || mNotes.size() == 0)
				listView.setVisibility(View.GONE);
			else {
				if (listView.getVisibility() == View.GONE)
					listView.setVisibility(View.VISIBLE);
				count = mNotes.size();
			}

			return count;
		}

		@Override
		public Object getItem(int position) {
			return mNotes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NotesListViewItem notesListViewItem = null;
			// Reuses the recycled row when the list supplies one, so every field, including the
			// listener, is reset below for the new position.
			if (convertView == null) {
				notesListViewItem = new NotesListViewItem(NoteActivity.this);
			} else {
				notesListViewItem = (NotesListViewItem) convertView;
			}
			NoteModel noteModel = mNotes.get(position);
			// The page number shown is the page's zero-based index plus one. For example, index 4
			// prints as page 5 through the course_menu_notes_page_number format.
			int index = (mStoreCourse.getCourse().getLesson(noteModel.getLessonId()).getSection(noteModel.getSectionId()).getPage(noteModel.getPageId()).getIndex());
			notesListViewItem.setTitle(String.format("%s %s", noteModel.getNote(), String.format(getResources().getString(R.string.course_menu_notes_page_number), index + 1)));
			// setLesson expects the lesson's index into getLessons(), not its id.
			notesListViewItem.setLesson(mStoreCourse.getCourse().getLesson(noteModel.getLessonId()).getIndex());
			notesListViewItem.setPosition(position);
			notesListViewItem.setOnDeleteListener(new OnDeleteListener() {

				@Override
				public void onDelete(View listViewItem,
						int position) {
					// The position arrives from the row's mPosition, which setPosition filled just
					// before.
					mDialogPosition = position;
					AlertDialog.Builder builder = new AlertDialog.Builder(NoteActivity.this);
					builder.setMessage(R.string.course_menu_notes_delete_dialog_message);
					builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							try {

								// A JSONException while building the request is only logged, and
								// no delete is sent.
								deleteNote(mDialogPosition);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					builder.setNegativeButton( R.string.dialog_cancel,  new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			return notesListViewItem;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	private interface OnDeleteListener {

		public void onDelete(View listViewItem, int position);
	}

	private class NotesListViewItem extends LinearLayout {

		private ImageView mDeleteImageView;
		private TextView mTitleTextView;
		private TextView mLessonTextView;
		private int mPosition;
		private OnDeleteListener mOnDeleteListener;

		public NotesListViewItem(Context context) {
			super(context);
			initView(context);
		}

		public NotesListViewItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		private void initView(Context context) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates into this layout, so the row itself becomes the parent of the item views.
			View view = layoutInflater.inflate(R.layout.coursemenuactivity_notelistview_item, this);
			mTitleTextView = (TextView) view.findViewById(R.id.more_card);
			mLessonTextView = (TextView) view.findViewById(R.id.listview_lesson_textview);
			
			mDeleteImageView = (ImageView) view.findViewById(R.id.listview_setting_hotline);
			mDeleteImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Clicks made before a listener is set are ignored.
					if (mOnDeleteListener != null)
						mOnDeleteListener.onDelete(NotesListViewItem.this,
								mPosition);
				}
			});
		}

		public void setTitle(String title) {
			mTitleTextView.setText(title);
		}

		public void setLesson(int lesson) {
			// Throws if lesson is outside the bounds of the lessons list.
			Lesson lessonObject = mStoreCourse.getCourse().getLessons().get(lesson);
			mLessonTextView.setText(lessonObject.getTitle());
		}

		public void setPosition(int position) {
			mPosition = position;
		}

		public void setOnDeleteListener(OnDeleteListener listener) {
			mOnDeleteListener = listener;
		}
	}
}
