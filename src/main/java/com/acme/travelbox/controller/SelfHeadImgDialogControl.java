/*
 * Lets a signed-in user replace their head image. A tap on the bound view shows a full-screen
 * popup offering camera or album, and each choice first passes runtime permission checks. A camera
 * shot is written to one temp file, while an album pick arrives as a content URI. Both go to the
 * system crop activity, which writes a 300x300 JPEG to a second temp file that is then uploaded as
 * a background job. The owner must forward onActivityResult here, because every activity is
 * started through the fragment's activity. The object stays registered on EventBus from
 * construction until destroy or clear, and it turns the upload result into a HeadImgChangeEvent.
 */
package com.acme.travelbox.controller;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.UploadHeadImgRequest;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.dao.UpLoadHeadImgDao;
import com.acme.travelbox.event.HeadImgChangeEvent;
import com.acme.travelbox.event.UploadHeadImgResultEvent;
import com.acme.travelbox.fragment.SelfFragment;
import com.acme.travelbox.job.UpLoadHeadImgJob;
import com.acme.travelbox.util.FileUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.CProgressDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;

public class SelfHeadImgDialogControl implements View.OnClickListener{

	private PopupWindow menu;
	private View mBindView;
	private View mWindowContainer;
	private SelfFragment mFragment;
	private Activity mParent;

	/**
	 * Placed between the millisecond timestamp and the extension in both temp file names.
	 */
	private final String NAME_SALT = "_TEMP_";
	/**
	 * Camera output target; each toCamera replaces it and deletes the previous file, and destroy
	 * deletes it.
	 */
	private File tempFile;
	/**
	 * Crop output target; this is the file that upLoad sends.
	 */
	private File tempFile1;
	private String uri;
	private Dialog mProgressDialog;

	/**
	 * Routes the bound view's clicks to onClick, which opens the popup. It also registers for
	 * EventBus results, so destroy or clear must be called to unregister.
	 */
	public SelfHeadImgDialogControl(Activity context, SelfFragment fragment, View view ){
		mParent = context;
		mFragment = fragment;
		mBindView = view;
		mBindView.setOnClickListener(this);
		EventBus.getDefault().register(this);
	}

	/**
	 * Builds the popup once; onClick calls this lazily on the first tap of the bound view.
	 */
	public void setUp(){
		View contentView = mParent.getLayoutInflater().inflate(R.layout.view_headpic_choser, null);
		// A tap on the popup's own background, outside the three buttons, closes it.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.dismiss();
			}
		});
		contentView.findViewById(R.id.camera).setOnClickListener(this);
		contentView.findViewById(R.id.album).setOnClickListener(this);
		contentView.findViewById(R.id.cancel).setOnClickListener(this);

		// Full-screen, focusable and outside-touchable, drawn over a translucent black backdrop.
		menu = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#50000000"));
		menu.setBackgroundDrawable(cd);
		menu.setOutsideTouchable(true);
		menu.setFocusable(true);
		menu.setContentView(contentView);
	}


	/**
	 * Removes both temp files, if they exist, and stops receiving upload results.
	 */
	public void destroy(){
		if(tempFile != null && tempFile.exists())
			tempFile.delete();
		if(tempFile1 != null && tempFile1.exists())
			tempFile1.delete();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 去拍照
	 */
	private final int REQUEST_TAKE_PHOTO = 11001;
	/**
	 * Passing EXTRA_OUTPUT makes the camera app write the full image to a fresh tempFile instead
	 * of returning a thumbnail. The result comes back as REQUEST_TAKE_PHOTO.
	 */
	private void toCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(getAndResetTempFile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		mFragment.getActivity().startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		menu.dismiss();
	}



	/**
	 * The take-photo, clip and gallery codes are kept distinct so that onActivityResult can tell
	 * which step of the pick, crop and upload chain has finished.
	 */
	private final int REQUEST_CLIP = 11002;
	private final int REQUEST_GALLERY = 11003;

	private void toGallery(){
		// Picks from external storage images; the chosen item's URI comes back in the result
		// intent's data.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		mFragment.getActivity().startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * The crop output goes to a freshly reset tempFile1, and return-data is false, so the result
	 * is read from that file and not from intent extras.
	 */
	private void toCrop(Uri uri){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		// Devices whose manufacturer string contains HUAWEI get different aspect extras; all
		// others get a 1:1 aspect.
		if (Build.MANUFACTURER.contains("HUAWEI")) {
			intent.putExtra("aspectX", 9998);
			intent.putExtra("aspectY", 9999);
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}

		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getAndResetTempFile1()));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		mFragment.getActivity().startActivityForResult(intent, REQUEST_CLIP);
	}

	/**
	 * Ensures the download root exists, deletes the previous camera file, and names a new one from
	 * the current time, e.g. 123 gives "123_TEMP_.jpeg". The file itself is only created when the
	 * camera writes it.
	 */
	private File getAndResetTempFile(){
		FileUtil.makeRootDirectory(Config.DOWNLOAD_ROOT_DIR);
		if(tempFile != null && tempFile.exists())
			tempFile.delete();
		tempFile = new File(Config.DOWNLOAD_ROOT_DIR, System.currentTimeMillis() + NAME_SALT + ".jpeg");
		return tempFile;
	}

	/**
	 * Same scheme as getAndResetTempFile, but for the crop output held in tempFile1.
	 */
	private File getAndResetTempFile1(){
		FileUtil.makeRootDirectory(Config.DOWNLOAD_ROOT_DIR);
		if(tempFile1 != null && tempFile1.exists())
			tempFile1.delete();
		tempFile1 = new File(Config.DOWNLOAD_ROOT_DIR, System.currentTimeMillis() + NAME_SALT + ".jpeg");
		return tempFile1;
	}

	/**
	 * Handles the popup's cancel, camera and album buttons as well as the bound view, all through
	 * this one listener, checked in that order.
	 */
	@Override
	public void onClick(View v) {
		if(R.id.cancel == v.getId()) {
			menu.dismiss();
			return;
		}

		if(R.id.camera == v.getId()) {
			// Because of short-circuiting, the storage check and request run only once the camera
			// permissions are already granted. A false result means a request was just issued and
			// nothing more happens on this tap.
			if (checkAndRequestCameraPermission()) {
				if (checkAndRequestSDCardPermission()) {
					toCamera();
					menu.dismiss();
				}
			}
			return;
		}

		if(R.id.album == v.getId()) {
			if (checkAndRequestSDCardPermission()) {
				toGallery();
				menu.dismiss();
			}
			return;
		}

		if (v == mBindView){
			// Users who are not logged in never see the popup.
			if (!TravelboxApplication.getAppInstance().loginCheck()) {
				return;
			}
			if (null == menu)
				setUp();
			menu.showAtLocation(mParent.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			return;
		}
	}

	/**
	 * Chains the steps: a camera or gallery result starts a crop, and a crop result starts the
	 * upload. Any result other than RESULT_OK is ignored and leaves the temp files in place.
	 */
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// request codes may also arrive with a fragment index in the upper 16 bits
			if (requestCode == REQUEST_TAKE_PHOTO)
				toCrop(Uri.fromFile(tempFile));
			else if (requestCode == REQUEST_GALLERY || requestCode == ((1 << 16) + REQUEST_GALLERY)) {
				// Matches 11003 or, with index 1 in the upper bits, 65536 + 11003 = 76539.
				toCrop(data.getData());
			}else if (requestCode == REQUEST_CLIP || requestCode == ((2 << 16) + REQUEST_CLIP)) {
				// Matches 11002 or 131072 + 11002 = 142074; uploads the cropped file.
				upLoad(tempFile1);
			}
		}
	}

	private static final int MY_PERMISSIONS_REQUEST_CAMERA = 8;
	private static final int MY_PERMISSIONS_REQUEST_SDCEAD = 9;
	/**
	 * Returns true only when camera, write-storage and read-storage are all granted. Otherwise it
	 * requests all three under code 8 and returns false. A toast is shown first when the system
	 * says a rationale is due for the first of those permissions that still needs one.
	 */
	private boolean checkAndRequestCameraPermission() {
		// Should we show an explanation?
		if (ContextCompat.checkSelfPermission(mParent, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(mParent, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(mParent, Manifest.permission.READ_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED	) {

			// With no rationale due, the list ends holding all three permissions, so every path
			// requests the same set.
			ArrayList<String> permissions = new ArrayList<>();
			if (ActivityCompat.shouldShowRequestPermissionRationale(mParent,
					Manifest.permission.CAMERA)) {
				Toast.makeText(TravelboxApplication.getAppInstance(), "无Camera权限", Toast.LENGTH_LONG).show();
				ActivityCompat.requestPermissions(mParent,
						new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_CAMERA);
				return false;
			} else {
				permissions.add(Manifest.permission.CAMERA);

				if (ActivityCompat.shouldShowRequestPermissionRationale(mParent,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					Toast.makeText(TravelboxApplication.getAppInstance(), "无SDCrad权限", Toast.LENGTH_LONG).show();
					ActivityCompat.requestPermissions(mParent,
							new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
							MY_PERMISSIONS_REQUEST_CAMERA);
					return false;
				} else {
					permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

					if (ActivityCompat.shouldShowRequestPermissionRationale(mParent,
							Manifest.permission.READ_EXTERNAL_STORAGE)) {
						Toast.makeText(TravelboxApplication.getAppInstance(), "无SDCrad权限", Toast.LENGTH_LONG).show();
						ActivityCompat.requestPermissions(mParent,
								new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
								MY_PERMISSIONS_REQUEST_CAMERA);
						return false;
					} else {
						permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
						ActivityCompat.requestPermissions(mParent,
								permissions.toArray(new String[permissions.size()]),
								MY_PERMISSIONS_REQUEST_CAMERA);
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Same pattern as the camera check, but for write and read storage only, under code 9.
	 */
	private boolean checkAndRequestSDCardPermission() {
		// Should we show an explanation?
		if (ContextCompat.checkSelfPermission(mParent, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(mParent, Manifest.permission.READ_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED	) {

			ArrayList<String> permissions = new ArrayList<>();

			if (ActivityCompat.shouldShowRequestPermissionRationale(mParent,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				Toast.makeText(TravelboxApplication.getAppInstance(), "无SDCrad权限", Toast.LENGTH_LONG).show();
				ActivityCompat.requestPermissions(mParent,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_SDCEAD);
				return false;
			} else {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

				if (ActivityCompat.shouldShowRequestPermissionRationale(mParent,
						Manifest.permission.READ_EXTERNAL_STORAGE)) {
					Toast.makeText(TravelboxApplication.getAppInstance(), "无SDCrad权限", Toast.LENGTH_LONG).show();
					ActivityCompat.requestPermissions(mParent,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
							MY_PERMISSIONS_REQUEST_SDCEAD);
					return false;
				} else {
					permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					ActivityCompat.requestPermissions(mParent,
							permissions.toArray(new String[permissions.size()]),
							MY_PERMISSIONS_REQUEST_SDCEAD);
					return false;
				}
			}
		}
		return true;
	}

	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_CAMERA: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				}
				return;
			}
			case MY_PERMISSIONS_REQUEST_SDCEAD:{
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {

				}
				return;

			}
			default:break;
		}
	}

	/**
	 * Unregisters from EventBus without deleting the temp files, unlike destroy.
	 */
	public void clear(){
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs on the main thread. A response counts as success only when the state is 0 and the
	 * status is "0"; success replaces uri with the server's URI and broadcasts it. The progress
	 * dialog is closed whether the upload succeeded or failed.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUploadHeadImgResult(UploadHeadImgResultEvent e){
		if (e.getState() == 0
				&& e.getResponse().getStatus().equals("0")){
			UpLoadHeadImgDao dao = e.getResponse();
			if (null != dao)
				uri = dao.getHeadImageUri();
			EventBus.getDefault().post(new HeadImgChangeEvent(uri));
		}

		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			// Cleared so that the next upLoad starts from a new dialog.
			mProgressDialog = null;
		}
	}

	/**
	 * Shows a progress dialog, records the local URI, and queues an upload carrying the file, the
	 * user id and the file name. Completion is handled by onUploadHeadImgResult.
	 */
	public void upLoad(File file) {
		mProgressDialog = CProgressDialog.show(mParent, "", false);
		uri = "file://" + file.getAbsolutePath();
		UploadHeadImgRequest req = new UploadHeadImgRequest();
		req.setFile(file);
		req.setUID(UserInfo.getUId());
		req.setFileName(file.getName());
		TravelboxApplication.getAppInstance().getJobManager().
				addJobInBackground(new UpLoadHeadImgJob(req));
	}

}
