/*
 * Lets a student check in to a class attendance by shaking the phone. An accelerometer listener,
 * active from onResume to onPause, detects a strong shake and starts a one-shot location request.
 * The location listener then either submits the coordinates with the attendance, user and class
 * IDs, or shows a refusal dialog if this device already stored a submission for that attendance
 * ID. The submit callback turns the returned status into a result dialog and, for some statuses,
 * removes the pending attendance and broadcasts ACTION_REMOVE_ATTENDANCE. When no valid attendance
 * comes from the intent or the server, the screen opens AttendanceHisActivity and finishes. The
 * fields mAttendance, dialog and mConnecting block new shakes while nothing can be checked in to,
 * a result dialog is open, or a submit is running.
 */
package com.syrarel.umooc.attendance.ui;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.attendance.manager.AttendanceManager;
import com.syrarel.umooc.attendance.model.Attendance;
import com.syrarel.umooc.attendance.model.AttendanceHis;
import com.syrarel.umooc.attendance.util.AttendanceUtil;
import com.syrarel.umooc.classes.model.ClassModel;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.UmengRecordUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.mivatro.uilib.MyDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AttendanceActivity extends BaseActivity implements SensorEventListener {
    /**
     * Intent extra key for the Parcelable Attendance; AttendanceHisActivity reads its extra with
     * this same key.
     */
    public static String ATTENDANCE = "attendance";
    public static String CLASSID = "CLASSID";
    private SensorManager mSensorManager;
    private LocationClient mLocationClient;
    private MyLocationListener mLocationListener;

    private ImageView mShakeImageView;

    /**
     * Attendance being checked in to. It stays null until it comes from the intent or the server
     * fetch, and onSensorChanged ignores every shake while it is null.
     */
    private Attendance mAttendance;
    private ClassModel mClassModel;
    private Vibrator mVibrator = null;
    private TextView title;
    private TextView classname;
    private ImageButton back;
    /**
     * Result dialog currently on screen, or null. While it is non-null, shakes are ignored, so
     * every button handler that closes it must also set it back to null.
     */
    private MyDialog dialog;
    /**
     * Class ID taken from the attendance, else from the class model, else -1. It is sent as the
     * classID extra of the removal broadcast.
     */
    private int mClassID;
    private AttendanceManager mAttendanceManager;
    // True while a submit is in flight.
    private boolean mConnecting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        // The client and its listener are set up once here and released in onDestroy; initLocation
        // reapplies the options before each start.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        try {
            // Reads the allowed location providers. A list without a "gps" entry triggers the
            // app-wide GPS prompt, a null result skips the prompt, and any exception is only
            // logged so the screen still opens.
            String str = Settings.System.getString(getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if ((str != null) && (str.indexOf("gps") == -1)) {
                LEIApplication.getInstance().showGpsDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        title = (TextView) findViewById(R.id.header_title_textview);
        title.setText("摇一摇签到");
        mShakeImageView = (ImageView) findViewById(R.id.imageView8);

        LinearLayout generic_header_view = (LinearLayout) findViewById(R.id.generic_header_view);
        generic_header_view.setBackgroundColor(Color.parseColor("#313e4f"));
        back = (ImageButton) findViewById(R.id.header_left_button);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        classname = (TextView) findViewById(R.id.classname);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE); //获取传感器管理服务
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Two entry paths: a ready Attendance extra, or a ClassModel under "class" whose open
        // attendance must first be fetched from the server.
        mAttendance = getIntent().getParcelableExtra(ATTENDANCE);
        mClassModel = (ClassModel) getIntent().getSerializableExtra("class");
        mAttendanceManager = new AttendanceManager(this);

        mClassID = mAttendance != null ? mAttendance.getClassID()
                : (mClassModel != null ? mClassModel.getClassID() : -1);
        if (mAttendance != null) {
            classname.setText(mAttendance.getClassName());
        } else if (mClassModel != null) {
            classname.setText(mClassModel.getClassName());
            // The progress dialog stays up until one of the get-one callbacks runs. Shakes do
            // nothing in the meantime because mAttendance is still null.
            showProgressDialog();
            mAttendanceManager.getAttendaceByClassID(mClassID,
                    mAccount.getUserID(), new AttendanceManager.AttendanceCallback() {
                        @Override
                        public void onGetOneSuccess(Attendance attendance) {
                            // The activity may have closed while the request was running; in that
                            // case no view is touched and history is not opened.
                            if (isFinishing()) {
                                return;
                            }
                            hideProgressDialog();
                            // An attendance that fails AttendanceUtil.validAttendance is removed,
                            // and the user is sent to the history instead of being able to shake.
                            if (AttendanceUtil.validAttendance(attendance)) {
                                classname.setText(attendance.getClassName());
                                mAttendance = attendance;
                            } else {
                                AttendanceUtil.remove(attendance);
                                goHis();
                            }
                        }

                        @Override
                        public void onGetOneFail(String msg) {
                            if (isFinishing()) {
                                return;
                            }
                            hideProgressDialog();
                            goHis();
                        }


                        // A single fetch only reports through the get-one callbacks, so the
                        // remaining callbacks are left empty.
                        @Override
                        public void onSubmitSuccess(int status) {

                        }

                        @Override
                        public void onSubmitFail(String msg) {

                        }

                        @Override
                        public void onGetListSuccess(List<AttendanceHis> hisList) {
                        }

                        @Override
                        public void onGetAttendancingClasses(HashSet<Integer> classIDs) {
                        }

                        @Override
                        public void onGetListFail(String msg) {
                        }

                    });
            return;
        } else {
            // With neither extra there is nothing to check in to, so the history screen is shown.
            goHis();
            return;
        }
    }

    /**
     * Starts the same location request a shake starts, but skips the network check, progress
     * dialog, animation and vibration.
     */
    public void test(View v) {
        getLocation();
    }


    /**
     * Forwards whichever extra this screen has, preferring the attendance over the class model. It
     * then finishes, so pressing back does not return to the shake screen.
     */
    private void goHis() {
        Intent intent = new Intent(this, AttendanceHisActivity.class);
        if (mAttendance != null) { //如果存在签到信息，可以直接拿到教室ID
            intent.putExtra(AttendanceActivity.ATTENDANCE, mAttendance);
        } else if (mClassModel != null) {
            intent.putExtra("class", mClassModel);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Options are applied before every start. With a scan span of 0 the client reports one fix,
     * and MyLocationListener stops the client when that fix arrives.
     */
    private void getLocation() {
        initLocation();
        mLocationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //加速传感器
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 动态注销监听
     */
    @Override
    public void onStop() {
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mLocationClient.unregisterLocationListener(mLocationListener);
        mLocationClient.stop();
        super.onDestroy();
    }

    /** * 监听传感器变化 */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Order of guards: no attendance, open result dialog, then submit in flight. Each one
        // drops the event before any sensor values are read.
        if (mAttendance == null || dialog != null) {
            return;
        }
        if (mConnecting) {
            return;
        }

        int sensorType = event.sensor.getType();//传感器类型
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            //这里的数字是加速度（米/秒²），值越大力量也越大
            if (Math.abs(values[0]) > 14 ||
                    Math.abs(values[1]) > 14 ||
                    Math.abs(values[2]) > 14) {
                // A result of -1 from checkNetworkInfo means no connection; the shake is then only
                // answered with a toast, and nothing is started.
                if(LEIApplication.getInstance().checkNetworkInfo() == -1){
                    ToastUtil.showToast(this,"亲，断网了。请检查网络链接~");
                }else{
                    // isStarted acts as the locating-in-progress flag. Further shake events that
                    // arrive before the fix are dropped, so a shake starts only one progress
                    // dialog, vibration and location request.
                    if (!mLocationClient.isStarted()) {
                        showProgressDialog();
                        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake);
                        hyperspaceJumpAnimation.reset();
                        hyperspaceJumpAnimation.setFillAfter(true);
                        mShakeImageView.startAnimation(hyperspaceJumpAnimation);
                        mVibrator.vibrate(500);
                        //签到！！！！
                        getLocation();
                    }
                }

            }

        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * The options are rebuilt on every call. The longitude and latitude later sent to the server
     * are therefore in the bd09ll coordinate system set below.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(0);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(false);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在停止定位时杀死这个进程，默认杀死
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        option.setIsNeedLocationDescribe(false);//optional, the default value is false
        option.setIsNeedLocationPoiList(false); //optional, the default value is false
        mLocationClient.setLocOption(option);
    }

    /**
     * Posts the attendance ID, user ID, class ID and the "longitude,latitude" string. mConnecting
     * is set before the call and cleared in both submit callbacks, which keeps shakes blocked
     * until an answer arrives.
     */
    private void submitAttendanceInfo(String lct) {
        HashMap<String, Object> postMap = new HashMap<String, Object>();
        postMap.put("attendanceID", mAttendance.getId());
        postMap.put("userID", mAccount.getUserID());
        postMap.put("classID", mAttendance.getClassID());
        postMap.put("location", lct);
        mConnecting = true;
        mAttendanceManager.submitAttendance(postMap, new AttendanceManager.AttendanceCallback() {

            @Override
            public void onGetOneSuccess(Attendance attendance) {

            }

            @Override
            public void onGetOneFail(String msg) {

            }

            @Override
            public void onSubmitSuccess(int status) {
                mConnecting = false;
                hideProgressDialog();
                View view = ViewUtil.inflate(getBaseContext(), null,
                        R.layout.attendance_result_layout);
                ImageView resultImg = (ImageView) view.findViewById(R.id.result_img);
                RelativeLayout resultBGView = (RelativeLayout) view.findViewById(R.id.result_bg);
                TextView resultMsg = (TextView) view.findViewById(R.id.result_msg);
                Button resultBtn = (Button) view.findViewById(R.id.result_btn);
                String msg = "";
                int imgSrc = -1;
                int bgId ;
                // Closes the dialog and opens the attendance history.
                View.OnClickListener toHistory = new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                        dialog = null;
                        goHis();
                    }
                };
                // Only 201 keeps the user on this screen. Statuses 200, 203 and the default case
                // also drop the local attendance and broadcast its removal.
                switch (status) {
                    case 200: //成功
                        AttendanceUtil.remove(mAttendance);
                        sendBroadcast(new Intent("ACTION_REMOVE_ATTENDANCE").putExtra("classID", mClassID));
                        // Stores the user ID under "attendanceID_" plus the attendance ID, for
                        // example "attendanceID_57". MyLocationListener only checks whether this
                        // key is -1, so any later fix for that attendance on this device shows the
                        // refusal dialog instead of submitting, whichever user ID was stored.
                        putIntegerSharedPreNoUser("attendanceID_" + mAttendance.getId(), mAccount.getUserID());
                        UmengRecordUtil.getInstance().startRecord("ATTENDANCE_SUCCESS");
                        msg = "Bingo！签到成功！";
                        imgSrc = R.drawable.xs_sucess;
                        bgId = R.drawable.attendance_result_success;
                        resultBtn.setText("确定");
                        resultBtn.setOnClickListener(toHistory);
                        break;
                    // The button here only closes the dialog. The attendance is kept, so the user
                    // can move and shake again.
                    case 201: //离教室太远了，请离近点再签
                        imgSrc = R.drawable.xs_fail;
                        msg = "Sorry，你离老师太远了！<br>\n"
                                + "离近一点试试看<br>\n"
                                + "<a href=\"http://help.example/?p=3073\">点击查看解决办法</a>";
                        bgId = R.drawable.attendance_result_fail1;
                        resultBtn.setText("再试试");
                        resultBtn.setOnClickListener(new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.cancel();
                                dialog = null;
                            }
                        });
                        break;
                    // The attendance is not removed here, but the user is still sent to the
                    // history screen.
                    case 202: //时间过了，不能签到
                        imgSrc = R.drawable.xs_timeup;
                        msg = "Sorry，你来晚了\n签到已结束";
                        bgId = R.drawable.attendance_result_fail2;
                        resultBtn.setText("确定");
                        resultBtn.setOnClickListener(toHistory);
                        break;
                    // Treated like success for the local list and broadcast, but no preference key
                    // is written.
                    case 203: //二次签到，不能签到
                        AttendanceUtil.remove(mAttendance);
                        sendBroadcast(new Intent("ACTION_REMOVE_ATTENDANCE").putExtra("classID", mClassID));
                        imgSrc = R.drawable.xs_timeup;
                        msg = "您已经签过到，不能重复签到";
                        bgId = R.drawable.attendance_result_fail2;
                        resultBtn.setText("确定");
                        resultBtn.setOnClickListener(toHistory);
                        break;

                    default:
                        // Any other status still drops the attendance and broadcasts the removal,
                        // then shows a failure message leading to the history screen.
                        AttendanceUtil.remove(mAttendance);
                        sendBroadcast(new Intent("ACTION_REMOVE_ATTENDANCE").putExtra("classID", mClassID));
                        //未成功的
                        msg = "签到失败，请重试！";
                        bgId = R.drawable.attendance_result_success;
                        resultBtn.setText("确定");
                        resultBtn.setOnClickListener(toHistory);
                        break;
                }
                // Links are enabled because the 201 message embeds an HTML anchor and <br> breaks,
                // which getClickableHtml and the link movement method make tappable.
                resultImg.setImageResource(imgSrc);
                resultMsg.setAutoLinkMask(Linkify.WEB_URLS);
                resultMsg.setLinksClickable(true);
                resultMsg.setText(LEIApplication.getInstance().getClickableHtml(msg));
                Linkify.addLinks(resultMsg,Linkify.WEB_URLS);
                resultMsg.setMovementMethod(LinkMovementMethod.getInstance());
                resultBGView.setBackgroundResource(bgId);
                // The status side effects above have already run even when the activity is
                // closing; only creating and showing the dialog is skipped.
                if (isFinishing()) {
                    return;
                }
                // Touches outside the dialog do not close it. The button handlers are what reset
                // dialog to null and so allow shaking again.
                dialog = new MyDialog(AttendanceActivity.this, R.style.myDialogTheme, view);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            // On a failed submit the attendance is kept and the flag is cleared, so the next shake
            // retries the whole locate-and-submit sequence.
            @Override
            public void onSubmitFail(String msg) {
                UmengRecordUtil.getInstance().attendanceFail(msg);
                mConnecting = false;
                hideProgressDialog();
                showMsg("签到失败，请重试！", 0);
            }

            @Override
            public void onGetListSuccess(List<AttendanceHis> hisList) {

            }

            @Override
            public void onGetAttendancingClasses(HashSet<Integer> classIDs) {

            }

            @Override
            public void onGetListFail(String msg) {

            }
        });
    }


    /**
     * Receives the single fix requested by getLocation and decides between submitting, refusing a
     * repeat from this device, or reporting a location error.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping first makes isStarted false again, so after any outcome below the next
            // shake can start a new request.
            mLocationClient.stop();
            switch (location.getLocType()) {
                // GPS, network and offline results all count as usable fixes and fall through to
                // the same block.
                case BDLocation.TypeGpsLocation:// 61
                case BDLocation.TypeNetWorkLocation:// 161
                case BDLocation.TypeOffLineLocation: {// 66
                    // Longitude comes first in the string, e.g. "116.40,39.91".
                    String _location = location.getLongitude() + "," + location.getLatitude();
                    // -1 means no submission for this attendance was recorded on this device.
                    if (getIntegerSharedPreNoUser("attendanceID_" + mAttendance.getId()) == -1) {
                        submitAttendanceInfo(_location);
                    } else {
                        // 本机已为该签到提交过
                        hideProgressDialog();
                        View view = ViewUtil.inflate(getBaseContext(), null,
                                R.layout.attendance_result_layout);
                        ImageView resultImg = (ImageView) view.findViewById(R.id.result_img);
                        RelativeLayout resultBGView = (RelativeLayout) view.findViewById(R.id.result_bg);
                        TextView resultMsg = (TextView) view.findViewById(R.id.result_msg);
                        Button resultBtn = (Button) view.findViewById(R.id.result_btn);
                        resultBtn.setText("确定");
                        resultBtn.setOnClickListener(new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.cancel();
                                dialog = null;
                            }
                        });
                        resultImg.setImageResource(R.drawable.xs_yy);
                        resultMsg.setText("Sorry，不能为别人签到哦");
                        resultBGView.setBackgroundResource(R.drawable.attendance_result_fail3);
                        dialog = new MyDialog(AttendanceActivity.this, R.style.myDialogTheme, view);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
                break;
                // A network failure and any unhandled result type show the same message. Only the
                // criteria error (62) opens the location-permission prompt instead.
                case BDLocation.TypeNetWorkException://63
                    hideProgressDialog();
                    showMsg("定位失败，请检查网络是否通畅", 0);
                    break;
                case BDLocation.TypeCriteriaException://62
                    hideProgressDialog();
                    LEIApplication.getInstance().showLocationAccessDialog();//没权限
                    break;
                default: //未定位
                    hideProgressDialog();
                    showMsg("定位失败，请检查网络是否通畅", 0);
                    break;
            }
        }
    }


}
