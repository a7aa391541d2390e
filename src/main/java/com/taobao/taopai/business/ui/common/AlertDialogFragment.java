/*
 * Shows an alert dialog and reports which button was pressed. The title, message, buttons, window
 * feature and outside-touch behaviour are all read from the fragment's argument Bundle. The nested
 * Builder writes these settings under the same keys that onCreateDialog reads, so a key renamed on
 * one side must also be renamed on the other. Button clicks go through onClick to sendResult in
 * ResponseDialogFragment. That method delivers the button id to the target fragment, or to the
 * hosting activity when there is no target. Arguments must be set before onCreateDialog runs, as
 * FragmentBuilder.get does.
 */
package com.taobao.taopai.business.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.logging.Log;

public class AlertDialogFragment extends ResponseDialogFragment
	implements DialogInterface.OnClickListener {

	/**
	 * Bundle key shared by Builder.fillArguments and onCreateDialog; it holds either the message
	 * text or a string resource id.
	 */
	static final String KEY_MESSAGE = "message";

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Events that arrive while the fragment is not resumed are logged and dropped rather than
		// forwarded as a result.
		if (!isResumed()) {
			Log.w("AlertDialog", "fragment is not resumed, dropping the dialog event");
			return;
		}
		// which is the DialogInterface button constant (for example BUTTON_POSITIVE, -1) and
		// becomes the result code. No intent is passed, so sendResult creates one only if extras
		// were supplied.
		sendResult(which, null);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 2131886564);

		// Each entry may be a String, used as literal text, or an Integer, used as a string
		// resource id. A missing key or any other type leaves that part of the dialog unset.
		Object title = args.get("title");
		if (title instanceof String) {
			builder.setTitle((String)title);
		}
		else if (title instanceof Integer) {
			builder.setTitle((Integer)title);
		}

		Object message = args.get(KEY_MESSAGE);
		if (message instanceof String) {
			builder.setMessage((String)message);
		}
		else if (message instanceof Integer) {
			builder.setMessage((Integer)message);
		}

		// All three buttons use this fragment as their listener, so every button click reaches
		// onClick.
		Object positiveButton = args.get("positive");
		if (positiveButton instanceof String) {
			builder.setPositiveButton((String)positiveButton, this);
		}
		else if (positiveButton instanceof Integer) {
			builder.setPositiveButton((Integer)positiveButton, this);
		}

		Object neutralButton = args.get("neutral");
		if (neutralButton instanceof String) {
			builder.setNeutralButton((String)neutralButton, this);
		}
		else if (neutralButton instanceof Integer) {
			builder.setNeutralButton((Integer)neutralButton, this);
		}

		Object negativeButton = args.get("negative");
		if (negativeButton instanceof String) {
			builder.setNegativeButton((String)negativeButton, this);
		}
		else if (negativeButton instanceof Integer) {
			builder.setNegativeButton((Integer)negativeButton, this);
		}

		// The dialog is created but not yet shown at this point, which is why a window feature can
		// still be requested on it below.
		Dialog dialog = builder.create();

		Object featureId = args.get("request-window-feature");
		if (featureId instanceof Integer) {
			dialog.requestWindowFeature((Integer)featureId);
		}

		Object canceledOnTouchOutside = args.get("canceled-on-touch-outside");
		// Only a Boolean value changes the outside-touch behaviour; otherwise the dialog keeps its
		// default.
		if (canceledOnTouchOutside instanceof Boolean) {
			dialog.setCanceledOnTouchOutside((Boolean)canceledOnTouchOutside);
		}

		return dialog;
	}

	/**
	 * Commits with commitAllowingStateLoss, so the dialog can be added even after the host's state
	 * has been saved. The cost is that the addition can be lost if that saved state is later
	 * restored.
	 */
	public void showAllowingStateLoss(FragmentManager fm, String tag) {
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(this, tag);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Collects dialog settings and writes them into the argument Bundle. For int fields 0 means
	 * not set and for object fields null means not set, so a resource id of 0 is never written.
	 */
	public static class Builder extends FragmentBuilder<AlertDialogFragment> {

		private int titleRes;

		/**
		 * When both a message string and a message resource id are set, fillArguments writes only
		 * the string. The same rule holds for each button.
		 */
		private String messageString;

		private int messageRes;

		private String positiveString;

		private int positiveRes;

		private String neutralString;

		private int neutralRes;

		private String negativeString;

		private int negativeRes;

		/**
		 * Boxed so that null can mean not requested, since 0 could be a real feature id.
		 */
		private Integer requestWindowFeature;

		private Boolean canceledOnTouchOutside;

		public Builder() {}

		@Override
		public void fillArguments(Bundle extras) {
			// Runs the parent builders first, so extras, dialog style and theme are written before
			// the dialog keys.
			super.fillArguments(extras);

			/*
			 * Title
			 */
			if (0 != titleRes) {
				extras.putInt("title", titleRes);
			}
			/*
			 * Message
			 */
			if (null != messageString) {
				extras.putString(KEY_MESSAGE, messageString);
			}
			else if (0 != messageRes) {
				extras.putInt(KEY_MESSAGE, messageRes);
			}

			/*
			 * Positive button
			 */
			if (null != positiveString) {
				extras.putString("positive", positiveString);
			}
			else if (0 != positiveRes) {
				extras.putInt("positive", positiveRes);
			}

			/*
			 * Neutral button
			 */
			if (null != neutralString) {
				extras.putString("neutral", neutralString);
			}
			else if (0 != neutralRes) {
				extras.putInt("neutral", neutralRes);
			}

			/*
			 * Negative button
			 */
			if (null != negativeString) {
				extras.putString("negative", negativeString);
			}
			else if (0 != negativeRes) {
				extras.putInt("negative", negativeRes);
			}

			/*
			 * Window feature to request on the dialog
			 */
			if (null != requestWindowFeature) {
				extras.putInt("request-window-feature", requestWindowFeature);
			}

			/*
			 * Whether touch outside canceled this dialog
			 */
			if (null != canceledOnTouchOutside) {
				extras.putBoolean("canceled-on-touch-outside", canceledOnTouchOutside);
			}
		}

		@Override
		public AlertDialogFragment newFragment() {
			return new AlertDialogFragment();
		}

		public AlertDialogFragment.Builder requestWindowFeature(int value) {
			this.requestWindowFeature = value;
			return this;
		}

		public AlertDialogFragment.Builder setCanceledOnTouchOutside(boolean value) {
			this.canceledOnTouchOutside = value;
			return this;
		}

		/**
		 * Ignored by fillArguments whenever a non-null message string has also been set.
		 */
		public AlertDialogFragment.Builder setMessage(int value) {
			messageRes = value;
			return this;
		}

		public AlertDialogFragment.Builder setMessageString(String value) {
			messageString = value;
			return this;
		}

		public AlertDialogFragment.Builder setNegativeButton(int value) {
			negativeRes = value;
			return this;
		}

		public AlertDialogFragment.Builder setNeutralButton(int value) {
			neutralRes = value;
			return this;
		}

		public AlertDialogFragment.Builder setPositiveButton(int value) {
			this.positiveRes = value;
			return this;
		}

		/**
		 * A value of 0 leaves the dialog without a title, because fillArguments skips the key.
		 */
		public AlertDialogFragment.Builder setTitleRes(int value) {
			this.titleRes = value;
			return this;
		}
	}
}
