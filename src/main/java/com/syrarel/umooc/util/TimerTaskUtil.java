/*
 * Lazily created singleton that runs a daily timer task at 20:00 and can post a notification
 * through a handler. startTask schedules the task on a shared Timer, and killTask cancels both.
 * notifyExam passes text and an id to notifyHandler, which builds and shows the notification.
 */
package com.syrarel.umooc.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 定时提醒，每日20点执行
 */
public class TimerTaskUtil {

	private static TimerTaskUtil timerUtil;
	// Timer定时器
	private Timer timer;
	// 一天的毫秒数
	private final static long oneDay = 1000 * 60 * 60 * 24;

	private TimerTask examTask;
	private Context context;
	private static final String EXAM_REMIND = "您明天有一场考试%s:%s,加油哦!";

	private TimerTaskUtil() {

	}

	public static TimerTaskUtil newInstance() {
		if (timerUtil == null) {
			timerUtil = new TimerTaskUtil();
		}
		return timerUtil;
	}

	/** 开始定时提醒 **/
	public void startTask(Context context) {

		// Keeps the first non-null context passed; later ones are ignored.
		if(this.context == null){
			this.context = context;
		}
		if (timer == null) {
			timer = new Timer();
		}

		// If 20:00 today has already passed, Timer runs the task immediately, then repeats it with
		// a fixed delay of one day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 20);// 指定时
		calendar.set(Calendar.MINUTE, 0);// 指定分
		calendar.set(Calendar.SECOND, 0);// 指定秒

		// Each call schedules a new task on the same timer but keeps only the latest one in
		// examTask; killTask still stops them all by cancelling the timer.
		examTask = new ExamTask();

		timer.schedule(examTask, calendar.getTime(), oneDay);// 之后每24小时循环执行
	}

	/** 关闭定时提醒 **/
	public void killTask() {
		if (examTask != null) {
			examTask.cancel();
		}
		examTask = null;
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	class ExamTask extends TimerTask {
		@Override
		public void run() {
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the singleton, so the
	 * first newInstance call needs a thread with a looper.
	 */
	@SuppressWarnings("deprecation")
	private Handler notifyHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			String examning = msg.obj + "";
			int what = msg.what;
			Notification notification = new Notification(R.drawable.icon_status,
					examning, System.currentTimeMillis());
			notification.when = System.currentTimeMillis();
			notification.icon = R.drawable.notify;
			notification.defaults = Notification.DEFAULT_ALL;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentView = new RemoteViews(LEIApplication
					.getInstance().getPackageName(),
					R.layout.customer_notitfication_layout);

			 notification.contentView.setTextViewText(R.id.time,
			 DateUtil.formDate(Calendar.getInstance().getTime()));

			notification.contentView.setTextViewText(R.id.title, "考试提醒");
			notification.contentView.setTextViewText(R.id.text, examning);
			NotificationManager manager = (NotificationManager) LEIApplication
					.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			// msg.what becomes the notification id, so posting again with the same index replaces
			// the earlier notification.
			manager.notify(what, notification);
		}
	};

	private void notifyExam(String content, int index) {

		Message msg = Message.obtain();
		msg.obj = content;
		msg.what = index;
		notifyHandler.sendMessage(msg);
	}
}
