/*
 * Shows a one-button dialog with caller-supplied text and button label, styled by
 * R.style.myDialog. The layout is built in onCreate through init, and tapping the confirm view
 * forwards to the ClickListenerInterface set through setClicklistener.
 */
package com.evrovex.diary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovex.diary.R;

public class AgreementDialog extends Dialog {
	private Context context;
	private String content, confirmButtonText;
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		public void doConfirm();
	}
	
	public AgreementDialog(Context context, String content, String confimButtonText) {
		super(context, R.style.myDialog);
		this.context = context;
		this.content = content;
		this.confirmButtonText = confimButtonText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        init();
	}

	/**
	 * The context is cast to Activity to read display metrics, so the dialog must be created with
	 * an Activity context.
	 */
	public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.agreement_dialog, null);
		setContentView(view);

		TextView contentTV = (TextView) view.findViewById(R.id.content);
		TextView confirmButton = (TextView) view.findViewById(R.id.confirm);
		contentTV.setText(content);
		confirmButton.setText(confirmButtonText);

		confirmButton.setOnClickListener(new clickListener());

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is fixed at 265 dp converted to pixels; at density 3.0 that is 795 px.
		lp.width = (int) (265 * dm.density);
		window.setAttributes(lp);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class clickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
				case R.id.confirm:
					// The button stops being clickable before the callback, so a second tap cannot
					// fire doConfirm again; a listener must be set before the first tap, since
					// clickListenerInterface is used here without a check.
					view.setClickable(false);
					clickListenerInterface.doConfirm();
					break;
			}
		}
	}

}
