package com.alrozo.itubemusic.managebase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alrozo.itubemusic.R;

/**
 * Toasts must be created on a thread with a Looper, normally the main thread.
 */
public final class ToastManager {
	/**
	 * Display long Toast.
	 * 
	 * @param context
	 * @param Message
	 */
	public static void showToastMessage(Context context, String Message) {
		// A null context or message shows nothing. This one uses the platform's default toast
		// layout.
		if (context != null && Message != null)
			Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Display Toast delay in 2 second.
	 * 
	 * @param context
	 * @param content
	 */
	@SuppressLint("InflateParams")
	public static void showShortToastMessage(Context context, String content) {
		if (context != null && content != null) {
			// The text given to makeText is replaced by the layout_toast view. Only the duration
			// from makeText is kept.
			Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
			// Get the layout inflater
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflate the layout into a view and configure it the way you like
			View view = inflater.inflate(R.layout.layout_toast, null);
			TextView contentToast = (TextView) view.findViewById(R.id.content);
			contentToast.setText(content);

			// Set the toast and duration
			toast.setView(view);

			toast.show();
		}
	}

	/**
	 * Debug toast; shows nothing.
	 * 
	 * @param context
	 * @param content
	 */
	public static void showShortToastMessageDebug(Context context, String content) {
	}

	/**
	 * Debug toast; shows nothing.
	 * 
	 * @param context
	 * @param content
	 */
	public static void showShortToastMessageDebug(Context context, int content) {
	}

	/**
	 * Display Toast delay in 2 second with custom content by id.
	 * 
	 * @param context
	 * @param contentId
	 */
	@SuppressLint("InflateParams")
	public static void showShortToastMessage(Context context, int contentId) {
		if (context != null) {
			// contentId must be a valid string resource, or getString throws before anything is
			// shown.
			Toast toast = Toast.makeText(context, context.getString(contentId), Toast.LENGTH_SHORT);
			// Get the layout inflater
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflate the layout into a view and configure it the way you like
			View view = inflater.inflate(R.layout.layout_toast, null);
			TextView content = (TextView) view.findViewById(R.id.content);
			content.setText(context.getString(contentId));

			// Set the toast and duration
			toast.setView(view);

			toast.show();
		}
	}

	/**
	 * Display Toast custom content by id.
	 * 
	 * @param context
	 * @param contentId
	 */
	@SuppressLint("InflateParams")
	public static void showLongToastMessage(Context context, int contentId) {
		if (context != null) {
			Toast toast = Toast.makeText(context, context.getString(contentId), Toast.LENGTH_LONG);
			// Get the layout inflater
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflate the layout into a view and configure it the way you like
			View view = inflater.inflate(R.layout.layout_toast, null);
			TextView content = (TextView) view.findViewById(R.id.content);
			content.setText(context.getString(contentId));

			// Set the toast and duration
			toast.setView(view);

			toast.show();
		}
	}

	@SuppressLint("InflateParams")
	public static void showLongToastMessage(Context context, String content) {
		// Unlike the other String variant, content is not null-checked here.
		if (context != null) {
			Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
			// Get the layout inflater
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflate the layout into a view and configure it the way you like
			View view = inflater.inflate(R.layout.layout_toast, null);
			TextView contentToast = (TextView) view.findViewById(R.id.content);
			contentToast.setText(content);

			// Set the toast and duration
			toast.setView(view);

			toast.show();
		}
	}

	/**
	 * Show toast message coming soon.
	 * 
	 * @param context
	 */
	public static void showComingSoonMessage(Context context) {
		showToastMessage(context, "Comming soon!");
	}

	/**
	 * Confirm insert data complete or fail.
	 * 
	 * @param context
	 * @param insertCode
	 * @param messageSuccess
	 * @param messageFail
	 */
	public static void showShortToastConfirmWithDatabase(Context context, long insertCode, String messageSuccess,
			String messageFail) {
		String message = messageSuccess;
		// Only a negative code counts as failure; zero and positive codes show the success
		// message.
		if (insertCode < 0) {
			message = messageFail;
		}
		showShortToastMessage(context, message);
	}

	/**
	 * Confirm insert data complete or fail.
	 * 
	 * @param context
	 * @param insertCode
	 * @param messageSuccess
	 * @param messageFail
	 */
	public static void showShortToastConfirmWithDatabase(Context context, long insertCode, int messageSuccess,
			int messageFail) {
		// Both strings are resolved before the check, so both ids must be valid string resources.
		String message = context.getString(messageSuccess);
		if (insertCode < 0) {
			message = context.getString(messageFail);
		}
		showShortToastMessage(context, message);
	}
}
