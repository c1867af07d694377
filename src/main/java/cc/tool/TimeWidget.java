/*
 * Displays the current date and time as a TextView, refreshed on each second while the view is
 * attached to a window. The time pattern follows the system 12/24-hour setting; a content observer
 * registered on attach calls setFormat again when system settings change. On attach, a runnable on
 * the view's handler draws the text and reposts itself for the next whole second; detaching sets
 * the stop flag, removes pending ticks and unregisters the observer.
 */
package cc.tool;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Calendar;

public class TimeWidget extends TextView {

	/**
	 * DateFormat "hh" gives hours 01-12.
	 */
	private static final String m12 = "hh:mm:ss";
	/**
	 * DateFormat "kk" gives hours 1-24.
	 */
	private static final String m24 = "kk:mm:ss";
	private static String[] weekdays=new String[]{"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
	/**
	 * Created in onAttachedToWindow; onDetachedFromWindow uses it, so it relies on a prior attach.
	 */
	private Handler mHandler;

	// members of the clock
	Calendar mCalendar;
	String mFormat;
	private FormatChangeObserver mFormatChangeObserver;

	private Runnable mTicker;
	/**
	 * Checked at the start of each tick, so a tick that still runs after detach does nothing.
	 */
	private boolean mTickerStopped = false;

	public TimeWidget(Context context) {
		super(context);
		initClock(context);
	}

	public TimeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context);
	}

	public TimeWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClock(context);
	}

	private void initClock(Context context) {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		// Only created here; it is registered on attach and unregistered on detach.
		mFormatChangeObserver = new FormatChangeObserver();

		setFormat();
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	    mTickerStopped=true;
	    mHandler.removeCallbacks(mTicker);
	    getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
	}

	private class FormatChangeObserver extends ContentObserver {
		public FormatChangeObserver() {
			// The handler binds to the creating thread's looper, so onChange is delivered there.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			setFormat();
		}
	}

	private boolean get24HourMode() {
		return DateFormat.is24HourFormat(getContext());
	}

	private void setFormat() {
		if (get24HourMode()) {
			mFormat = m24;
		} else {
			mFormat = m12;
		}
	}

	private static String format(int unit) {
		String retStr = "" + unit;

		// Pads single digits: 7 becomes "07", while 12 or 123 stay as they are.
		return (retStr.length() == 1) ? ("0" + retStr) : retStr;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(Variable.debugMode) Log.i("", "TimeWidget.onTouchEvent");
		return super.onTouchEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		if(Variable.debugMode) Log.i("", "TimeWidget.onAttachedToWindow");
		
		mTickerStopped = false;
		super.onAttachedToWindow();
		// Watches all system settings while attached, so a switch between 12- and 24-hour time
		// updates mFormat.
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);
		// Rereads the setting, since it may have changed while the view was detached.
		setFormat();
		mHandler = new Handler();

		/**
		 * requests a tick on the next hard-second boundary
		 */
		mTicker = new Runnable() {
			public void run() {
				if (mTickerStopped)
					return;
				mCalendar.setTimeInMillis(System.currentTimeMillis());
				int year = mCalendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so 1 is added.
				int month=mCalendar.get(Calendar.MONTH)+1;
				int day=mCalendar.get(Calendar.DATE);
				int dwyIdx=mCalendar.get(Calendar.DAY_OF_WEEK);
				
				String tw=TimeWidget.format(year)+"-"+TimeWidget.format(month)+"-"+TimeWidget.format(day);
				// Yields text like year-month-day followed by the time in mFormat, each date part
				// zero-padded.
				setText(Html.fromHtml(tw+" "+DateFormat.format(mFormat, mCalendar)));
				invalidate();
				long now = SystemClock.uptimeMillis();
				// Aligns to the next whole second: at uptime 12345 the next tick is 13000, and at
				// exactly 12000 it is 13000, a full second later. postAtTime uses the same uptime
				// clock.
				long next = now + (1000 - now % 1000);
				mHandler.postAtTime(mTicker, next);
			}
		};
		// The first tick runs at once, so the text appears without waiting a second.
		mTicker.run();
	}

}
