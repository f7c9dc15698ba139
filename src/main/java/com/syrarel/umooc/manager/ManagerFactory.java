/*
 * Holds one lazily built instance of each manager and pool for the app, all created with the
 * application Context. That Context has to be set through checkManagerFactory before the first
 * managerFactory call, which builds the singleton and initializes StyleUtil with it. performLogout
 * and updateApp cancel outstanding requests in some pools and null several cached fields, so the
 * next accessor call builds a fresh instance.
 */
package com.syrarel.umooc.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.mivatro.services.core.Session;
import com.mivatro.services.course.dao.StudyRecordDtoDao;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.course.bookmark.dao.BookmarkDao;
import com.syrarel.umooc.course.manager.LessonClearManagerPool;
import com.syrarel.umooc.course.manager.LessonPageManager;
import com.syrarel.umooc.course.manager.LessonPageManagerPool;
import com.syrarel.umooc.course.note.dao.NoteDao;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.syrarel.umooc.record.dao.SyncRecordDao;
import com.syrarel.umooc.record.dao.SyncRecordHistoryDao;
import com.syrarel.umooc.util.StyleUtil;
import com.syrarel.umooc.vote.manager.VoteManager;
import com.syrarel.umooctea.myclass.MyClassManager;
import com.syrarel.umooctea.myclass.StudentManager;
import com.syrarel.umooctea.mycourses.manager.ClassManagerTea;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ManagerFactory {
	private static ManagerFactory mManagerFactory;
	private CourseManager mCourseManager;
	private SyncManager mSyncManager;
	private ImageManager mImageManager;
	private PackageManagerPool mPackageManagerPool;
	private LessonPageManagerPool mLessonPageManagerPool;
	private LessonClearManagerPool mLessonClearManagerPool;
	private FileDownLoadManagerPool mFileDownLoadManagerPool;
	private MyClassManager myClassManager;
	private ClassManagerTea mClassManagerTea;
	private StudentManager studentManager;
	/**
	 * Static so it can be set before the singleton exists; once set, it is never replaced.
	 */
	private static Context mContext;
	private FeedsManager mFeedsManager;
	private AccountManager mAccountManager;
	private CommentManager mCommentManager;
	private QuestionManager mQuestionManager;
	private LessonManagerPool mLessonManagerPool;
	private VoteManager mVoteManager;
	
	/**
	 * Receives the stored Context itself, so the field is normally already set when this runs.
	 */
	private ManagerFactory(Context context) {
		if (mContext == null) {
			mContext = context.getApplicationContext();
		}
	}

	/**
	 * Builds the singleton on first call without any locking; checkManagerFactory must already
	 * have supplied the Context.
	 */
	public static ManagerFactory managerFactory() {
		if (mManagerFactory == null) {
			mManagerFactory = new ManagerFactory(mContext);
			StyleUtil.initialize(mContext);
		}
		return mManagerFactory;
	}
	
	/**
	 * Stores the application Context only if none is set yet; later calls with a different Context
	 * change nothing.
	 */
	public static void checkManagerFactory(Context context) {
		if (mContext == null) {
			mContext = context.getApplicationContext();
		}
	}

	/**
	 * Each accessor builds its object on first call and returns the same one afterwards;
	 * performLogout and updateApp null some of these fields, so the next call builds a new one.
	 */
	public CourseManager courseManager() {
		if (mCourseManager == null) {
			mCourseManager = new CourseManager(mContext);
		}
		return mCourseManager;
	}

	public SyncManager syncManager() {
		if (mSyncManager == null) {
			mSyncManager = new SyncManager(mContext);
		}
		return mSyncManager;
	}

	public PackageManagerPool packageManagerPool() {
		if (mPackageManagerPool == null) {
			mPackageManagerPool = new PackageManagerPool(mContext);
		}
		return mPackageManagerPool;
	}

	public LessonPageManagerPool lessonPageManagerPool() {
		if (mLessonPageManagerPool == null) {
			mLessonPageManagerPool = new LessonPageManagerPool();
		}
		return mLessonPageManagerPool;
	}

	public LessonClearManagerPool lessonClearManagerPool() {
		if (mLessonClearManagerPool == null) {
			mLessonClearManagerPool = new LessonClearManagerPool();
		}
		return mLessonClearManagerPool;
	}

	public FileDownLoadManagerPool fileDownLoadManagerPool() {
		if (mFileDownLoadManagerPool == null) {
			mFileDownLoadManagerPool = new FileDownLoadManagerPool(mContext);
		}
		return mFileDownLoadManagerPool;
	}

	/**
	 * Dropping this instance on reset leaves ImageManager's static memory map and thread pools as
	 * they are, since all instances share them.
	 */
	public ImageManager imageManager() {
		if (mImageManager == null) {
			mImageManager = new ImageManager(mContext);
		}
		return mImageManager;
	}
	
	public MyClassManager myClassManager() {
		if (myClassManager == null) {
			myClassManager = new MyClassManager(mContext);
		}
		return myClassManager;
	}
	
	public StudentManager studentManager() {
		if (studentManager == null) {
			studentManager = new StudentManager(mContext);
		}
		return studentManager;
	}
	
	public ClassManagerTea classManager() {
		if (mClassManagerTea == null) {
			mClassManagerTea = new ClassManagerTea(mContext);
		}
		return mClassManagerTea;
	}
	
	public FeedsManager feedbackManager() {
	    if (mFeedsManager == null) {
	        mFeedsManager = new FeedsManager(mContext);
	    }
		return mFeedsManager;
	}
	
	public AccountManager accountManager() {
		if (mAccountManager == null) {
			mAccountManager = new AccountManager(mContext);
		}
		return mAccountManager;
	}

	public CommentManager commentManager() {
		if (mCommentManager == null) {
			mCommentManager = new CommentManager(mContext);
		}
		return mCommentManager;
	}

	public QuestionManager getQuestionManager() {
		if (mQuestionManager == null) {
			mQuestionManager = new QuestionManager(mContext);
		}
		return mQuestionManager;
	}

	public LessonManagerPool lessonManagerPool() {
		if (mLessonManagerPool == null) {
			mLessonManagerPool = new LessonManagerPool();
		}
		return mLessonManagerPool;
	}

	public VoteManager getVoteManager() {
		if (mVoteManager == null) {
			mVoteManager = new VoteManager(mContext);
		}
		return mVoteManager;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * The data access objects and the session are torn down first, then the push tags are replaced
	 * with an empty set and notifications are cleared. The course list is updated while
	 * mCourseManager is still set, and only after that are the manager references dropped.
	 */
	public void performLogout() {
		StudyRecordDao.destroy();
		SyncRecordDao.destroy();
		SyncRecordHistoryDao.destroy();
		NoteDao.destroy();
		BookmarkDao.destroy();
		Session.session().performReset();
		Session.destroy();
		StudyRecordDtoDao.destroy();
		
		JPushInterface.setTags(mContext, 1, new HashSet<String>());
		LEIApplication.getInstance().clearNotify();
		
		if (mCourseManager != null) {
			mCourseManager.updateCourses();
		}

		mCourseManager = null;
		mSyncManager = null;
		mImageManager = null;
		mFeedsManager = null;
		mAccountManager = null;

		// Each page manager's package request is cancelled before the pool reference is dropped.
		if (mLessonPageManagerPool != null) {
			List<LessonPageManager> managers = mLessonPageManagerPool
					.getPageManagers();
			Iterator<LessonPageManager> it = managers.iterator();
			while (it.hasNext()) {
				LessonPageManager manager = it.next();
				manager.cancelPackageRequest();
			}
			mLessonPageManagerPool = null;
		}

		// Download managers are cancelled and removed, but this pool object is kept and reused
		// after logout.
		if (mFileDownLoadManagerPool != null) {
			List<FileDownLoadManager> fileDownLoadManagers = mFileDownLoadManagerPool
					.getFileDownLoadManagers();
			Iterator<FileDownLoadManager> it = fileDownLoadManagers.iterator();
			while (it.hasNext()) {
				FileDownLoadManager manager = it.next();
				manager.cancelRequest();
			}
			mFileDownLoadManagerPool.removeAll();
		}

		if (mPackageManagerPool != null) {
			List<PackageManager> managers = mPackageManagerPool
					.getPackageManagers();
			Iterator<PackageManager> it = managers.iterator();
			while (it.hasNext()) {
				PackageManager pManager = it.next();
				pManager.cancelPackageRequest();
			}
		}
		// Nulled whether or not the pool was ever created.
		mPackageManagerPool = null;
	}

	/**
	 * Narrower than logout: drops four managers and the package pool after cancelling its
	 * requests, and leaves the session, the account manager and the other pools as they are.
	 */
	public void updateApp() {

		mCourseManager = null;
		mSyncManager = null;
		mImageManager = null;
		mFeedsManager = null;

		if (mPackageManagerPool != null) {
			List<PackageManager> managers = mPackageManagerPool
					.getPackageManagers();
			Iterator<PackageManager> it = managers.iterator();
			while (it.hasNext()) {
				PackageManager pManager = it.next();
				pManager.cancelPackageRequest();
			}
		}
		mPackageManagerPool = null;
	}
}
