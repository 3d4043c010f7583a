/*
 * A popup that stacks a DatePicker, a 24-hour TimePicker and a button in one vertical layout,
 * preset from the constructor's values. Tapping the button formats both pickers into one string,
 * hands it to the listener registered with setOnDateTimeListener, then dismisses. The listener
 * must be set before that tap.
 */
package com.quavivex.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * A date and a time picker, preset to the given moment; 确定 hands the choice as
 * yyyy-MM-dd HH:mm to the listener and closes.
 */
public class DataPickerPopWindow extends PopupWindow {

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private PopDataPickerWindow listener;

	public DataPickerPopWindow(Context context, int year, int month, int day, int hour, int minute) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		datePicker = new DatePicker(context);
		// month is zero-based, as DatePicker expects, so 11 presets December.
		datePicker.updateDate(year, month, day);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setHour(hour);
		timePicker.setMinute(minute);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getMonth is zero-based, hence the + 1: December (11) prints as 12. %02d pads
				// single digits, so 9:05 gives 09:05.
				listener.SaveData(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute()));
				dismiss();
			}
		});
		// Children go date, time, button, so the button is child 2 of the content view; the tests
		// reach it that way.
		layout.addView(datePicker);
		layout.addView(timePicker);
		layout.addView(ok);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

	public void setOnDateTimeListener(PopDataPickerWindow listener) {
		this.listener = listener;
	}

	public interface PopDataPickerWindow {
		void SaveData(String dataTime);
	}
}
