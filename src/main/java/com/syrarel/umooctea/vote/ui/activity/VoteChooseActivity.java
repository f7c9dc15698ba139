/*
 * Builds a vote from a title, two to ten option texts, a selection count, a duration, target
 * classes, a growth value and an optional picture, and submits it as a draft (state 1) or a
 * published vote (state 2). When the launching intent carries an id, the existing vote is loaded
 * first and the form is filled from it, so a submit updates that vote. Option texts live in
 * optionList and are shown through MyAdapter in a ListView nested inside a ScrollView; rows are
 * recycled, so updateOptionList copies typed text back into optionList before the list changes or
 * a submit is checked. Sub-screens and the camera or gallery return through onActivityResult,
 * keyed by request code, and the duration comes from a popup of pickers that writes day, hour and
 * minute. A chosen picture is saved privately, shrunk and uploaded on a background thread, and
 * publishJson then sends a TestVoteBean through VoteManagerTea.
 */
package com.syrarel.umooctea.vote.ui.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.syrarel.common.view.UToast;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.activity.SelectGrowthActivity;
import com.syrarel.umooc.fragment.activity.model.ActivityItem;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.JNIUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.UploadUtil;
import com.syrarel.umooc.widget.TitleView;
import com.syrarel.umooctea.vote.manager.VoteManagerTea;
import com.syrarel.umooctea.vote.model.TestVoteBean;
import com.syrarel.umooctea.vote.model.VoteDetailBean;
import com.mivatro.uilib.common.PickerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class VoteChooseActivity extends BaseActivity {
    private ScrollView myScrollView;
    private TitleView titleView;// 标题栏
    private LinearLayout addVote;// 添加
    private RelativeLayout style, time, grade, growthLayout;// 投票方式，投票时间，班级
    private ListView listview;
    /**
     * Created in findView and replaced by a fresh instance in editMyVote; both read optionList on
     * every call, so callers only need notifyDataSetChanged after changing that list.
     */
    public MyAdapter myadapter;
    private TextView voteStyle, voteTime, voteGrade;// 投票方式
    private EditText editText;// 投票主题
    private TextView texthinit;// 主题图片提示
    private TextView voteGrowth;// 成长值
    private Button SaveasDraft, Publish;// 发布按钮
    private ImageView focus_image;// 添加主题图片
    /**
     * The vote loaded for editing; it stays null for a new vote, and deleteVote and the update
     * branch of publishJson read its id.
     */
    private VoteDetailBean votedebe;
    /**
     * One entry per option row, in display order; an empty string marks a row that shows its
     * position hint instead of text. It is null until onCreate or editMyVote fills it.
     */
    private ArrayList<String> optionList;
    /**
     * path_image holds the remote picture address, either from a loaded vote or built from the
     * upload key; imgName is the file name under the app files directory, reused when Publish
     * rewrites the shrunk picture.
     */
    private String voteId, imgName, path_image, editTextTitle;// 投票ID，图片名字,图片路径
    /**
     * growth starts at 3 and is shown before any choice; count goes up by one per option added
     * with the add button and is passed to the style screen.
     */
    private int growth = 3, count;
    private ImageView img_del;
    private LinearLayout ll_popup;
    /**
     * Popup that offers camera, gallery or cancel; onKeyDown dismisses it and sets it to null on
     * back.
     */
    private PopupWindow pop = null;
    /**
     * Together with VOTE_STYLE (0) and VOTE_GRADE (3), these give five distinct request codes, so
     * the switch in onActivityResult can tell each result apart.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int SELECT_GROWTH_REQUEST_CODE = 100;
    /*有效时间*/
    PickerView day_pv;
    /**
     * Default duration is one day; the picker popup and a loaded vote overwrite day, hour and
     * minute.
     */
    private int day = 1;
    PickerView hour_pv;
    private int hour = 0;
    PickerView minute_pv;
    private int minute = 0;
    /**
     * How many options a voter may pick; 1 is shown as single choice and any larger n as at most n
     * options.
     */
    private int voteStyleCount = 1;
    private final int VOTE_STYLE = 0;
    private final int VOTE_GRADE = 3;

    /**
     * className and classID are parallel: index i of each describes the same class. They are sent
     * to VoteGradeActivity as the current choice, replaced by its result, and classID must be
     * non-empty for Publish to submit.
     */
    ArrayList<String> className = new ArrayList<String>();
    ArrayList<Integer> classID = new ArrayList<Integer>();
    /**
     * Hint for an empty row by its position; the ten entries match the ten-option cap in onClick,
     * so getView never indexes past the end.
     */
    private String[] edit_vote = {"选项一", "选项二", "选项三", "选项四", "选项五", "选项六", "选项七", "选项八", "选项九", "选项十",};
    /**
     * True once a picture has been saved to mImgPath; it decides whether tapping the picture views
     * or chooses one and whether Publish uploads before sending.
     */
    private boolean isAddPic = false;
    private String mImgPath = "";
    /**
     * Set once a loaded vote fills the form; publishJson then sends the existing id and passes
     * this flag to testVote.
     */
    private boolean updateVote = false;
    /**
     * Duration picker popup; onKeyDown checks it before pop, so back closes it first.
     */
    private PopupWindow popupWindow;
    //判断图片是否大于10M
    private boolean push = false;

    /**
     * Optional item from the launching intent; after a successful submit its state is updated and
     * returned through setActivityResult.
     */
    private ActivityItem activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed on open even though the title field is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_vote_choose);
        // findView must run before initData and before the branch below, because both use the
        // views and the adapter it creates.
        findView();
        initData();
        // getIntExtra falls back to -1, so the string "-1" means no vote id was passed and a new
        // vote is being composed.
        voteId = "" + getIntent().getIntExtra("id", -1);
        activity = (ActivityItem) getIntent().getSerializableExtra("activity");
        if (!voteId.equals("-1")) {
            getVoteDetail();
        } else {
            // A new vote starts with two empty rows, the same minimum that the row delete handler
            // keeps.
            if (optionList == null) {
                optionList = new ArrayList<String>();
                optionList.add("");
                optionList.add("");
            }
            myadapter.notifyDataSetChanged();
        }

        addVote.setOnClickListener(this);
        style.setOnClickListener(this);
        grade.setOnClickListener(this);
        time.setOnClickListener(this);
        growthLayout.setOnClickListener(this);
        // While a finger is down or moving, the parent ScrollView is told not to steal the gesture
        // so the nested list can scroll; on ACTION_UP the ScrollView may intercept again.
        listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    myScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    myScrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the ListView's own handling.
                return false;
            }
        });
        Publish.setOnClickListener(this);
        SaveasDraft.setOnClickListener(this);
    }

    /**
     * Asks VoteManagerTea for the vote with voteId, the fixed "-1" argument and the user id; on
     * success the bean is kept and editMyVote fills the form, on failure only a toast is shown and
     * the form is left as it is.
     */
    public void getVoteDetail() {

        new VoteManagerTea(this).getVoteDetail(voteId, "-1", mAccount.getUserID() + "", new VoteManagerTea.VoteDetailManagerCallBack() {

            @Override
            public void requestVoteDetailSuccessed(VoteDetailBean info) {
                votedebe = info;
                editMyVote();
            }

            @Override
            public void requestVoteDetailFailed() {
                ToastUtil.showToast(VoteChooseActivity.this, "请检查网络设置");
            }

        });
    }

    /**
     * Copies the loaded vote into the fields and views and marks the screen as updating an
     * existing vote.
     */
    private void editMyVote() {
        updateVote = true;
        if (optionList == null) {
            optionList = new ArrayList<String>();
        }
        // Loaded option values are appended in the server's order after whatever optionList
        // already holds.
        int count2 = votedebe.getOptions().size();
        for (int i = 0; i < count2; i++) {
            optionList.add(votedebe.getOptions().get(i).getValue());
        }

        // The right title button gets its delete label here, once a loaded vote exists whose id
        // deleteVote can use.
        titleView.setRightButtonText("删除", R.drawable.class_modify_textselector, -1, -1);
        editText.setText(votedebe.getVote().getTitle());
        growth = votedebe.getVote().getGrowth();
        voteGrowth.setText(String.valueOf(growth));
        path_image = votedebe.getVote().getPicture();
        if (path_image != null && !path_image.equals("")) {
            texthinit.setText("可以添加一张和主题相关的图片");
            img_del.setVisibility(View.VISIBLE);
            Glide.with(this).load(path_image).into(focus_image);
        }
        // Duration is split into whole days, hours and minutes; for example 90,060,000 ms gives
        // day 1 (86,400,000), then 3,660,000 left gives hour 1, then 60,000 left gives minute 1.
        long validDate = votedebe.getVote().getEndDate() - votedebe.getVote().getStartDate();
        day = (int) (validDate / (24 * 60 * 60 * 1000));
        hour = (int) (validDate % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
        minute = (int) (validDate % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000));
        voteTime.setText(String.format("%d天%d小时%d分钟", day, hour, minute));
        voteStyleCount = votedebe.getVote().getSelectableCount();
        if (votedebe.getVote().getSelectableCount() == 1) {
            voteStyle.setText("单选");
        } else {
            voteStyle.setText("最多" + votedebe.getVote().getSelectableCount() + "个选项");
        }
        // Class ids and names fill the parallel lists; the label starts with a newline and puts
        // one name per line. A null list leaves both lists and the label content empty.
        List<VoteDetailBean.ClassesEntity> classesList = votedebe.getClasses();
        String ss = "\n";
        if (classesList != null) {
            for (VoteDetailBean.ClassesEntity entity : classesList) {
                classID.add(entity.getId());
                className.add(entity.getName());
                ss += entity.getName() + "\n";
            }
        }
        voteGrade.setText(ss);

        // A new adapter is attached so the list shows the options just appended.
        myadapter = new MyAdapter(this);
        listview.setAdapter(myadapter);
    }

    protected void findView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle("发起投票");
        titleView.setLeftButtonImage(R.drawable.public_title_backview);
        // Left button closes the screen; right button asks whether to delete the loaded draft.
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onMiddleButtonClick(View view) {

            }

            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onRightButtonClick(View view) {
                showDeleteDialog();
            }
        });

        myScrollView = (ScrollView) findViewById(R.id.myScrollView);
        listview = (ListView) findViewById(R.id.vote_add_listview);
        addVote = (LinearLayout) findViewById(R.id.add);
        style = (RelativeLayout) findViewById(R.id.vote_style_choose);
        time = (RelativeLayout) findViewById(R.id.vote_time_choose);
        grade = (RelativeLayout) findViewById(R.id.vote_grade_choose);
        growthLayout = (RelativeLayout) findViewById(R.id.vote_growth_choose);
        voteTime = (TextView) findViewById(R.id.vote_time);
        voteStyle = (TextView) findViewById(R.id.vote_style);
        voteGrade = (TextView) findViewById(R.id.vote_grade);
        SaveasDraft = (Button) findViewById(R.id.vote_btn_draft);
        Publish = (Button) findViewById(R.id.vote_btn_publish);
        editText = (EditText) findViewById(R.id.vote_title);
        texthinit = (TextView) findViewById(R.id.texthint);
        voteGrowth = (TextView) findViewById(R.id.vote_growth);//加分
        // Shows the default growth of 3 until a loaded vote or the growth screen changes it.
        voteGrowth.setText(String.valueOf(growth));
        focus_image = (ImageView) findViewById(R.id.image_focus);// 主题图片
        img_del = (ImageView) findViewById(R.id.img_del);
        img_del.setOnClickListener(this);
        focus_image.setOnClickListener(this);
        // Attached while optionList may still be null, which getCount turns into zero rows.
        myadapter = new MyAdapter(this);
        listview.setAdapter(myadapter);
    }

    /**
     * Shows the add-picture placeholder; the delete icon is shown only when a picture is already
     * set.
     */
    protected void initData() {
        focus_image.setImageResource(R.drawable.add_pic_icon);
        if (isAddPic || StringUtil.valid(path_image)) {
            img_del.setVisibility(View.VISIBLE);
        }
    }

    // 创建PopupWindow
    public void choosePic() {
        pop = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, focusable and outside-touchable together let a touch outside the
        // popup or the back key close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        pop.showAtLocation((View) findViewById(R.id.votepublish), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // A tap on the popup's parent area, outside the button panel, closes it like cancel.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 调用系统的拍照功能
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to image.jpg at the root of external storage; the camera
                // branch of onActivityResult reads the same path, so the two must change together.
                Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));

                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED.
     */
    private boolean hasSdcard() {
        String extStorageState = Environment.getExternalStorageState();
        if (extStorageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CAREMA:
                    // The photo is decoded at the app's big-picture size limit, copied to a
                    // private file with a timestamp name, and previewed from that copy; the
                    // private copy is what Publish later uploads.
                    if (hasSdcard()) {
                        Bitmap bitmap = null;
                        try {
                            FileInputStream fis = new FileInputStream(new File(Environment.getExternalStorageDirectory() + "/image.jpg"));
                            bitmap = BitmapDecoder.decodeSampledBitmapFromDescriptor(fis.getFD(),
                                    LEIApplication.getInstance().getBigPicDisplayConfig().getBitmapMaxSize(),
                                    LEIApplication.getInstance().getBigPicDisplayConfig().getBitmapConfig());
                            fis.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // savePicture also recomputes push from the size of the image it writes.
                        imgName = createPhotoFileName();
                        savePicture(imgName, bitmap);
                        if (bitmap != null) {
                            String imgPath = getApplicationContext().getFilesDir() + "/" + imgName;
                            mImgPath = imgPath;
                            isAddPic = true;
                            texthinit.setText("可以添加一张和主题相关的图片");
                            img_del.setVisibility(View.VISIBLE);
                            Glide.with(this).load(imgPath).into(focus_image);
                        }
                    } else {
                        UToast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Same steps as the camera branch, except the picked image is opened through the
                // content resolver from the returned Uri.
                case PHOTO_REQUEST_GALLERY:
                    ContentResolver resolver = getContentResolver();
                    Uri originalUri = data.getData();
                    InputStream inputStream = null;
                    try {
                        inputStream = resolver.openInputStream(originalUri);
                        Bitmap photo = BitmapDecoder.decodeSampledBitmapFromDescriptor(((FileInputStream) inputStream).getFD(),
                                LEIApplication.getInstance().getBigPicDisplayConfig().getBitmapMaxSize(),
                                LEIApplication.getInstance().getBigPicDisplayConfig().getBitmapConfig());
                        imgName = createPhotoFileName();
                        savePicture(imgName, photo);
                        if (photo != null) {
                            String imgPath = getApplicationContext().getFilesDir() + "/" + imgName;
                            mImgPath = imgPath;
                            isAddPic = true;
                            texthinit.setText("可以添加一张和主题相关的图片");
                            img_del.setVisibility(View.VISIBLE);
                            Glide.with(this).load(imgPath).into(focus_image);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // The chosen growth is also written into a loaded vote so both stay in step.
                case SELECT_GROWTH_REQUEST_CODE:
                    //成长值
                    growth = data.getIntExtra("growth", 0);
                    if (votedebe != null && votedebe.getVote() != null) {
                        votedebe.getVote().setGrowth(growth);
                    }
                    voteGrowth.setText(String.valueOf(growth));
                    break;
                // A returned value of 10 keeps the current count and only refreshes the label; 1
                // sets single choice; any other n sets at most n options.
                case VOTE_STYLE:
                    if (data.getExtras().getInt("voteStyle") == 10) {
                        if (voteStyleCount != 1) {
                            voteStyle.setText("最多" + voteStyleCount + "个选项");
                        } else {
                            voteStyle.setText("单选");
                        }
                    } else {
                        if (data.getExtras().getInt("voteStyle") == 1) {
                            voteStyle.setText("单选");
                            voteStyleCount = data.getExtras().getInt("voteStyle");
                        } else {
                            voteStyle.setText("最多" + data.getExtras().getInt("voteStyle") + "个选项");
                            voteStyleCount = data.getExtras().getInt("voteStyle");
                        }
                    }
                    break;
                // When both lists come back empty, the class selection is reset.
                // Otherwise the returned lists replace the current ones.
                case VOTE_GRADE:
                    //选择班级
                    if (data.getStringArrayListExtra("ClassName").isEmpty() && data.getIntegerArrayListExtra("ClassID").isEmpty()) {
                        voteGrade.setText("选择班级");
                        classID.clear();
                        className.clear();
                    } else {
                        classID.clear();
                        className.clear();
                        // The returned lists become the current ones, so they are what the next
                        // VoteGradeActivity launch receives and what publishJson sends.
                        className = data.getStringArrayListExtra("ClassName");
                        classID = data.getIntegerArrayListExtra("ClassID");
                        Iterator<String> iterator = className.iterator();
                        String ss = "\n";
                        while (iterator.hasNext()) {
                            ss += iterator.next() + "\n";
                        }
                        voteGrade.setText(ss);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * code is the truncated upload progress: 1 when the upload finishes, 0 when it fails.
     */
    public interface URLCallback {
        public void getUrl(String path, int code);
    }

    /**
     * Runs the upload on a new thread with the fixed argument 3. Success is reported from
     * onUploading when the truncated progress reaches 1, passing the upload key as path; failure
     * reports "error" with 0 on the UI thread.
     */
    private void PictrueFileUrl(final File file, final URLCallback callback) {
        new Thread() {
            public void run() {
                new UploadUtil().upload2Qiniu(file, 3, new UploadUtil.UploaderProgressInteger() {

                    @Override
                    public void onSucceed(String url) {
                    }

                    @Override
                    public void onFailed(String error, int httpcode) {
                        // A failed token request calls back on the upload thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                callback.getUrl("error", 0);
                            }
                        });
                    }

                    @Override
                    public void onUploading(String key, double percentd) {
                        // Progress is truncated to int, so 0.99 gives 0 and is not reported, while
                        // 1.0 gives 1 and triggers the callback.
                        int per = (int) percentd;
                        if (per == 1) {
                            callback.getUrl(key, per);
                        }
                    }
                });
            }
        }.start();

    }

    /**
     * 更新optionList为listview里的内容
     */
    private void updateOptionList() {
        // Child row i shows the option at the first visible position plus i. The EditText must
        // stay the second child of the vote_item_choose root.
        int cnt = listview.getChildCount();
        for (int i = 0; i < cnt; i++) {
            LinearLayout ll = (LinearLayout) listview.getChildAt(i);
            EditText editText = (EditText) ll.getChildAt(1);
            // For example, with first visible position 3, child 0 writes optionList index 3 and
            // child 1 writes index 4.
            optionList.set(listview.getFirstVisiblePosition() + i, editText.getText().toString());

        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs before the switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add:
                boolean addtrue = true;
                // getView rebinds every row from optionList, so typed text is copied back first or
                // notifyDataSetChanged would wipe it.
                updateOptionList();
                // More than 9 rows means 10 already exist, the cap that matches the ten hints in
                // edit_vote.
                if (listview.getCount() > 9) {
                    UToast.makeText(VoteChooseActivity.this, "选项数量达到上限", Toast.LENGTH_SHORT).show();
                } else {
                    if (addtrue) {
                        optionList.add("");
                        myadapter.notifyDataSetChanged();
                        count++;
                    } else {
                        UToast.makeText(VoteChooseActivity.this, "上面选项描述不为空才可添加选票", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.image_focus:
                // 添加主题图片
                CommonUtils.hideSoftKeyboard(VoteChooseActivity.this);
                // Tapping the picture hides its delete icon.
                if (img_del.getVisibility() == View.VISIBLE) {
                    img_del.setVisibility(View.GONE);
                }
                // With a saved picture the tap opens it full screen from the local path; without
                // one it opens the source chooser.
                if (isAddPic) {
                    if (!mImgPath.equals("")) {
                        Intent intent = new Intent(VoteChooseActivity.this, PictureActivity.class);
                        intent.putExtra("picUrl", mImgPath);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(this, "路径出错！");
                        isAddPic = false;
                    }
                } else {
                    choosePic();
                }
                break;
            case R.id.img_del:
                // Removes the local file and clears both the local and remote picture paths, so
                // the next submit sends an empty picture and no upload happens.
                focus_image.setImageResource(R.drawable.add_pic_icon);
                img_del.setVisibility(View.GONE);
                File file = new File(mImgPath);
                file.delete();
                mImgPath = "";
                path_image = "";
                isAddPic = false;
                texthinit.setText("请添加一张主题图片");
                break;
            case R.id.vote_growth_choose:
                //成长值
                Intent intent = new Intent(this, SelectGrowthActivity.class)
                        .putExtra("growth", growth);
                startActivityForResult(intent, SELECT_GROWTH_REQUEST_CODE);
                break;
            case R.id.vote_style_choose:
                // 投票方式
                Intent intent2 = new Intent(this, VoteStyleActivity.class);
                // 获取实时的选择个数
                intent2.putExtra("count", count);
                intent2.putExtra("voteStyleCount", voteStyleCount);

                startActivityForResult(intent2, VOTE_STYLE);
                break;
            case R.id.vote_time_choose:
                // 选择时间
                showPopupWindow();
                day_pv.setSelected(1);
                break;
            case R.id.vote_grade_choose:
                // 选择班级
                Intent intent4 = new Intent(this, VoteGradeActivity.class);
                // The current choice is sent so the class screen can start from it.
                intent4.putIntegerArrayListExtra("classIDChoosed", classID);
                intent4.putStringArrayListExtra("classNameChoosed", className);
                startActivityForResult(intent4, VOTE_GRADE);
                break;
            case R.id.vote_btn_draft:
                //选择存入草稿
                Publish(1);
                break;
            case R.id.vote_btn_publish:
                //发布
                Publish(2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a confirm dialog from CommonUtils, setting only its title, its confirm label and
     * listener; confirming closes it and deletes only when the network is connected.
     */
    private void showDeleteDialog() {
        final Dialog dialog = CommonUtils.getDialog(this);
        TextView dialotTitle = (TextView) dialog.findViewById(R.id.forward_name);
        TextView confirm = (TextView) dialog.findViewById(R.id.forward_confirm);
        dialotTitle.setText("确定删除当前草稿?");
        confirm.setText("删除");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (CommonUtils.isNetWorkConnected(VoteChooseActivity.this))
                    deleteVote();
                else
                    ToastUtil.showToast(VoteChooseActivity.this, getString(R.string.networkerror));
            }
        });
    }

    /**
     * Deletes by the loaded vote's id, so it depends on votedebe being filled; success broadcasts
     * "activity_changed" so other screens refresh, then closes this one.
     */
    private void deleteVote() {
        showProgressDialog();
        new VoteManagerTea(VoteChooseActivity.this).deleteVote(votedebe.getVote().getId() + "", "-1", mAccount.getUserID() + "", new VoteManagerTea.VoteDeleteManagerCallBack() {

            @Override
            public void requestVoteDeleteSuccessed() {
                hideProgressDialog();
                ToastUtil.showToast(VoteChooseActivity.this, "删除草稿成功!");
                Intent i = new Intent("activity_changed");
                sendBroadcast(i);
                finish();
            }

            @Override
            public void requestVoteDeleteFailed() {
                hideProgressDialog();
                ToastUtil.showToast(VoteChooseActivity.this, "删除当前草稿失败!");
            }
        });
    }

    /**
     * Checks run in order after the network test: title blank, title of 200 or more characters,
     * any blank option, any option over 100, oversized picture, no class. Only the first failure
     * is reported.
     */
    public void Publish(int state) {
        if (!CommonUtils.isNetWorkConnected(VoteChooseActivity.this)) {
            ToastUtil.showToast(VoteChooseActivity.this, getString(R.string.networkerror));
            return;
        }
        boolean tag = false;
        boolean tags = false;
        updateOptionList();
        // Both flags are computed over all options; a list with one blank and one 150-character
        // option sets both, but the blank one is reported because it is checked first.
        for (int i = 0; i < optionList.size(); i++) {
            String string = optionList.get(i);
            if (string.trim().length() == 0) {
                tag = true;
            } else if (string.trim().length() > 100) {
                tags = true;
            }
        }

        if (editText.getText().toString().trim().length() == 0) {
            UToast.makeText(VoteChooseActivity.this, "主题说明不能为空", Toast.LENGTH_SHORT).show();
        } else if (editText.getText().toString().trim().length() >= 200) {
            UToast.makeText(VoteChooseActivity.this, "主题说明超出200字", Toast.LENGTH_SHORT).show();
        } else if (tag) {
            UToast.makeText(VoteChooseActivity.this, "选项描述不能为空", Toast.LENGTH_SHORT).show();
        } else if (tags) {
            UToast.makeText(VoteChooseActivity.this, "选项描述不能超过100字", Toast.LENGTH_SHORT).show();
        } else if (push && isAddPic) {
            UToast.makeText(VoteChooseActivity.this, "上传的图片过大", Toast.LENGTH_SHORT).show();
        } else if (classID.size() == 0) {
            ToastUtil.showToast(VoteChooseActivity.this, "请选择班级");
        } else {
            // The picked image is re-decoded at a smaller size and recompressed to about 100 KB.
            // It is written back under the same name, then uploaded. The vote is published from
            // the upload callback, and the local file is deleted when the screen closes.
            if (isAddPic) {
                showProgressDialog();
                // getimage reads the saved file at mImgPath and savePicture overwrites it under
                // the same imgName, so the upload sends the shrunk copy.
                Bitmap bitmapss = getimage(mImgPath);
                savePicture(imgName, bitmapss);
                String imgPath = getApplicationContext().getFilesDir() + "/" + imgName;
                mImgPath = imgPath;
                File uploadFile = new File(mImgPath);
                PictrueFileUrl(uploadFile, new URLCallback() {

                    @Override
                    public void getUrl(String path, int code) {
                        // On failure the path is "error", so path_image is reset to empty and the
                        // vote is still sent, without a picture.
                        path_image = JNIUtil.getQiNiuDomain() + path;
                        if (path.contains("error")) {
                            path_image = "";
                        }
                        publishJson(state);
                    }
                });
            } else {
                publishJson(state);
            }
        }
    }

    /*
     * 发布json包
     */
    public void publishJson(final int state) {
        if (optionList != null) {
            editTextTitle = editText.getText().toString().trim();
            // 截取主题
            if (editText.getText().toString().trim().length() > 200) {
                editTextTitle = editText.getText().toString().trim().substring(0, 199);
            }

            TestVoteBean testVoteBean = new TestVoteBean();
            TestVoteBean.VoteEntity vote = new TestVoteBean.VoteEntity();
            vote.setTitle(editTextTitle);
            vote.setSelectableCount(voteStyleCount);
            vote.setState(state);
            vote.setUserId(mAccount.getUserID());
            vote.setStartDate(new Date().getTime());
            // End date is the current time plus the picked duration; the default of 1 day, 0 hours
            // and 0 minutes adds ((1*24+0)*60+0)*60*1000 = 86,400,000 ms.
            vote.setEndDate((new Date().getTime()) + (((day * 24 + hour) * 60 + minute) * 60 * 1000L));
            // 1000L keeps the product long, as above: 30 days 23 hours 50 minutes is
            // 2,677,800,000 ms, above the int maximum of 2,147,483,647.
            vote.setDuration(((day * 24 + hour) * 60 + minute) * 60 * 1000L);
            // For a loaded vote the existing id is sent so the server side treats this as an
            // update of that vote.
            if (updateVote) {
                vote.setId(votedebe.getVote().getId());
            }
            //主题图片
            vote.setPicture(path_image);
            vote.setGrowth(growth);//成长

            testVoteBean.setVote(vote);
            List<TestVoteBean.OptionsEntity> options = new ArrayList<TestVoteBean.OptionsEntity>();


            // Each option is sent with type 1; an empty value stops the whole submit with a toast
            // before any request is made.
            for (int i = 0; i < optionList.size(); i++) {
                TestVoteBean.OptionsEntity optionsEntity = new TestVoteBean.OptionsEntity();
                optionsEntity.setType(1);

                String string = optionList.get(i);
                if (string.length() > 100) {
                    string.substring(0, 99);
                }
                if (string.equals("")) {
                    ToastUtil.showToast(VoteChooseActivity.this, "选项描述不能为空");
                    return;
                } else {
                    optionsEntity.setValue(string);
                    options.add(optionsEntity);
                }
            }
            testVoteBean.setOptions(options);

            testVoteBean.setClassIds(classID);
            testVoteBean.setUserId(mAccount.getUserID());
            showProgressDialog();
            // updateVote is passed along with the bean so the manager can tell a new vote from an
            // edit.
            new VoteManagerTea(VoteChooseActivity.this).testVote(testVoteBean, updateVote, new VoteManagerTea.VoteTest() {

                @Override
                public void testSuccessed(String voteId) {
                    Intent i = new Intent("activity_changed");
                    sendBroadcast(i);
                    if (activity != null) {
                        activity.setState(state + "");
                        setActivityResult();
                    }
                    hideProgressDialog();
                    if (state == 2) {
                        ToastUtil.showToast(VoteChooseActivity.this, "提交投票成功~~");
                        VoteChooseActivity.this.finish();
                    } else {
                        ToastUtil.showToast(VoteChooseActivity.this, "保存草稿成功~~");
                        VoteChooseActivity.this.finish();
                    }
                }

                @Override
                public void testFailed() {
                    hideProgressDialog();
                    if (state == 2) {
                        ToastUtil.showToast(VoteChooseActivity.this, "新建投票失败!请检查网络连接或重新发布");
                    } else {
                        ToastUtil.showToast(VoteChooseActivity.this, "保存草稿失败~~请检查网络连接或重新发布");
                    }
                }
            });
        } else {
            ToastUtil.showToast(VoteChooseActivity.this, "选项描述不能为空");
        }

    }

    /**
     * Returns the updated item under "activity" with result code 10.
     */
    private void setActivityResult() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", activity);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(10, intent);
    }

    @Override
    protected void onDestroy() {
        File file = new File(mImgPath);
        if (file.exists()) {
            file.delete();
        }
        super.onDestroy();
    }

    /**
     * Opens a popup sized to the full display with day, hour and minute pickers. Each picker
     * writes its field as soon as a value is selected, so OK only validates and closes, while
     * cancel resets the fields.
     */
    public void showPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.vote_time_pickerview, null);
        Button ok = (Button) view.findViewById(R.id.btnSubmit);
        Button cancel = (Button) view.findViewById(R.id.btnCancel);

        // 创建PopupWindow
        WindowManager manager = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
        popupWindow = new PopupWindow(view, manager.getDefaultDisplay().getWidth(), manager.getDefaultDisplay().getHeight());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 显示pop
        popupWindow.showAtLocation((View) this.findViewById(R.id.votepublish), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        day_pv = (PickerView) view.findViewById(R.id.day_pv);
        minute_pv = (PickerView) view.findViewById(R.id.minute_pv);
        hour_pv = (PickerView) view.findViewById(R.id.hour_pv);

        List<String> mins = new ArrayList<String>();
        List<String> days = new ArrayList<String>();
        List<String> hours = new ArrayList<String>();

        // Minutes run in steps of 10 starting at 30: 30, 40, 50, 00, 10, 20. Hours run 12 to 23,
        // then 00 to 11, and days run 0 to 30; leading zeros parse away, so "05" gives 5.
        for (int i = 30; i < 60; i += 10) mins.add(i + "");
        for (int i = 0; i < 30; i += 10) mins.add(i < 10 ? "0" + i : i + "");
        for (int i = 0; i < 31; i++) days.add(i + "");
        for (int i = 12; i < 24; i++) hours.add(i + "");
        for (int i = 0; i < 12; i++) hours.add(i < 10 ? "0" + i : i + "");

        minute_pv.setData(mins);
        minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                minute = Integer.parseInt(text);
            }
        });
        day_pv.setData(days);
        day_pv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                day = Integer.parseInt(text);
            }
        });
        hour_pv.setData(hours);
        hour_pv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                hour = Integer.parseInt(text);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any non-zero part is enough; 0 days, 0 hours and 10 minutes is accepted, all
                // zeros is refused with a toast.
                if (day != 0 || hour != 0 || minute != 0) {
                    voteTime.setText(String.format("%d天%d小时%d分钟", day, hour, minute));
                    popupWindow.dismiss();
                } else {
                    UToast.makeText(VoteChooseActivity.this, "有效时间不能为 0", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //点击取消
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel discards any picked values and restores the default of one day.
                voteTime.setText(String.format("%d天%d小时%d分钟", 1, 0, 0));
                day = 1;
                hour = 0;
                minute = 0;
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Writes the bitmap as quality-100 JPEG to a private app file, then encodes it again into
     * memory only to measure it. push is set when 0.8 times the size in MB exceeds 10, that is
     * above 12.5 MB; for example 15 MB gives 12 and sets push.
     */
    private void savePicture(String name, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            fos = openFileOutput(name, MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            float imgSize = baos.toByteArray().length / (1024f * 1024);
            float imgMaxSize = 4f / 5 * imgSize;
            if (imgMaxSize > 10) {//10M
                push = true;
            } else {
                push = false;
            }
            //释放数据
            baos.reset();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a name of "IMG_" followed by yyyyMMdd_HHmmss and ".jpg"; IMG is quoted because M and
     * G are pattern letters. Two calls in the same second return the same name.
     */
    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String photoFileName = dateFormat.format(date);
        return photoFileName + ".jpg";
    }

    /**
     * 获取特定大小的图片，避免出现OOM异常
     *
     * @param photoPath 图片路径
     */
    private Bitmap getimage(String photoPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float paSize = 400f;
        float hh = paSize;
        float ww = paSize;

        int be = 1;
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;

        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, newOpts);

        return compressImage(bitmap);
    }

    /**
     * Encodes at quality 100, then while the result is over 100 KB re-encodes at the current
     * quality and lowers it by 10; the loop repeats quality 100 once before dropping to 90. KB is
     * integer division, so 102,400 to 103,423 bytes counts as 100 and ends the loop.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = null;
        try {
            isBm = new ByteArrayInputStream(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The final JPEG bytes are decoded back into a Bitmap, which savePicture writes out again.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    @SuppressWarnings("unused")
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {

            // A null list gives zero rows, which lets the adapter be attached before options
            // exist.
            return optionList == null ? 0 : optionList.size();

        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;

            // New rows are inflated with a holder in the tag; recycled rows reuse the holder
            // instead of looking the views up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.vote_item_choose, null);

                holder.edit = (EditText) convertView.findViewById(R.id.edit);

                holder.del = (ImageView) convertView.findViewById(R.id.del);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The first two rows keep their delete icon invisible but laid out, so at least two
            // options always stay; rows at position 2 and above can be deleted.
            if ((position > 1)) {
                holder.del.setVisibility(View.VISIBLE);
            } else {
                holder.del.setVisibility(View.INVISIBLE);
            }
            // A recycled row may still hold another option's text, so it is cleared before either
            // the hint or the stored text is set.
            holder.edit.setText("");
            if (optionList.get(position).equals("")) {


                // position stays below 10 because onClick caps the list at ten rows.
                holder.edit.setHint(edit_vote[position]);
            } else {
                holder.edit.setText(optionList.get(position));
            }

            // Text is copied back before removing, so other rows keep what was typed. The
            // selection count is reset to single choice, so any multi-choice count must be picked
            // again for the shorter list. The position removed is the one the row was bound with.
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //删除前更新optionList!!
                    updateOptionList();
                    voteStyleCount = 1;
                    voteStyle.setText("单选");
                    if (optionList.size() > 2) {
                        optionList.remove(position);
                        myadapter.notifyDataSetChanged();
                    } else {
                        UToast.makeText(VoteChooseActivity.this, "最少保留两个投票选项", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds a row's delete icon and text field; updateOptionList reads the field by child
         * index, not through this holder.
         */
        class ViewHolder {
            ImageView del;
            EditText edit;
        }
    }
}
