/*
 * Runs a form for publishing a "find" entry with a category, name, address, reason, account
 * fields, three fixed pictures and up to six extra pictures. Each picture is uploaded by a
 * background job as soon as it is picked. The upload result arrives as an EventBus event on the
 * main thread and adds a NewFindBean to mPhotoList. The parentId returned by uploads is passed to
 * every later upload and to the final EditMyFindRequest, so all of them refer to one server-side
 * entry. Publishing validates the form, queues EditMyFindJob and waits for its result event. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so events only arrive
 * between those two calls.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.NewFindBean;
import com.acme.travelbox.bean.request.EditMyFindRequest;
import com.acme.travelbox.bean.request.GetZFBRequest;
import com.acme.travelbox.controller.NewFindPicAdapter;
import com.acme.travelbox.dao.MyZFBDao;
import com.acme.travelbox.dao.UploadTravelsImgDao;
import com.acme.travelbox.event.EditMyFindResultEvevnt;
import com.acme.travelbox.event.GetZFBResultEvevnt;
import com.acme.travelbox.event.UploadTravelsImgResultEvevnt;
import com.acme.travelbox.job.EditMyFindJob;
import com.acme.travelbox.job.GetZFBJob;
import com.acme.travelbox.job.UploadNewFindImgaeJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.AbScrollListView;
import com.acme.travelbox.widget.ClearEidtFindDialog;
import com.acme.travelbox.widget.LoadingImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class EditNewFindActivity extends BaseActivity implements View.OnClickListener,NewFindPicAdapter.DeleteListener{
	public LinearLayout loadFailedView;
	public LinearLayout loadingView;
	public LoadingImageView mLoadingView;

	private ImageView backBtn;
	private EditText editName;
	private EditText editLocation;
	private EditText editReason;
	private EditText realName;
	private EditText account;
	private ImageView publishBtn;
	private TextView name;

	private RadioGroup radioGroup;
	private RadioButton chi;
	private RadioButton zhu;
	private RadioButton you;
	private ImageView map;

	private RelativeLayout emptyLayout1;
	private RelativeLayout imgContainer1;
	private SimpleDraweeView img1;
	private RelativeLayout emptyLayout2;
	private RelativeLayout imgContainer2;
	private SimpleDraweeView img2;
	private RelativeLayout emptyLayout3;
	private RelativeLayout imgContainer3;
	private SimpleDraweeView img3;
	private TextView text_holder1;
	private TextView text_holder2;
	private TextView text_holder3;
	private AbScrollListView listview;
	private TextView addMorePic;

	/**
	 * Button id of the active category. onClick compares it with the tapped button to decide
	 * whether switching needs confirmation, and a cancelled dialog restores it with
	 * radioGroup.check.
	 */
	private int tabId;

	/**
	 * Request codes that onActivityResult routes on: 11 to 13 for the three fixed picture slots,
	 * 14 for adding extra pictures, 15 for the map search and 16 for replacing one extra picture.
	 */
	private static final int REQUEST_CODE_PHOTO_AREA1 = 11;
	private static final int REQUEST_CODE_PHOTO_AREA2 = 12;
	private static final int REQUEST_CODE_PHOTO_AREA3 = 13;
	private static final int REQUEST_CODE_PHOTO_AREA4 = 14;
	private static final int REQUEST_CODE_MAP = 15;
	private static final int REQUEST_CODE_PHOTO_MORE_CHANGE = 16;

	/**
	 * Slot labels for each category, read from resources once in initView.
	 */
	private String chiText1;
	private String chiText2;
	private String chiText3;
	private String zhuText1;
	private String zhuText2;
	private String zhuText3;
	private String youText1;
	private String youText2;
	private String youText3;

	/**
	 * Labels of the active category's three slots, used by publish to name the picture that is
	 * still missing.
	 */
	private String currentText1;
	private String currentText2;
	private String currentText3;
	
	/**
	 * Local paths of the pictures picked for the three slots. Null or empty means the slot is
	 * empty. An upload failure or clearEditor resets them to empty, and both publish and isEdited
	 * test them.
	 */
	private String picurl1;
	private String picurl2;
	private String picurl3;
	
	/**
	 * Result of the most recent picker call, overwritten by each branch of onActivityResult.
	 */
	private ArrayList<TravelsDetailBean> selectedImages;
	/**
	 * Null until the first successful upload returns an id. From then on it is passed to each
	 * upload job and to the publish request.
	 */
	private String parentId;
	
	/**
	 * Current upload bean for each fixed slot. A new successful upload for a slot replaces the old
	 * bean in mPhotoList, and publish checks that all three are in the list to know their uploads
	 * have finished.
	 */
	private NewFindBean bean1;
	private NewFindBean bean2;
	private NewFindBean bean3;
	private NewFindBean tempBean;
	
	/**
	 * Server-side data of every uploaded picture, fixed and extra, sent as the photo list on
	 * publish.
	 */
	private ArrayList<NewFindBean> mPhotoList = new ArrayList<NewFindBean>();
	
	private NewFindPicAdapter adapter;
	
	/**
	 * nextNo is the next number for an extra picture; see the tag "4" branch of
	 * onUploadTravelsImgResultEvent.
	 */
	private int nextNo = 1;
	/**
	 * How many extra pictures the picker may still return. It is 6 minus the rows in the adapter,
	 * and the add button is hidden when it reaches 0.
	 */
	private int maxNum = 6;
	
	/**
	 * lastNo is the No given to the last extra picture, or to the picture being replaced. It is
	 * kept as a string and parsed when compared with nextNo.
	 */
	private String lastNo = "1";
	/**
	 * Category code sent with the request: "1", "2" or "3" for chi, zhu and you.
	 */
	private String mCatalogno = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_new_find);
		// Registration must happen before getZFB queues its job, or the account result event could
		// be missed.
		EventBus.getDefault().register(this);
		initView();
		// Prefills realName and account from the server; the reply is handled in
		// onGetZFBResultEvevnt.
		getZFB();
	}

	private void initView() {
		// The adapter lists the extra pictures and calls delete on this activity when a row is
		// removed.
		adapter = new NewFindPicAdapter(this);
		adapter.setDeleteListener(this);
		chiText1 = getResources().getString(R.string.chi_text1);
		chiText2 = getResources().getString(R.string.chi_text2);
		chiText3 = getResources().getString(R.string.chi_text3);
		zhuText1 = getResources().getString(R.string.zhu_text1);
		zhuText2 = getResources().getString(R.string.zhu_text2);
		zhuText3 = getResources().getString(R.string.zhu_text3);
		youText1 = getResources().getString(R.string.you_text1);
		youText2 = getResources().getString(R.string.you_text2);
		youText3 = getResources().getString(R.string.you_text3);
		loadingView = (LinearLayout) findViewById(R.id.loading_fragment);
		loadFailedView = (LinearLayout) findViewById(R.id.loadfailed);
		mLoadingView = (LoadingImageView) loadingView.findViewById(R.id.progressBar);
		editName = (EditText) findViewById(R.id.edit_name);
		editLocation = (EditText) findViewById(R.id.edit_location);
		editReason = (EditText) findViewById(R.id.edit_reason);
		name = (TextView) findViewById(R.id.name);
		text_holder1 = (TextView) findViewById(R.id.text_holder1);
		text_holder2 = (TextView) findViewById(R.id.text_holder2);
		text_holder3 = (TextView) findViewById(R.id.text_holder3);
		addMorePic = (TextView) findViewById(R.id.addmorepic);
		map = (ImageView) findViewById(R.id.map);
		realName = (EditText) findViewById(R.id.real_name);
		account = (EditText) findViewById(R.id.account);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		listview = (AbScrollListView) findViewById(R.id.listview);

		chi = (RadioButton) findViewById(R.id.chi);
		zhu = (RadioButton) findViewById(R.id.zhu);
		you = (RadioButton) findViewById(R.id.you);
		emptyLayout1 = (RelativeLayout) findViewById(R.id.empty_layout1);
		emptyLayout2 = (RelativeLayout) findViewById(R.id.empty_layout2);
		emptyLayout3 = (RelativeLayout) findViewById(R.id.empty_layout3);
		imgContainer1 = (RelativeLayout) findViewById(R.id.img_container1);
		imgContainer2 = (RelativeLayout) findViewById(R.id.img_container2);
		imgContainer3 = (RelativeLayout) findViewById(R.id.img_container3);
		img1 = (SimpleDraweeView) findViewById(R.id.img1);
		img2 = (SimpleDraweeView) findViewById(R.id.img2);
		img3 = (SimpleDraweeView) findViewById(R.id.img3);
		// The form starts on the chi category with its slot labels and code "1".
		chi.setSelected(true);
		tabId = R.id.chi;
		currentText1 = chiText1;
		currentText2 = chiText2;
		currentText3 = chiText3;
		text_holder1.setText(chiText1);
		text_holder2.setText(chiText2);
		text_holder3.setText(chiText3);
		backBtn = (ImageView) findViewById(R.id.back_img);
		publishBtn = (ImageView) findViewById(R.id.publish);

		// Loading and failure views start hidden; nothing shown here makes them visible again.
		loadingView.setVisibility(View.GONE);
		loadFailedView.setVisibility(View.GONE);
		backBtn.setOnClickListener(this);
		publishBtn.setOnClickListener(this);
		editLocation.setOnClickListener(this);
		chi.setOnClickListener(this);
		zhu.setOnClickListener(this);
		you.setOnClickListener(this);
		map.setOnClickListener(this);
		emptyLayout1.setOnClickListener(this);
		emptyLayout2.setOnClickListener(this);
		emptyLayout3.setOnClickListener(this);
		imgContainer1.setOnClickListener(this);
		imgContainer2.setOnClickListener(this);
		imgContainer3.setOnClickListener(this);
		addMorePic.setOnClickListener(this);

		// Caps the reason at 300 characters. Pasting 320 characters deletes positions 300 to 320
		// and shows a toast. That deletion fires the watcher again, but the length is now exactly
		// 300, so it stops there.
		editReason.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		
			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.length() > 300){
					editable.delete(300, editable.length());
					ToastUtil.showToast("最多输入300个字数");
				}
			}
		});
	}

	/**
	 * Page start and end analytics are reported in pairs on resume and pause under the same page
	 * name.
	 */
	public void onResume() {
		super.onResume();
		mLoadingView.onResume();
		AnalyticalProxy.onPageStart("我的发现编辑页");
	}

	public void onPause() {
		super.onPause();
		AnalyticalProxy.onPageEnd("我的发现编辑页");
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLoadingView.onStop();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Checks run in a fixed order and stop at the first failure. They are name, reason,
		// address, real name, account, then the three picked slot paths. Next they check that the
		// three slot beans are in mPhotoList, meaning their uploads have returned. Last, they
		// require a trimmed reason of at least 30 characters.
		if (id == R.id.publish) {
			AnalyticalProxy.onEvent(view.getContext(), "fabuxinfaxian");
			String trim_name = editName.getText().toString().trim();
			String locationName = editLocation.getText().toString().trim();
			String trim_reason = editReason.getText().toString().trim();
			String trim_realName = realName.getText().toString().trim();
			String trim_account = account.getText().toString().trim();
			if (TextUtils.isEmpty(trim_name)) {
				Toast.makeText(this, "请填写名称", Toast.LENGTH_SHORT).show();
				return;
			} else if(TextUtils.isEmpty(trim_reason)){
				Toast.makeText(this, "请填写推荐理由", Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(locationName)) {
				Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();
				return;
			} else if(TextUtils.isEmpty(trim_realName)){
				Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
				return;
			} else if(TextUtils.isEmpty(trim_account)){
				Toast.makeText(this, "请填写支付宝账号", Toast.LENGTH_SHORT).show();
				return;
			} else if(TextUtils.isEmpty(picurl1)){
				Toast.makeText(this, "请添加" + currentText1, Toast.LENGTH_SHORT).show();
				return;
			} else if(TextUtils.isEmpty(picurl2)){
				Toast.makeText(this, "请添加" + currentText2, Toast.LENGTH_SHORT).show();
				return;
			} else if(TextUtils.isEmpty(picurl3)){
				Toast.makeText(this, "请添加" + currentText3, Toast.LENGTH_SHORT).show();
				return;
			} else if(!mPhotoList.contains(bean1) || !mPhotoList.contains(bean2) || !mPhotoList.contains(bean3)){
				Toast.makeText(this, "图片上传中,请稍候", Toast.LENGTH_SHORT).show();
				return;
			} else if(trim_reason.length() < 30){
				Toast.makeText(this, "推荐理由不能少于30字", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The progress indicator stays up until onEditMyFindResultEvevnt hides it.
			showProgress("", false);
			EditMyFindRequest request = new EditMyFindRequest();
			request.setParentId(parentId);
			request.setIntro(trim_reason);
			request.setName(trim_name);
			request.setAddress(locationName);
			request.setCatalogno(mCatalogno);
			request.setZfbName(trim_realName);
			request.setZfbAccount(trim_account);
			// The list is passed as it is, with the three slot beans and any extra-picture beans
			// in upload order.
			request.setPhotoList(mPhotoList);
			TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new EditMyFindJob(request));
		} else if(id == R.id.back_img){
			// Leaving with nothing entered closes at once. Otherwise the user must confirm in a
			// dialog, and cancelling keeps the page open.
			if(isEdited()){
				ClearEidtFindDialog clearEidtFindDialog = new ClearEidtFindDialog(this, "确定要放弃本次编辑?", new ClearEidtFindDialog.OnConfirmListener(){
					@Override
					public void onResult(boolean confirm, Bundle options) {
						if(confirm){
							finish();
						}
					}
				}, true);
				clearEidtFindDialog.show();
			} else {
				finish();
			}
		} else if(id == R.id.chi){
			// Switching is immediate when this category is already active or the form is empty,
			// and then nothing is cleared. Otherwise a dialog asks first. Confirming clears the
			// form through clearEditor and then switches. Cancelling re-checks the previous
			// button, so being on zhu with a name typed and tapping chi then cancelling leaves zhu
			// checked with the name kept.
			if(tabId == R.id.chi || !isEdited()){
				currentText1 = chiText1;
				currentText2 = chiText2;
				currentText3 = chiText3;
				text_holder1.setText(chiText1);
				text_holder2.setText(chiText2);
				text_holder3.setText(chiText3);
				tabId = R.id.chi;
				mCatalogno = "1";
				name.setText("餐厅名称");
				chi.setTextColor(getResources().getColor(R.color.g));
				zhu.setTextColor(getResources().getColor(R.color.c));
				you.setTextColor(getResources().getColor(R.color.c));
			} else {
				ClearEidtFindDialog clearEidtFindDialog = new ClearEidtFindDialog(this, "确定要放弃编辑此页面?", new ClearEidtFindDialog.OnConfirmListener(){
					@Override
					public void onResult(boolean confirm, Bundle options) {
						if(confirm){
							clearEditor();
							tabId = R.id.chi;
							mCatalogno = "1";
							name.setText("餐厅名称");
							chi.setTextColor(getResources().getColor(R.color.g));
							zhu.setTextColor(getResources().getColor(R.color.c));
							you.setTextColor(getResources().getColor(R.color.c));
							currentText1 = chiText1;
							currentText2 = chiText2;
							currentText3 = chiText3;
							text_holder1.setText(chiText1);
							text_holder2.setText(chiText2);
							text_holder3.setText(chiText3);
						} else {
							radioGroup.check(tabId);
						}
					}
				}, true);
				clearEidtFindDialog.show();
			}
		} else if(id == R.id.zhu){
			// Same flow as the chi branch, with the zhu labels and category code "2".
			if(tabId == R.id.zhu || !isEdited()){
				text_holder1.setText(zhuText1);
				text_holder2.setText(zhuText2);
				text_holder3.setText(zhuText3);
				currentText1 = zhuText1;
				currentText2 = zhuText2;
				currentText3 = zhuText3;
				tabId = R.id.zhu;
				mCatalogno = "2";
				name.setText("旅店名称");
				chi.setTextColor(getResources().getColor(R.color.c));
				zhu.setTextColor(getResources().getColor(R.color.g));
				you.setTextColor(getResources().getColor(R.color.c));
			} else {
				ClearEidtFindDialog clearEidtFindDialog = new ClearEidtFindDialog(this, "确定要放弃编辑此页面?", new ClearEidtFindDialog.OnConfirmListener(){
					@Override
					public void onResult(boolean confirm, Bundle options) {
						if(confirm){
							clearEditor();
							tabId = R.id.zhu;
							mCatalogno = "2";
							name.setText("旅店名称");
							chi.setTextColor(getResources().getColor(R.color.c));
							zhu.setTextColor(getResources().getColor(R.color.g));
							you.setTextColor(getResources().getColor(R.color.c));
							currentText1 = zhuText1;
							currentText2 = zhuText2;
							currentText3 = zhuText3;
							text_holder1.setText(zhuText1);
							text_holder2.setText(zhuText2);
							text_holder3.setText(zhuText3);
						} else {
							radioGroup.check(tabId);
						}
					}
				}, true);
				clearEidtFindDialog.show();
			}
		} else if(id == R.id.you){
			// Same flow as the chi branch, with the you labels and category code "3".
			if(tabId == R.id.you || !isEdited()){
				text_holder1.setText(youText1);
				text_holder2.setText(youText2);
				text_holder3.setText(youText3);
				currentText1 = youText1;
				currentText2 = youText2;
				currentText3 = youText3;
				tabId = R.id.you;
				mCatalogno = "3";
				name.setText("特色景点");
				chi.setTextColor(getResources().getColor(R.color.c));
				zhu.setTextColor(getResources().getColor(R.color.c));
				you.setTextColor(getResources().getColor(R.color.g));
			} else {
				ClearEidtFindDialog clearEidtFindDialog = new ClearEidtFindDialog(this, "确定要放弃编辑此页面?", new ClearEidtFindDialog.OnConfirmListener(){
					@Override
					public void onResult(boolean confirm, Bundle options) {
						if(confirm){
							clearEditor();
							tabId = R.id.you;
							mCatalogno = "3";
							name.setText("特色景点");
							chi.setTextColor(getResources().getColor(R.color.c));
							zhu.setTextColor(getResources().getColor(R.color.c));
							you.setTextColor(getResources().getColor(R.color.g));
							currentText1 = youText1;
							currentText2 = youText2;
							currentText3 = youText3;
							text_holder1.setText(youText1);
							text_holder2.setText(youText2);
							text_holder3.setText(youText3);
						} else {
							radioGroup.check(tabId);
						}
					}
				}, true);
				clearEidtFindDialog.show();
			}
		} else if(id == R.id.map){
			// The chosen address comes back under REQUEST_CODE_MAP and is only applied on
			// RESULT_OK.
			Intent intent = new Intent(EditNewFindActivity.this, FindMapSearchActivity.class);
			startActivityForResult(intent, REQUEST_CODE_MAP);
		} else if(id == R.id.empty_layout1){
			// The empty placeholder and the filled container of a slot both open a single-pick
			// picker with that slot's request code, so tapping a filled slot replaces its picture.
			startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, 1, null, false, false), REQUEST_CODE_PHOTO_AREA1);
		} else if(id == R.id.empty_layout2){
			startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, 1, null, false, false), REQUEST_CODE_PHOTO_AREA2);
		} else if(id == R.id.empty_layout3){
			startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, 1, null, false, false), REQUEST_CODE_PHOTO_AREA3);
		} else if(id == R.id.addmorepic){
			// The picker limit is maxNum, so with 4 extra pictures already listed at most 2 more
			// can be picked.
			startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, maxNum, null, false, false), REQUEST_CODE_PHOTO_AREA4);
		} else if(id == R.id.img_container1){
			startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, 1, null, false, false), REQUEST_CODE_PHOTO_AREA1);
		} else if(id == R.id.img_container2){
			startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, 1, null, false, false), REQUEST_CODE_PHOTO_AREA2);
		} else if(id == R.id.img_container3){
			startActivityForResult(BGAPhotoPickerActivity.newIntent(this, null, 1, null, false, false), REQUEST_CODE_PHOTO_AREA3);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With edits present the back key opens the discard dialog. Without edits, or for any
		// other key, the default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isEdited()){
				ClearEidtFindDialog clearEidtFindDialog = new ClearEidtFindDialog(this, "确定要放弃本次编辑?", new ClearEidtFindDialog.OnConfirmListener(){
					@Override
					public void onResult(boolean confirm, Bundle options) {
						if(confirm){
							finish();
						}
					}
				}, true);
				clearEidtFindDialog.show();
				// Consume the key so the activity stays open until the user confirms
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data means the picker returned nothing, so the slot is left untouched. Otherwise
		// only the first selected image is used. The path is set before the upload ends, so
		// isEdited is true right away. The tag "1" travels with the upload job and routes its
		// result event back to this slot.
		if(requestCode == REQUEST_CODE_PHOTO_AREA1){// 相册
			if(data != null){
				selectedImages = BGAPhotoPickerPreviewActivity.getSelectedImages(data);
				picurl1 = selectedImages.get(0).getPicurl();
				img1.setImageURI("file://" + picurl1); 
				emptyLayout1.setVisibility(View.GONE);
				imgContainer1.setVisibility(View.VISIBLE);
				TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadNewFindImgaeJob(selectedImages, parentId, "1"));
			}
		} else if(requestCode == REQUEST_CODE_PHOTO_AREA2){
			if(data != null){
				selectedImages = BGAPhotoPickerPreviewActivity.getSelectedImages(data);
				picurl2 = selectedImages.get(0).getPicurl();
				img2.setImageURI("file://" + picurl2); 
				emptyLayout2.setVisibility(View.GONE);
				imgContainer2.setVisibility(View.VISIBLE);
				TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadNewFindImgaeJob(selectedImages, parentId, "2"));
			}
		} else if(requestCode == REQUEST_CODE_PHOTO_AREA3){
			if(data != null){
				selectedImages = BGAPhotoPickerPreviewActivity.getSelectedImages(data);
				picurl3 = selectedImages.get(0).getPicurl();
				img3.setImageURI("file://" + picurl3); 
				emptyLayout3.setVisibility(View.GONE);
				imgContainer3.setVisibility(View.VISIBLE);
				TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadNewFindImgaeJob(selectedImages, parentId, "3"));
			}
		} else if(requestCode == REQUEST_CODE_PHOTO_AREA4){
			// Each picked image is appended to the adapter and the remaining allowance is
			// recalculated. With 2 rows and 3 new picks, maxNum becomes 6 - 5 = 1. With 2 rows and
			// 4 picks it becomes 0 and the add button is hidden. All picks go in one upload job
			// tagged "4".
			if(data != null){
				selectedImages = BGAPhotoPickerPreviewActivity.getSelectedImages(data);
				listview.setVisibility(View.VISIBLE);
				listview.setAdapter(adapter);
				adapter.addAllPic(selectedImages);
				maxNum = 6 - adapter.getCount();
				if(maxNum == 0){
					addMorePic.setVisibility(View.GONE);
				}
				TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadNewFindImgaeJob(selectedImages, parentId, "4"));
			}
		} else if(requestCode == REQUEST_CODE_PHOTO_MORE_CHANGE){
			// Replaces one extra picture. The row at findposition is removed, with 0 used when the
			// extra is absent. The bean whose native url equals the old path is removed from
			// mPhotoList, and its No is kept in lastNo. The new image goes into the same row, and
			// the tag "4" handler then gives the new upload that saved No.
			if(data != null){
				String findpicurl = data.getStringExtra("findpicurl");
				int findposition = data.getIntExtra("findposition", 0);
				adapter.remove(findposition);
				
				for (NewFindBean newFindBean : mPhotoList) {
					if(findpicurl.equals(newFindBean.getNativeUrl())){
						tempBean = newFindBean;
						lastNo = tempBean.getNo();
					}
				}
				mPhotoList.remove(tempBean);
				
				selectedImages = BGAPhotoPickerPreviewActivity.getSelectedImages(data);
				adapter.add(findposition, selectedImages.get(0));
				adapter.notifyDataSetChanged();
				TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new UploadNewFindImgaeJob(selectedImages, parentId, "4"));
			}
		} else if(requestCode == REQUEST_CODE_MAP && resultCode == Activity.RESULT_OK){
			if(data != null){
				String address = data.getStringExtra("address");
				editLocation.setText(address);
				Editable text = editLocation.getText();
				Selection.setSelection(text, text.length());
			}
		}
	}
	
	/**
	 * Runs on the main thread, so the views and mPhotoList are only changed from one thread. State
	 * 0 means the upload succeeded, and the tag says which slot or group the picture belongs to.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUploadTravelsImgResultEvent(UploadTravelsImgResultEvevnt event){
		String tag = event.getTag();
		// On success the slot's old bean is removed before the new one is added, so each fixed
		// slot has at most one bean in mPhotoList. Fixed slots always use No "1" and are told
		// apart by type. On failure the slot is shown empty again and its path is cleared, so
		// publish asks for that picture again.
		if("1".equals(tag)){
			if(event.getState() == 0){
				UploadTravelsImgDao dao = event.getResponse();
				parentId = dao.getParentId();
				if(bean1 != null){
					mPhotoList.remove(bean1);
				}
				bean1 = new NewFindBean();
				bean1.setNo("1");
				bean1.setType(tag);
				bean1.setPicurl(dao.getServerUrl());
				mPhotoList.add(bean1);
			} else {
				picurl1 = "";
				emptyLayout1.setVisibility(View.VISIBLE);
				imgContainer1.setVisibility(View.INVISIBLE);
				ToastUtil.showToast("图片上传失败");
			}
		} else if("2".equals(tag)){
			if(event.getState() == 0){
				UploadTravelsImgDao dao = event.getResponse();
				parentId = dao.getParentId();
				if(bean2 != null){
					mPhotoList.remove(bean2);
				}
				bean2 = new NewFindBean();
				bean2.setNo("1");
				bean2.setType(tag);
				bean2.setPicurl(dao.getServerUrl());
				mPhotoList.add(bean2);
			} else {
				picurl2 = "";
				emptyLayout2.setVisibility(View.VISIBLE);
				imgContainer2.setVisibility(View.INVISIBLE);
				ToastUtil.showToast("图片上传失败");
			}
		} else if("3".equals(tag)){
			if(event.getState() == 0){
				UploadTravelsImgDao dao = event.getResponse();
				parentId = dao.getParentId();
				if(bean3 != null){
					mPhotoList.remove(bean3);
				}
				bean3 = new NewFindBean();
				bean3.setNo("1");
				bean3.setType(tag);
				bean3.setPicurl(dao.getServerUrl());
				mPhotoList.add(bean3);
			} else {
				picurl3 = "";
				emptyLayout3.setVisibility(View.VISIBLE);
				imgContainer3.setVisibility(View.INVISIBLE);
				ToastUtil.showToast("图片上传失败");
			}
		} else if("4".equals(tag)){
			if(event.getState() == 0){
				UploadTravelsImgDao dao = event.getResponse();
				parentId = dao.getParentId();
				// Extra pictures all share tag "4" and are told apart by No. The counter nextNo gives
				// the next number, but whenever lastNo is below it the bean takes lastNo instead.
				// After a replacement, lastNo holds the replaced bean's No. So a picture replaced
				// while nextNo is 5, whose old No was "2", comes back as "2". lastNo then moves to the
				// counter value.
				NewFindBean bean4 = new NewFindBean();
				String no = String.valueOf(nextNo);
				int mLastNo = Integer.parseInt(lastNo);
				if(mLastNo < nextNo){
					bean4.setNo(lastNo);
				} else {
					bean4.setNo(no);
				}
				// Setting lastNo to nextNo + 1 and then incrementing nextNo leaves the two equal,
				// so later new pictures use the counter. Starting from nextNo 1 and lastNo "1",
				// the test 1 < 1 fails and the bean gets "1". Then lastNo becomes "2" and nextNo
				// 2, and the next picture gets "2".
				lastNo = String.valueOf(nextNo + 1);
				bean4.setType(tag);
				bean4.setNativeUrl(dao.getNativeUrl());
				bean4.setPicurl(dao.getServerUrl());
				mPhotoList.add(bean4);
				nextNo++;
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEditMyFindResultEvevnt(EditMyFindResultEvevnt event){
		hideProgress();
		if(event.getState() == 0 && event.getResponse().getStatus().equals("0")){
			Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, MyFindActivity.class));
			finish();
		} else {
			ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
		}
	}
	
	/**
	 * Resets the form for a category switch. Extra-picture numbering restarts, with nextNo at 1
	 * and lastNo at "1", and the add button returns with a limit of 6. realName is not reset, so a
	 * prefilled value stays. bean1 to bean3 still point to their old objects, but since mPhotoList
	 * is empty, publish waits for new uploads.
	 */
	private void clearEditor(){
		editReason.setText("");
		editLocation.setText("");
		editName.setText("");
		account.setText("");
		picurl1 = "";
		picurl2 = "";
		picurl3 = "";
		emptyLayout1.setVisibility(View.VISIBLE);
		imgContainer1.setVisibility(View.INVISIBLE);
		emptyLayout2.setVisibility(View.VISIBLE);
		imgContainer2.setVisibility(View.INVISIBLE);
		emptyLayout3.setVisibility(View.VISIBLE);
		imgContainer3.setVisibility(View.INVISIBLE);
		mPhotoList.clear();
		adapter.clear();
		adapter.notifyDataSetChanged();
		maxNum = 6;
		addMorePic.setVisibility(View.VISIBLE);
		nextNo = 1;
		lastNo = "1";
	}
	
	/**
	 * Only the name, reason and address fields, the three slot paths and the adapter's row count
	 * decide the result. The account fields do not count, so values prefilled by getZFB alone do
	 * not trigger the discard dialog.
	 */
	private boolean isEdited(){
		String trim_name = editName.getText().toString().trim();
		String locationName = editLocation.getText().toString().trim();
		String trim_reason = editReason.getText().toString().trim();
		String trim_realName = realName.getText().toString().trim();
		String trim_account = account.getText().toString().trim();
		if(!TextUtils.isEmpty(trim_name)
				|| !TextUtils.isEmpty(trim_reason)
				|| !TextUtils.isEmpty(locationName)
				|| !TextUtils.isEmpty(picurl1)
				|| !TextUtils.isEmpty(picurl2)
				|| !TextUtils.isEmpty(picurl3)
				|| adapter.getCount() > 0){
			return true;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending publish and account jobs are cancelled by their tags. Unregistering afterwards
		// stops result events from reaching the destroyed activity.
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "edit_my_find_job_tag");
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "get_z_f_b_job_tag");
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void delete(TravelsDetailBean bean) {
		for (NewFindBean newFindBean : mPhotoList) {
			if(bean.getPicurl().equals(newFindBean.getNativeUrl())){
				tempBean = newFindBean;
			}
		}
		mPhotoList.remove(tempBean);
		maxNum = 6 - adapter.getCount();
		if(maxNum == 0){
			addMorePic.setVisibility(View.GONE);
		} else {
			addMorePic.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sends an empty request; the account data comes back in GetZFBResultEvevnt.
	 */
	public void getZFB(){
		GetZFBRequest request = new GetZFBRequest();
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(new GetZFBJob(request));
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetZFBResultEvevnt(GetZFBResultEvevnt event){
		// On success the account holder name and account fill their fields. Any error is shown as
		// a toast, using the server message when a response exists and the event message
		// otherwise.
		if(event.getState() == 0 && event.getResponse().getStatus().equals("0")){
			MyZFBDao dao = event.getResponse();
			String zfbaccount = dao.getZfbaccount();
			String zfbname = dao.getZfbname();
			realName.setText(zfbname);
			account.setText(zfbaccount);
		} else {
			ToastUtil.showToast(event.getResponse() == null ? event.getMessage() : event.getResponse().getMsg());
		}
	}
}
