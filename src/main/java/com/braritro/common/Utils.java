/*
 * Gathers app-wide helpers: shared state that Init resets, stream copying, screen size, tagged
 * logging, dialogs and toasts, and intents for store, share, browser and Facebook links. Log takes
 * its tag from GetCallerCallerClassName, which walks the stack. Each dialog and toast helper
 * passes its builder work to runOnUiThread, so it can be called from any thread. The three lists
 * start null, so Init must run before they are used, and with Publish true Init turns logging off.
 */
package com.braritro.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.braritro.object.BaseObject;
import com.braritro.object.CampaignObject;
import com.braritro.object.MenuObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Utils
{
	/**
	 * Read only in Init, so changing it after Init does not change DisableLog.
	 */
	public static boolean Publish = true;
	public static boolean DisabelAds = false;
	public static boolean DisableLog = false;
	public static String AppTitle = "";
	
	/**
	 * Init sets these to zero; nothing in this class changes them after that.
	 */
	public static int CountEvent = 0;
	public static int FullAdIndex = 0;
	public static int BannerIndex = 0;
	
	public static ArrayList<MenuObject> MenuList = null;
	public static ArrayList<BaseObject> ObjectList = null;
	public static ArrayList<CampaignObject> CampaignList = null;
	
	public static void Init(){
		CountEvent = 0;
		FullAdIndex = 0;
		BannerIndex = 0;
		MenuList = new ArrayList<MenuObject>();
		ObjectList = new ArrayList<BaseObject>();
		CampaignList = new ArrayList<CampaignObject>();
		
		// Only the Publish case changes the flags; otherwise DisabelAds and DisableLog keep the
		// values they held before Init.
		if (Publish) {
			DisabelAds = false;
			Utils.DisableLog = true;
		}
	}
	
	/**
	 * This copies until end of stream in 1024-byte chunks. Neither stream is closed here. Any
	 * exception stops the copy and returns false, so a partial copy is not taken for a whole one.
	 */
	public static boolean CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				// A read can return fewer than 1024 bytes, so only count bytes are written; -1
				// marks the end of the stream.
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					return true;
				os.write(bytes, 0, count);
			}	
		} catch (Exception ex){
			return false;
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static Point getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		Point point = new Point();
		try	{
			// getSize is tried first; if the runtime lacks it, NoSuchMethodError falls back to
			// getWidth and getHeight, which fill the same Point.
			display.getSize(point);
		} catch (NoSuchMethodError ignore) { 					 
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		
		return point;
	}
	
	public static void Log(String Message)
	{
		// When DisableLog is true, nothing is logged and the stack walk is skipped.
		if (!Utils.DisableLog) {
			String ClassName = GetCallerCallerClassName();
			Log.i(ClassName, "# " + Message);
		}
	}
	
	public static void Log(String Message, boolean IsError)
	{
		if (!Utils.DisableLog) {
			String ClassName = GetCallerCallerClassName();
			if (IsError) {
				Log.e(ClassName, "# " + Message);
			} else {
				Log.i(ClassName, "# " + Message);
			}
		}
	}

	/**
	 * Walks the stack from index 1 and skips frames of Utils and of classes whose name starts with
	 * java.lang.Thread. The first other class is the caller of Log. The next frame from a
	 * different class is returned, so the tag names the caller's caller. For example, with frames
	 * getStackTrace, Utils, Utils, Settings, Server, Settings is kept and Server is returned. With
	 * no second distinct class the result is null.
	 */
	public static String GetCallerCallerClassName(){
		StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
		String callerClassName = null;
		for (int i = 1; i < stElements.length; i++){
			StackTraceElement ste = stElements[i];
			if (!ste.getClassName().equals(Utils.class.getName()) && ste.getClassName().indexOf("java.lang.Thread")!=0){
				if (callerClassName == null)
					callerClassName = ste.getClassName();
				else if (!callerClassName.equals(ste.getClassName()))
					return ste.getClassName();
			}
		}
		return null;
	}
	
	public static void OpenStoreLink(Context context, String PackageName)
	{
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + PackageName)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://play.google.com/store/apps/details?id=" + PackageName)));
		}
	}

	public static void ShowToast(final Activity activity, final String Message, 
			final boolean Length) {
		try {
			// runOnUiThread runs at once on the UI thread and queues otherwise. The catch covers
			// only the posting, not errors thrown inside run.
			activity.runOnUiThread(new Runnable() {
		    	public void run() {
		    		
		            // Length true gives LENGTH_LONG and false gives LENGTH_SHORT.
		            Toast.makeText(activity, Message, Length ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
		    	}
		    });
		} catch (Exception ex) {
			Log("ShowToast Exception: " + ex.getMessage(), true);
		}
	}
	
	public static void ShowOkDialog(final Activity activity, final String Title, 
			final String Message) {
		try {
			activity.runOnUiThread(new Runnable() {
		    	public void run() {
		    		new AlertDialog.Builder(activity)
                    .setTitle(Title)
                    .setMessage(Message)
                    .setPositiveButton(android.R.string.yes, null)
                    .show();
		    	}
		    });
		} catch (Exception ex) {
			Log("ShowOkDialog Exception: " + ex.getMessage(), true);
		}
	}

	/**
	 * Like the three-argument form, but adds the Cancelable flag and a listener for the yes
	 * button.
	 */
	public static void ShowOkDialog(final Activity activity, final String Title, final String Message,
			final boolean Cancelable, final DialogInterface.OnClickListener OkListener) {
		try {
			activity.runOnUiThread(new Runnable() {
		    	public void run() {
		    		new AlertDialog.Builder(activity)
		    		.setCancelable(Cancelable)
                    .setTitle(Title)
                    .setMessage(Message)
                    .setPositiveButton(android.R.string.yes, OkListener)
                    .show();
		    	}
		    });
		} catch (Exception ex) {
			Log("ShowOkDialog Exception: " + ex.getMessage(), true);
		}
	}

	/**
	 * Cancelable decides whether back or an outside touch can close the dialog; each button calls
	 * its own listener.
	 */
	public static void ShowOkCancelDialog(final Activity activity, final String Title, final String Message,
			final boolean Cancelable, final DialogInterface.OnClickListener OkListener, 
			final DialogInterface.OnClickListener CancelListener) {
		try {
			activity.runOnUiThread(new Runnable() {
		    	public void run() {
		    		new AlertDialog.Builder(activity)
		    		.setCancelable(Cancelable)
                    .setTitle(Title)
                    .setMessage(Message)
                    .setPositiveButton(android.R.string.ok, OkListener)
                    .setNegativeButton(android.R.string.cancel, CancelListener)
                    .show();
		    	}
		    });
		} catch (Exception ex) {
			Log("ShowOkCancelDialog Exception: " + ex.getMessage(), true);
		}
	}

	/**
	 * Button labels come from the caller's strings instead of system resources; Button1 is the
	 * positive button and Button2 the negative one.
	 */
	public static void ShowCustomDialog(final Activity activity, final String Title, final String Message,
			final String Button1, final String Button2, final boolean Cancelable, final DialogInterface.OnClickListener Button1Listener, 
			final DialogInterface.OnClickListener Button2Listener) {
		try {
			activity.runOnUiThread(new Runnable() {
		    	public void run() {
		    		new AlertDialog.Builder(activity)
		    		.setCancelable(Cancelable)
                    .setTitle(Title)
                    .setMessage(Message)
                    .setPositiveButton(Button1, Button1Listener)
                    .setNegativeButton(Button2, Button2Listener)
                    .show();
		    	}
		    });
		} catch (Exception ex) {
			Log("ShowOkCancelDialog Exception: " + ex.getMessage(), true);
		}
	}
	
	/**
	 * Inserts a media row that points at an existing file path, with the current time and an
	 * image/png type whatever the file holds. The file is not copied, and the returned Uri is
	 * dropped.
	 */
	public static void AddImageToGallery(final String ImageFilePath, Context context) {
		try {
			ContentValues values = new ContentValues();

			values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.MediaColumns.DATA, ImageFilePath);

			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception ex) {
			Log("AddImageToGallery Exception: " + ex.getMessage(), true);
		}
	}
	
	public static void Share(Activity activity, String Title, String Message) {
		try{
			Intent share = new Intent(android.content.Intent.ACTION_SEND); 
			share.setType("*/*");				
			
			final String appPackageName = activity.getApplicationInfo().packageName;
			String AppLink = "http://play.google.com/store/apps/details?id=" + appPackageName;
			
			share.putExtra(android.content.Intent.EXTRA_TEXT, Message +"\nCheck out here: \n"+ AppLink);
			
			activity.startActivity(android.content.Intent.createChooser(share, Title)); 
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	public static void Rate(Activity activity){
        long time = System.currentTimeMillis();
		// Adds the current milliseconds as a time parameter, so package com.a at time 1000 gives
		// id=com.a&time=1000, and each call builds a different URI.
		final String appPackageName = activity.getApplicationInfo().packageName +"&time="+ time;
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
	
	/**
	 * Any exception from parsing or starting is swallowed without a log.
	 */
	public static void OpenUrl(Activity activity, String Url){
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url)));
		} catch (Exception ex) {
		}
	}
	
	public static void OpenFacebookPage(Activity activity, String PageId)
	{
        try
        {
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);

			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + PageId)));
            
        }
        catch (Exception ex)
        {
        	activity.startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("https://www.facebook.com/" + PageId)));
        }
	}
}
