/*
 * Lists the notes saved for one stored course, chosen by the position in the
 * "GenericActivityCoursePositionInt" extra. Notes are reloaded from NoteDao in onResume, and the
 * adapter's notifyDataSetChanged override switches between the list and an empty view. Tapping a
 * row maps the note's lesson, section and page ids to indexes and opens CourseLearnActivity there.
 * A row's delete icon reaches the adapter through OnDeleteListener, and a confirmation dialog then
 * calls deleteNote. deleteNote sends the ids to the course manager, and the note is removed
 * locally on both success and failure.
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
import android.view.WindowManager;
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
import com.syrarel.umooc.manager.CourseManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.LessonSectionItem;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.view.GenericHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesActivity extends BaseActivity {
	private GenericHeaderView mGenericHeaderView;

	private View mNotesEmptyView;
	private ListView mNotesListView;
	private NotesListViewAdapter mNotesListViewAdapter;
	/**
	 * Null until the first onResume load succeeds; getCount treats null as an empty list.
	 */
	private List<NoteModel> mNotes;
	/**
	 * Holds the row chosen for deletion until the dialog's confirm button reads it.
	 */
	private int mDialogPosition;

	private StoreCourse mStoreCourse;
	private int mStoreCoursePosition;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notesactivitylayout);
		// 允许屏幕长亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mStoreCoursePosition = getIntent().getIntExtra(
				"GenericActivityCoursePositionInt", -1);
		// The course object is looked up once here, and all id-to-index mapping and the course id
		// used for loading and deleting come from it.
		mStoreCourse = ManagerFactory.managerFactory().courseManager()
				.getMyStoreCourse(mStoreCoursePosition);

		mGenericHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view);
		mGenericHeaderView.setTitle("笔记列表");
		mGenericHeaderView.setBackButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				NotesActivity.this.finish();
			}
		});

		mNotesEmptyView = findViewById(R.id.course_notes_empty_view);
		mNotesListView = (ListView) findViewById(R.id.course_notes_listview);
		mNotesEmptyView = findViewById(R.id.course_notes_empty_view);

		mNotesListViewAdapter = new NotesListViewAdapter();
		mNotesListView.setAdapter(mNotesListViewAdapter);
		mNotesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Notes store lesson, section and page ids, but CourseLearnActivity takes indexes,
				// so each id is mapped by walking the course tree. A page id with no match opens the
				// section's first page. A section without pages uses its section index as the page
				// index.
				// Integer.valueOf(...) == int unboxes, so values are compared, not references.
				NoteModel noteModel = mNotes.get(position);
				// The raw ids are the starting values, so a note whose lesson id matches no lesson
				// sends its ids unchanged as indexes. For example, with lesson "12" at index 3 and
				// section 7 at index 1 with no pages, a note 12/7/x sends lesson 3, section 1,
				// page 1.
				int lessonIndex = noteModel.getLessonId();
				int sectionIndex = noteModel.getSectionId();
				int pageIndex = noteModel.getPageId();
				ArrayList<Lesson> lessons = mStoreCourse.getCourse()
						.getLessons();
				for (int i = 0; i < lessons.size(); i++) {
					// Lesson ids are strings, so each one is parsed. A non-numeric lesson id makes
					// Integer.valueOf throw NumberFormatException.
					if (Integer.valueOf(lessons.get(i).getId()) == lessonIndex) {
						lessonIndex = lessons.get(i).getIndex();
						ArrayList<LessonSection> sections = lessons.get(i)
								.getSections();
						for (int j = 0; j < sections.size(); j++) {
							if (noteModel.getSectionId() == sections.get(j)
									.getId()) {
								sectionIndex = sections.get(j).getIndex();
								ArrayList<LessonSection> pages = sections
										.get(j).getPages();
								if (pages != null && pages.size() > 0) {
									pageIndex = 0;
									for (int k = 0; k < pages.size(); k++) {
										if (noteModel.getPageId() == pages.get(k).getId()) {
											pageIndex = pages.get(k).getIndex();
											break;
										}
									}
								} else {
									pageIndex = sectionIndex;
								}
								break;
							}
						}
						break;
					}
				}
				// CourseLearnActivity receives the course id, the three indexes and the store
				// position under these extra keys.
				Intent intent = new Intent(NotesActivity.this,
						CourseLearnActivity.class);
				intent.putExtra("courseid", mStoreCourse.getId());
				intent.putExtra(
						"GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT",
						pageIndex);
				intent.putExtra("GenericActivityCourseLessonSectionPositionInt",
						sectionIndex);
				intent.putExtra("GenericActivityCourseLessonPositionInt",
						lessonIndex);
				intent.putExtra("GenericActivityCoursePositionInt",
						mStoreCoursePosition);
				NotesActivity.this.startActivity(intent);
			}
		});
		// This runs before onResume has loaded any notes, so getCount is 0 here and the empty view
		// is shown first.
		mNotesListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Linear search by parsed lesson id. It returns null when no lesson matches, and setLesson
	 * then leaves the lesson text as it is.
	 */
	private Lesson getLesson(int lessonID) {
		ArrayList<Lesson> lessons = mStoreCourse.getCourse().getLessons();
		for (int i = 0; i < lessons.size(); i++) {
			if (Integer.valueOf(lessons.get(i).getId()) == lessonID) {
				return lessons.get(i);
			}
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If parsing or the database query fails, the stack trace is printed and mNotes keeps its
		// previous value. On the first resume that value is null, so the empty view stays.
		try {
			mNotes = NoteDao.getInstance(getBaseContext())
					.findByCourseId(
							Integer.valueOf(mStoreCourse.getId()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (DbException e) {
			e.printStackTrace();
		}
		mNotesListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Callback from a row's delete icon back to the adapter, carrying the row view and its list
	 * position.
	 */
	private interface OnDeleteListener {
		public void onDelete(View view, int position);
	}

	/**
	 * Row view for one note: inflates its layout into itself and reports delete taps with the
	 * position it was last given.
	 */
	private class NotesListViewItem extends LinearLayout {
		private TextView mTitleTextView;
		private TextView mLessonTextView;
		private ImageView mDeleteImageView;

		private int mPosition;

		private OnDeleteListener mOnDeleteListener;

		public NotesListViewItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		public NotesListViewItem(Context context) {
			super(context);
			initView(context);
		}

		private void initView(Context context) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with this as the root attaches the layout's children to this LinearLayout.
			// The lookups below therefore find them inside the row.
			View view = layoutInflater.inflate(
					R.layout.coursemenuactivity_notelistview_item, this);
			mTitleTextView = (TextView) view.findViewById(R.id.more_card);
			mLessonTextView = (TextView) view
					.findViewById(R.id.listview_lesson_textview);
			mDeleteImageView = (ImageView) view
					.findViewById(R.id.listview_setting_hotline);
			// The delete tap sends mPosition as it is at click time. Without a listener the tap
			// does nothing.
			mDeleteImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (mOnDeleteListener != null) {
						mOnDeleteListener.onDelete(NotesListViewItem.this,
								mPosition);
					}
				}
			});
		}

		public void setTitle(String title) {
			mTitleTextView.setText(title);
		}

		public void setLesson(int lessonId) {
			Lesson lesson = getLesson(lessonId);
			if (null != lesson) {
				mLessonTextView.setText(lesson.getTitle());
			}
		}

		/**
		 * Must be set on every bind, because the delete listener reports this value as the note's
		 * index in mNotes.
		 */
		public void setPosition(int position) {
			mPosition = position;
		}

		public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
			mOnDeleteListener = onDeleteListener;
		}
	}

	private class NotesListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mNotes == null ? 0 : mNotes.size();
		}

		@Override
		public Object getItem(int position) {
			return mNotes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Finds the page index shown in a row. Unlike the click handler, it matches lessons by
		 * string equality, and it returns 0 when no lesson, section or page matches. A section
		 * without pages yields the section's own index. For example, pages with ids 38 and 40 at
		 * indexes 0 and 1 give 1 for page id 40, and the row shows page 2.
		 */
		private int getPageIndex(int position) {

			ArrayList<Lesson> lessons = mStoreCourse.getCourse().getLessons();
			NoteModel note = mNotes.get(position);
			for (int i = 0; i < lessons.size(); i++) {
				Lesson lesson = lessons.get(i);
				if (lesson.getId().equals(note.getLessonId() + "")) {
					ArrayList<LessonSection> sections = lesson.getSections();
					for (int j = 0; j < sections.size(); j++) {
						LessonSection section = sections.get(j);
						if (section.getId() == note.getSectionId()) {
							ArrayList<LessonSection> pages = section.getPages();
							if (pages == null || pages.size() == 0) {
								return section.getIndex();
							}
							for (int k = 0; k < pages.size(); k++) {
								if (pages.get(k).getId() == note.getPageId()) {
									return pages.get(k).getIndex();
								}
							}
							break;
						}
					}
					break;
				}
			}
			return 0;
		}

		/**
		 * Shared by every row. It stores the tapped position and asks for confirmation before
		 * deleting.
		 */
		private class DeleteActionListener implements OnDeleteListener {

			@Override
			public void onDelete(View view, int position) {
				// The position is kept in a field because the dialog buttons read it later, not
				// the value passed here.
				mDialogPosition = position;

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						NotesActivity.this);
				dialog.setMessage(R.string.course_menu_notes_delete_dialog_message);
				dialog.setPositiveButton(R.string.dialog_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								try {
									deleteNote(mDialogPosition);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				dialog.setNegativeButton(R.string.dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								paramDialogInterface.dismiss();
							}
						});
				dialog.create().show();
			}

		}

		/**
		 * Deletes the note on the server, then removes it locally.
		 *
		 * @param noteIndex
		 * @throws JSONException
		 */
		private void deleteNote(int noteIndex) throws JSONException {
			// Every value sent to the server is read from the note at the index chosen in the
			// dialog, before any asynchronous work starts.
			final NoteModel noteModel = mNotes.get(noteIndex);
			final int noteLessonId = noteModel.getLessonId();
			final int noteSectionId = noteModel.getSectionId();
			final int notePageId = noteModel.getPageId();
			final int courseID = Integer.valueOf(mStoreCourse.getId());
			// The request body is a one-element JSON array. Its object holds courseID, userID,
			// lessonID, sectionID and pageID.
			JSONArray data = new JSONArray();
			JSONObject obj = new JSONObject();
			obj.put("courseID", courseID);
			obj.put("userID", mAccount.getUserID());
			obj.put("lessonID", noteLessonId);
			obj.put("sectionID", noteSectionId);
			obj.put("pageID", notePageId);
			data.put(obj);
			ManagerFactory.managerFactory().courseManager()
					.deleteNotes(new CourseManager.NoteAndBookMarkCallback() {
						@Override
						public void onDeleteSuccessed() {
							// The note chosen in the dialog is removed from the database and
							// the list.
							NoteDao.getInstance(getBaseContext())
									.deleteNoteModel(noteModel);

							// Removing by object rather than by index picks the chosen note even
							// if the list order changed while the request was running.
							mNotes.remove(noteModel);

							LessonSection page;
							// Online courses map ids to indexes as in the click handler. Zip
							// courses look the note's lesson, section and page up by their ids.
							if (!mStoreCourse.isZipCourse()) // 在线课程
							{
								int lessonIndex = noteLessonId;
								int sectionIndex = noteSectionId;
								int pageIndex = notePageId;
								ArrayList<Lesson> lessons = mStoreCourse
										.getCourse().getLessons();
								for (int i = 0; i < lessons.size(); i++) {
									if (Integer.valueOf(lessons.get(i).getId()) == lessonIndex) {
										lessonIndex = lessons
												.get(i).getIndex();
										ArrayList<LessonSection> sections = lessons
												.get(i).getSections();
										for (int j = 0; j < sections.size(); j++) {
											if (sectionIndex == sections.get(j)
													.getId()) {
												sectionIndex = sections.get(j)
														.getIndex();
												ArrayList<LessonSection> pages = sections
														.get(j).getPages();
												if (pages != null
														&& pages.size() > 0) {
													for (int k = 0; k < pages
															.size(); k++) {
														if (pageIndex == pages
																.get(k).getId()) {
															pageIndex = pages
																	.get(k)
																	.getIndex();
															break;
														}
													}
												} else {
													pageIndex = sectionIndex;
												}
												break;
											}
										}
										break;
									}
								}
								// The indexes are then used to walk the course again with bounds
								// checks on each level. page stays null if any index is out of
								// range or the section has no page list.
								page = null;
								ArrayList<Lesson> courseLessons = mStoreCourse
										.getCourse().getLessons();
								if (lessonIndex >= 0
										&& lessonIndex < courseLessons.size()) {
									ArrayList<LessonSection> courseSections = courseLessons
											.get(lessonIndex).getSections();
									if (sectionIndex >= 0
											&& sectionIndex < courseSections.size()) {
										ArrayList<LessonSection> coursePages = courseSections
												.get(sectionIndex).getPages();
										if (coursePages != null && pageIndex >= 0
												&& pageIndex < coursePages.size()) {
											page = coursePages.get(pageIndex);
										}
									}
								}
							} else // zip包课程 离线课程
							{
								page = mStoreCourse.getCourse().getLesson(noteLessonId)
										.getSection(noteSectionId).getPage(notePageId);
							}
							// The page's last item is taken, and if its type is 0 it is removed
							// from the list that page.getItems() returned. Nothing is removed when
							// the page is null or has no items.
							ArrayList<LessonSectionItem> lessonSectionItems = page == null ? null
									: page.getItems();
							LessonSectionItem lessonSectionItem = lessonSectionItems == null
									|| lessonSectionItems.size() == 0 ? null : lessonSectionItems
									.get(lessonSectionItems.size() - 1);
							if (lessonSectionItem != null
									&& lessonSectionItem.getType() == 0) {
								lessonSectionItems.remove(lessonSectionItem);
							}
							mNotesListViewAdapter.notifyDataSetChanged();
						}

						// On failure the note is still removed from the database and the list, but
						// the course page's items are left untouched.
						@Override
						public void onDeleteFailed() {
							NoteDao.getInstance(getBaseContext())
									.deleteNoteModel(noteModel);
							mNotes.remove(noteModel);
							mNotesListViewAdapter.notifyDataSetChanged();
						}
					}, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call builds a fresh row and does not reuse convertView. It gives the row its
			// current position and a new delete listener.
			NotesListViewItem view = new NotesListViewItem(NotesActivity.this);
			NoteModel note = mNotes.get(position);
			int index = getPageIndex(position);
			// The title is the note text, a space, and the page-number resource filled with index
			// + 1, so page index 0 shows as page 1.
			view.setTitle(String
					.format("%s %s",
							note.getNote(),
							String.format(
									getResources()
											.getString(
													R.string.course_menu_notes_page_number),
									index + 1)));
			view.setLesson(note.getLessonId());
			view.setPosition(position);
			view.setOnDeleteListener(new DeleteActionListener());
			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			// The list and the empty view are each shown or hidden by whether any notes exist. A
			// visibility is only changed when it differs, and then the base class is told the data
			// changed.
			if (getCount() > 0) {
				if (mNotesEmptyView.getVisibility() != View.GONE) {
					mNotesEmptyView.setVisibility(View.GONE);
				}
				if (mNotesListView.getVisibility() != View.VISIBLE) {
					mNotesListView.setVisibility(View.VISIBLE);
				}
			} else {
				if (mNotesEmptyView.getVisibility() != View.VISIBLE) {
					mNotesEmptyView.setVisibility(View.VISIBLE);
				}
				if (mNotesListView.getVisibility() != View.GONE) {
					mNotesListView.setVisibility(View.GONE);
				}
			}
			super.notifyDataSetChanged();
		}
	}
}
