/*
 * Lets the user pick a local file from tabs for documents, media, archives and pictures, and hands
 * the pick back to the calling screen. The caller's intent may carry an earlier selection under
 * "selectFiles" and a semicolon-separated pattern list under "type", which decide which tabs show
 * and which opens first. Each tab sets mType, then loadFiles reads matching files on a worker
 * thread into fileInfoList and posts queryMatched, which splits them into mChilds and shows one of
 * three views. The expandable list, the picture grid and the archive list all read mChilds and
 * mark rows whose path is in mSelectedFiles, which the header's right button returns.
 */
package com.syrarel.umooc.hw.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatro.services.selectfile.FileInfo;
import com.mivatro.services.selectfile.LoadFiles;
import com.mivatro.uilib.common.PermisstionStorageDialogView;
import com.syrarel.core.utils.PermissionCheckUtils;
import com.syrarel.files.FileCategoryHelper;
import com.syrarel.files.FileManager;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.GenericHeaderView;
import com.mivatro.uilib.MyDialog;
import com.syrarel.umooctea.activity.BrowswerActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SelectFileActivity extends BaseActivity implements FileManager.OnFileSetUpdated{
	
	/**
	 * Paths of the chosen files, returned as is under "selectFiles". It is replaced by the
	 * caller's set when one is passed in, and a click on a new row clears it before adding, so
	 * after such a click it holds one path.
	 */
	private HashSet<String> mSelectedFiles = new HashSet<String>();
		
	private GenericHeaderView mHeaderView;
	
	private RelativeLayout mPic;
	private RelativeLayout mWord;
	private RelativeLayout mZip;
	private RelativeLayout mMedia;
	private ExpandableListView mExpandListView;
	private MyExpandAdapter mAdapter;
	/**
	 * Tab currently highlighted; onClick compares against it to ignore a second tap on the same
	 * tab and to clear the old highlight.
	 */
	private View mPreSelectedView;
	
	private GridView mImageGridView;
    private ListView mZipListView;
	
	private FileCategoryHelper fileCategoryHelper;
	/**
	 * Category being loaded and shown; read by loadFiles on the worker thread and by queryMatched
	 * on the UI thread.
	 */
	private FileManager.FileFilter mType = FileManager.FileFilter.WORD;
	
	/**
	 * Raw results of the last load, filled on the worker thread and only split into groups later
	 * in queryMatched.
	 */
	private List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
	/**
	 * Group titles for the expandable list; index i names mChilds.get(i), so addWordGroup and
	 * addMedia must list groups in the order queryMatched fills mChilds.
	 */
	private List<String> mGroups = new ArrayList<String>();
	/**
	 * Rows per group. For pictures and archives it holds one list at index 0, which the grid and
	 * the archive list read directly.
	 */
	private List<List<FileInfo>> mChilds = new ArrayList<List<FileInfo>>();
	
	private BaseAdapter mZipListViewAdapter;
	private BaseAdapter mGridViewAdapter;
	
	/**
	 * Each entry of the "type" extra is tested against these lists with a substring check; an
	 * entry such as "*.mov" counts for both audio and video.
	 */
	private String mWordType  = "*.doc;*.docx;*.xls;*.xlsx;*.pptx;*.ppt;*.pdf;*.txt;";
	private String mAudioType = "*.mp3;*.mov;";
	private String mVideoType = "*.mp4;*.avi;*.mov;*.flv;*.rmvb;*.mpg;";
	private String mZipType   = "*.zip;*.rar;";
	private String mPicType   = "*.jpg;*.jpeg;*.png;*.gif;";
	
	/**
	 * Which tabs the "type" extra asked for; set once in onCreate.
	 */
	private boolean isWord  = false;
	private boolean isAudio = false;
	private boolean isVideo = false;
	private boolean isZip   = false;
	private boolean isPic   = false;
	
	/**
	 * Pattern list from the intent; null or "*" keeps every tab visible with documents first.
	 */
	private String mFileType;
	
	/**
	 * Builds the header, tabs and the three result views, picks the first tab from the intent,
	 * then loads files once storage permission is held. setBackground needs API 16, which the
	 * annotation marks.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectfile);
		
		fileCategoryHelper = new FileCategoryHelper(this);
		
		mHeaderView = (GenericHeaderView)findViewById(R.id.generic_header_view);
		mHeaderView.setTitle(R.string.text_choose_file_upload);
	    mHeaderView.showBackButton();
	    mHeaderView.rightButton().setBackground(null);
	    // Sends the current set back as a Serializable extra with RESULT_OK and closes the screen.
	    mHeaderView.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.putExtra("selectFiles", mSelectedFiles);
				SelectFileActivity.this.setResult(Activity.RESULT_OK, mIntent);
				SelectFileActivity.this.finish();
			}
		});
	    
	    Serializable selectFiles = getIntent().getSerializableExtra("selectFiles");
	    mFileType = getIntent().getStringExtra("type");
	    // Without an incoming set the button text stays as the layout has it; with one, the
	    // confirm label shows only when the set is non-empty.
	    if(selectFiles != null){
	    	mSelectedFiles = (HashSet<String>) selectFiles;
	    	if(mSelectedFiles.size() > 0){
				mHeaderView.setRightButtonText(getString(R.string.comfirm));
			}else{
				mHeaderView.setRightButtonText("");
			}
	    }
	    
		mWord  = (RelativeLayout)findViewById(R.id.tab1);
		mMedia = (RelativeLayout)findViewById(R.id.tab2);
		mPic   = (RelativeLayout)findViewById(R.id.tab3);
		mZip   = (RelativeLayout)findViewById(R.id.tab4);
		
		// The tabs route to this activity's onClick, which switches category.
		mWord.setOnClickListener(this);
		mMedia.setOnClickListener(this);
		mZip.setOnClickListener(this);
		mPic.setOnClickListener(this);
		
		if(mFileType == null || mFileType.equals("*")){
			mWord.setSelected(true);
			mPreSelectedView = mWord;
			addWordGroup();
		}else{
			// Example: "*.png;*.zip;" splits into two entries; "*.png" sets isPic and "*.zip" sets
			// isZip, so the document and media tabs are hidden.
			String[] fileTypes = mFileType.split(";");
			
			for(String str : fileTypes){
				
				if(mWordType.contains(str))
					isWord = true;
				
				if(mAudioType.contains(str))
					isAudio = true;
				
				if(mVideoType.contains(str))
					isVideo = true;
				
				if(mZipType.contains(str))
					isZip = true;
				
				if(mPicType.contains(str))
					isPic = true;
			}
			
			// Tabs are checked in the order document, media, archive, picture, and only the first
			// requested one is selected; in the example above the archive tab opens first although
			// pictures were listed first. Group titles are set only when that first tab uses the
			// expandable list.
			if(isWord){
				addWordGroup();
				mWord.setSelected(true);
				mPreSelectedView = mWord;
				mType = FileManager.FileFilter.WORD;
			}else{
				mWord.setVisibility(View.GONE);
			}
			
			if(isAudio || isVideo){
				if(mPreSelectedView == null){
					addMedia();
					mPreSelectedView = mMedia;
					mMedia.setSelected(true);
					mType = FileManager.FileFilter.MEDIA;
				}
			}else{
				mMedia.setVisibility(View.GONE);
			}
			
			if(isZip){
				if(mPreSelectedView == null){
					mPreSelectedView = mZip;
					mZip.setSelected(true);
					mType = FileManager.FileFilter.ZIP;
				}
			}else{
				mZip.setVisibility(View.GONE);
			}
			
			if(isPic){
				if(mPreSelectedView == null){
					mPreSelectedView = mPic;
					mPic.setSelected(true);
					mType = FileManager.FileFilter.PICTURE;
				}
			}else{
				mPic.setVisibility(View.GONE);
			}
			
			// When no entry matched, such as "*.apk;", the archive tab is made visible and
			// selected as a fallback.
			if(!isPic && !isAudio && !isVideo && !isWord && !isZip){
				mZip.setVisibility(View.VISIBLE);
				if(mPreSelectedView == null){
					mPreSelectedView = mZip;
					mZip.setSelected(true);
					mType = FileManager.FileFilter.ZIP;
				}
			}
		}
		
		mExpandListView = (ExpandableListView)findViewById(R.id.selectfile_expandableListView);
		mAdapter = new MyExpandAdapter();
		// The group view draws its own fold icon, so the built-in indicator is removed.
		mExpandListView.setGroupIndicator(null);
	    mExpandListView.setAdapter(mAdapter);
	    // Tapping a selected row deselects it; tapping another replaces the whole selection. The
	    // positions index mChilds directly, which relies on mChilds being in the order the adapter
	    // shows.
	    mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
					int childPosition, long id) {
				String path = mChilds.get(groupPosition).get(childPosition).getFile_path();
	    		if(mSelectedFiles.contains(path)){
	    			mSelectedFiles.remove(path);
	    		}else{
	    			mSelectedFiles.clear();
	    			mSelectedFiles.add(path);
	    		}
    			// The confirm label appears only while something is selected; the grid and archive
    			// handlers repeat this rule.
    			if(mSelectedFiles.size() > 0){
    				mHeaderView.setRightButtonText(getString(R.string.comfirm));
    			}else{
    				mHeaderView.setRightButtonText("");
    			}
	    		mAdapter.notifyDataSetChanged();
				return true;
			}
	    });
		
		mImageGridView = (GridView)findViewById(R.id.selectfile_gridview);
		mGridViewAdapter = new ImageGridViewAdapter();
		mImageGridView.setAdapter(mGridViewAdapter);
		mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picture category keeps its files in the single list at index 0, so position
				// maps straight into it.
				String path = mChilds.get(0).get(position).getFile_path();
	    		if(mSelectedFiles.contains(path)){
	    			mSelectedFiles.remove(path);
	    		}else{
	    			mSelectedFiles.clear();
	    			mSelectedFiles.add(path);
	    		}
    			if(mSelectedFiles.size() > 0){
    				mHeaderView.setRightButtonText(getString(R.string.comfirm));
    			}else{
    				mHeaderView.setRightButtonText("");
    			}
	    		mGridViewAdapter.notifyDataSetChanged();
			}
		});
		
		mZipListView = (ListView)findViewById(R.id.zip_listview);
		mZipListViewAdapter = new ZipListViewAdapter();
		mZipListView.setAdapter(mZipListViewAdapter);
		mZipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Archive rows also come from the single list at index 0.
				String path = mChilds.get(0).get(position).getFile_path();
	    		if(mSelectedFiles.contains(path)){
	    			mSelectedFiles.remove(path);
	    		}else{
	    			mSelectedFiles.clear();
	    			mSelectedFiles.add(path);
	    		}
    			if(mSelectedFiles.size() > 0){
    				mHeaderView.setRightButtonText(getString(R.string.comfirm));
    			}else{
    				mHeaderView.setRightButtonText("");
    			}
	    		mZipListViewAdapter.notifyDataSetChanged();
			}
		});
		
		// The progress dialog stays up until queryMatched or one of the failure paths hides it.
		showProgressDialog();
		
		// Storage permission is requested when the runtime grant is missing or
		// PermissionCheckUtils.storageValid reports false; otherwise files load at once.
		if(!AndPermission.hasPermissions(LEIApplication.getInstance().getLastActivity(), Permission.Group.STORAGE) 
				|| !PermissionCheckUtils.storageValid()){
			AndPermission.with(LEIApplication.getInstance().getLastActivity())
	        .runtime()
	        .permission(Permission.Group.STORAGE)
	        .onGranted(new Action<List<String>>() {
	           @Override
	           public void onAction(List<String> permissions) {
	        	   loadFiles();
	           }
	        })
	        .onDenied(new Action<List<String>>() {
	        	@Override
	        	public void onAction(List<String> permissions) {
	        		// On denial an explanation dialog offers a link to a help page in
	        		// BrowswerActivity or a close button.
	        		PermisstionStorageDialogView permisstionStorageDialog = new PermisstionStorageDialogView(SelectFileActivity.this);
					final MyDialog dialog = CommonUtils
							.getAttendanceDialog(SelectFileActivity.this, -1, permisstionStorageDialog);
					dialog.show();
					permisstionStorageDialog.setOperationListener(new PermisstionStorageDialogView.IOperationListener() {
						
						@Override
						public void onLookSettingClick() {
							BrowswerActivity.navSelf(SelectFileActivity.this, "http://help.example/?p=4264");
						}
						
						@Override
						public void onCloseClick() {
							dialog.dismiss();
						}
					});
					// Hidden here because no load will run to hide it later.
					hideProgressDialog();
	        	}
	        })
	        .start();
		}else{
			loadFiles();
		}
	}
	
	/**
	 * Loads files of the current mType on a new thread, then hands off to queryMatched on the UI
	 * thread, since views may only be touched there. Each call starts a fresh thread and clears
	 * fileInfoList first.
	 */
	private void loadFiles(){
		// Without a content resolver nothing is queried, so only the progress dialog is dismissed.
		if(getContentResolver() != null){
			new Thread(){
				@Override
				public void run() {
					super.run();
					fileInfoList.clear();
					LoadFiles load = new LoadFiles();
					// Each category runs its LoadFiles query and appends the results; a null list
					// is skipped, leaving fileInfoList empty for that part.
					if(mType == FileManager.FileFilter.WORD){
						load.loadFile(getContentResolver());
						List<FileInfo> wordList = load.getFiles();
						if(wordList != null){
							fileInfoList.addAll(wordList);
						}
					}else if(mType == FileManager.FileFilter.MEDIA){
						load.loadVideo(getContentResolver());
						List<FileInfo> videos = load.getVideos();
						if(videos!=null){
							fileInfoList.addAll(videos);
						}
						
						load.loadMP3(getContentResolver());
						List<FileInfo> audios = load.getVideos();
						if(audios!=null){
							fileInfoList.addAll(audios);
						}
					}else if(mType == FileManager.FileFilter.PICTURE){
						load.loadImages(getContentResolver());
						List<FileInfo> images = load.getImages();
						if(images!=null){
							fileInfoList.addAll(images);
						}
					}else if(mType == FileManager.FileFilter.ZIP){
						load.loadOtherFile(getContentResolver());
						List<FileInfo> otherFiles = load.getOtherFiles();
						if(otherFiles!=null){
							fileInfoList.addAll(otherFiles);
						}
					}
				
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							queryMatched();
						}
					});
				}
			}.start();
		}else{
			hideProgressDialog();
		}
	}

	@Override
	public void queryFinished() {
		;
	}

	/**
	 * Rebuilds mChilds from fileInfoList for the current mType, shows the one view that type uses,
	 * hides the progress dialog and refreshes all three adapters. Files that match no bucket of
	 * the category are dropped.
	 */
	@Override
	public void queryMatched() {
		// Buckets follow addWordGroup's order, so a PDF lands in list 2 under the "PDF" title at
		// mGroups index 2. Tests run word, ppt, pdf, excel and the first true one wins.
		if(mType == FileManager.FileFilter.WORD){
			mChilds.clear();
			List<FileInfo> wordList = new ArrayList<FileInfo>();
			List<FileInfo> pptList = new ArrayList<FileInfo>();
			List<FileInfo> pdfList = new ArrayList<FileInfo>();
			List<FileInfo> excelList = new ArrayList<FileInfo>();
			mChilds.add(wordList);
			mChilds.add(pptList);
			mChilds.add(pdfList);
			mChilds.add(excelList);
			for(int i = 0; i < fileInfoList.size(); i++){
				FileInfo file = fileInfoList.get(i);
				if(file.isWord()){
					wordList.add(file);
				}else if(file.isPpt()){
					pptList.add(file);
				}else if(file.isPdf()){
					pdfList.add(file);
				}else if(file.isExcel()){
					excelList.add(file);
				}
			}
			mZipListView.setVisibility(View.GONE);
			mImageGridView.setVisibility(View.GONE);
			mExpandListView.setVisibility(View.VISIBLE);
		}else if(mType == FileManager.FileFilter.MEDIA){
			// Audio goes to index 0 and video to 1 to line up with addMedia's titles.
			mChilds.clear();
			List<FileInfo> audioList = new ArrayList<FileInfo>();
			List<FileInfo> videoList = new ArrayList<FileInfo>();
			mChilds.add(audioList);
			mChilds.add(videoList);
			for(int i = 0; i < fileInfoList.size(); i++){
				FileInfo file = fileInfoList.get(i);
				if(file.isAudio()){
					audioList.add(file);
				}else if(file.isVideo()){
					videoList.add(file);
				}
			}
			mZipListView.setVisibility(View.GONE);
			mImageGridView.setVisibility(View.GONE);
			mExpandListView.setVisibility(View.VISIBLE);
		}else if(mType == FileManager.FileFilter.PICTURE){
			// Pictures use one list at index 0 and are shown in the grid instead of the expandable
			// list.
			mChilds.clear();
			List<FileInfo> picList = new ArrayList<FileInfo>();
			mChilds.add(picList);
			for(int i = 0; i < fileInfoList.size(); i++){
				FileInfo file = fileInfoList.get(i);
				if(file.isImage()){
					picList.add(file);
				}
			}
			mZipListView.setVisibility(View.GONE);
			mImageGridView.setVisibility(View.VISIBLE);
			mExpandListView.setVisibility(View.GONE);
		}else if(mType == FileManager.FileFilter.ZIP){
			// Archives use one list at index 0 and are shown in the plain list.
			mChilds.clear();
			List<FileInfo> zipList = new ArrayList<FileInfo>();
			mChilds.add(zipList);
			for(int i = 0; i < fileInfoList.size(); i++){
				FileInfo file = fileInfoList.get(i);
				if(file.isZip()){
					zipList.add(file);
				}
			}
			mZipListView.setVisibility(View.VISIBLE);
			mImageGridView.setVisibility(View.GONE);
			mExpandListView.setVisibility(View.GONE);
		}
		hideProgressDialog();
		// Each adapter reads mChilds, so all are refreshed even when their view is hidden.
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		if(mGridViewAdapter != null){
			mGridViewAdapter.notifyDataSetChanged();
		}
		if(mZipListViewAdapter != null){
			mZipListViewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Document group titles, in the same order queryMatched builds the lists.
	 */
	private void addWordGroup(){
		mGroups.clear();
		mGroups.add("WORD");
		mGroups.add("PPT");
		mGroups.add("PDF");
		mGroups.add("EXCEL");
	}
	
	/**
	 * Media group titles, audio first to match the list at index 0.
	 */
	private void addMedia(){
		mGroups.clear();
		mGroups.add("MP3(MP3/MOV)");
		mGroups.add(getString(R.string.video_type));
	}
	
	/**
	 * Switches category when a different tab is tapped: moves the highlight, sets mType and the
	 * matching group titles, then reloads. Taps are ignored while storage is not usable or when
	 * the tab is already selected. Archive and picture tabs leave mGroups unchanged, since only
	 * the expandable list reads it.
	 */
	@Override
	public void onClick(View v){
		super.onClick(v);
		
		if(!PermissionCheckUtils.storageValid())
			return;
		
		if(mPreSelectedView != null && mPreSelectedView == v)
			return;
		if(mPreSelectedView != null){
			mPreSelectedView.setSelected(false);
		}
		v.setSelected(true);
		mPreSelectedView = v;
		
		showProgressDialog();
		fileInfoList.clear();
		if(v == mWord){
			mType = FileManager.FileFilter.WORD;
			addWordGroup();
		}else if(v == mMedia){
			mType = FileManager.FileFilter.MEDIA;
			addMedia();
		}else if(v == mZip){
			mType = FileManager.FileFilter.ZIP;
		}else if(v == mPic){
			mType = FileManager.FileFilter.PICTURE;
		}
		
		loadFiles();
	}
	
	/**
	 * Shows mGroups as headers and mChilds as rows, marking a row when its path is in
	 * mSelectedFiles. The child click handler reads mChilds itself rather than using getChild or
	 * the row ids.
	 */
	class MyExpandAdapter extends BaseExpandableListAdapter{

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Recycled rows keep their holder in the view tag, so findViewById runs only when a
			// row is first inflated.
			ChildHolder holder = null;
			if (convertView == null) {
				convertView = ViewUtil.inflate(getBaseContext(), null,
						R.layout.selectfile_child_item);
				holder = new ChildHolder();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.selectfile_child_textview);
				holder.rightview = (ImageView) convertView
						.findViewById(R.id.rightview);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}

			holder.tv_name.setText(mChilds.get(groupPosition).get(childPosition).getFile_name());
			
			boolean selected = mSelectedFiles.contains(mChilds.get(groupPosition).get(childPosition).getFile_path());
			holder.rightview.setImageResource(selected ? R.drawable.cho : R.drawable.uncho);
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Returns 0 for a group with no list yet, for example the four document titles before
			// the first load fills mChilds.
			if ((mChilds != null) && (mChilds.size() > groupPosition) && (mChilds.get(groupPosition)) != null) {
				return mChilds.get(groupPosition).size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			if(mGroups == null)
				return 0;
			return mGroups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Reuses a contact group layout, hides its icon and swaps the fold image by expanded
			// state.
			GroupHolder holder = null;
			if (convertView == null) {
				convertView = ViewUtil.inflate(getBaseContext(), null,
						R.layout.message_contact_group_item);
				holder = new GroupHolder();
				holder.group_icon = (ImageView) convertView
						.findViewById(R.id.contact_group_icon);
				holder.group_name = (TextView) convertView
						.findViewById(R.id.tv_role);
				holder.foldview = (ImageView) convertView
						.findViewById(R.id.ib_unfold_per);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			holder.group_icon.setVisibility(View.GONE);
			holder.group_name.setText(mGroups.get(groupPosition));
			if (isExpanded) {
				holder.foldview.setImageResource(R.drawable.icon_item_open);
			} else {
				holder.foldview.setImageResource(R.drawable.icon_item_close);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	/**
	 * Caches a row's child views in its tag so recycled rows skip the lookups.
	 */
	class GroupHolder {
		ImageView foldview;
		ImageView group_icon;
		TextView group_name;
	}

	/**
	 * Shared by the expandable list rows and the archive list rows, which inflate the same layout.
	 */
	class ChildHolder {
		ImageView rightview;
		TextView tv_name;
	}
	
	/**
	 * Thumbnail and check mark of one grid cell.
	 */
	class ImageHolder {
		ImageView imageView;
		ImageView checkImageView;
	}
	
	/**
	 * Feeds the picture grid from the list at mChilds index 0; the count is 0 before any load has
	 * filled mChilds.
	 */
	class ImageGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if ((mChilds != null) && (mChilds.size() !=0) ) {
				return mChilds.get(0).size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder holder = null;
			if (convertView == null) {
				convertView = ViewUtil.inflate(getBaseContext(), null,
						R.layout.selectfile_image_item);
				holder = new ImageHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.pic_imageview);
				holder.checkImageView = (ImageView) convertView.findViewById(R.id.select_imageview);
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}
			
			String path = mChilds.get(0).get(position).getFile_path();
			// Glide loads the thumbnail from the file path with a placeholder cover; an
			// OutOfMemoryError is caught and printed so the cell is still returned.
			try {
				Glide.with(SelectFileActivity.this)
					.load(path)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.fitCenter().centerCrop()
	                .placeholder(R.drawable.default_cover)
	                .into(holder.imageView);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			
    		// The check mark follows the same path test used by the click handler.
    		boolean selected = mSelectedFiles.contains(path);
    		holder.checkImageView.setImageResource(selected ? R.drawable.cho : R.drawable.uncho);
			
			return convertView;
		}
		
	}
	
	/**
	 * Feeds the archive list from the list at mChilds index 0, showing each file name with a check
	 * mark.
	 */
	class ZipListViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if ((mChilds != null) && (mChilds.size() !=0) ) {
				return mChilds.get(0).size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChildHolder holder = null;
			if (convertView == null) {
				convertView = ViewUtil.inflate(getBaseContext(), null,
						R.layout.selectfile_child_item);
				holder = new ChildHolder();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.selectfile_child_textview);
				holder.rightview = (ImageView) convertView
						.findViewById(R.id.rightview);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}

			holder.tv_name.setText(mChilds.get(0).get(position).getFile_name());
			
			boolean selected = mSelectedFiles.contains(mChilds.get(0).get(position).getFile_path());
			holder.rightview.setImageResource(selected ? R.drawable.cho : R.drawable.uncho);
			
			return convertView;
		}
	}
}
