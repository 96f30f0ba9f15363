/*
 * Shows a verification form for the logged-in hospital account, fills it from a locally saved
 * draft or the login record, and submits it to the server. The flow is onCreate, then findViews,
 * then init, then setActions. init picks the record to edit and starts a header refresh that sends
 * request 103, and its closing updateData() call runs initInfo to fill the views. Pickers, the
 * address screen and the licence upload store their codes or URLs in view tags. getData reads
 * those tags back into userBeanTemp and saves the draft under keyUpdate, and the commit button
 * posts a copy of it as request 104. All replies come back through one ReturnCallBack.
 */
package com.norneto.xiuyixiu.activity;

import org.json.JSONObject;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.BaseNetBean;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 上线认证
 */
public class XBBCompanyVerifyActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Pull-to-refresh container; its header task sends request 103, and the callback clears the
	 * header once no requests remain.
	 */
	SlidLinearLayout slidLinearLayout;

	private TextView businessLicenceImg;// 营业执照
	private TextView hospitalName, contacts, contactPhone,

	area, address, bloc;

	TextView hospitalType, manageScope, hospitalgrade, technicalOffices;
	/**
	 * onlineType1's tag carries the online type that getData copies into the bean.
	 */
	private View keyBottom, onlineType2, onlineType2c, onlineType1, onlineType1c;
	/**
	 * Static so the static ReturnCallBack can read it when saving the refreshed hospital record;
	 * it is built from code 102 with no argument.
	 */
	static String keyLogin;
	/**
	 * Local store key for the form draft, built from code 105 and the logged-in hospital ID in
	 * init.
	 */
	private String keyUpdate;
	DbXBHospitalBean userBean;
	/**
	 * The record the form edits: either the saved draft or the login record itself, depending on
	 * examine status.
	 */
	private DbXBHospitalBean userBeanTemp;
	private ManagerOfPicture managerOfPicture;
	private NormalDbManager normalDbManager;
	private SyncBitmap syncBitmap;

	private void initInfo() {
		// An empty or "0" examine status loads the unsubmitted draft. Statuses "1", "2" and "3"
		// show a notice and edit the login record directly.
		userBean = userDbManager.queryLoginBean();
		if (TextUtils.isEmpty(userBean.getExamineStatus())
				|| "0".equals(userBean.getExamineStatus()))
			userBeanTemp = userDbManager.queryEnginerSimple(keyUpdate);
		else if ("1".equals(userBean.getExamineStatus())) {
			showMgs("你的认证正在审核！");
			userBeanTemp = userBean;
		} else if ("3".equals(userBean.getExamineStatus())) {
			showMgs("你的认证未通过！");
			userBeanTemp = userBean;
		} else if ("2".equals(userBean.getExamineStatus())) {
			showMgs("你的认证已通过！");
			userBeanTemp = userBean;
		} else {
			userBeanTemp = userBean;
		}
		// With no draft, the login record is used. A found draft gets the current phone, hospital
		// ID and examine status copied in, so stale identity fields from the saved copy are not
		// submitted.
		if (userBeanTemp == null)
			userBeanTemp = userBean;
		else {
			userBeanTemp.setPhone(userBean.getPhone());
			userBeanTemp.setHospitalID(userBean.getHospitalID());
			userBeanTemp.setExamineStatus(userBean.getExamineStatus());
		}
		if (userBeanTemp != null) {
			// Online type is set to "1" before the views are filled, so the licence stays required
			// in getData.
			userBeanTemp.setOnlineType("1");
		}
		String value = null;
		if (userBeanTemp != null) {
			value = userBeanTemp.getBusinessLicenceImg();
			if (!TextUtils.isEmpty(value)) {
				// 加载图片
				syncBitmap.display(businessLicenceImg, value, false);
				// The tag, not the picture, holds the licence URL that getData reads back.
				businessLicenceImg.setTag(value);
			} else
				businessLicenceImg.setBackgroundResource(R.drawable.csc);

			hospitalName.setText(userBeanTemp.getHospitalName());

			contacts.setText(userBeanTemp.getContacts());

			contactPhone.setText(userBeanTemp.getContactPhone());

			address.setText(userBeanTemp.getAddress());

			bloc.setText(userBeanTemp.getBloc());

			value = userBeanTemp.getHospitalType();
			int selection = 0;
			if (!TextUtils.isEmpty(value)) {
				// Stored codes are 1-based. For example, "3" becomes index 2 of the array, and the
				// tag is set back to "3" so getData saves the same code. A code outside the array
				// length throws here.
				selection = Integer.parseInt(value) - 1;
				value = DbXBHospitalBean.HospitalType[selection];
				hospitalType.setText(value);
				hospitalType.setTag(selection + 1 + "");
			}

			value = userBeanTemp.getManageScope();
			selection = 0;
			if (!TextUtils.isEmpty(value)) {
				selection = Integer.parseInt(value) - 1;
				value = DbXBHospitalBean.ManageScope[selection];
				manageScope.setText(value);
				manageScope.setTag(selection + 1 + "");
			}
			value = userBeanTemp.getHospitalgrade();
			selection = 0;
			if (!TextUtils.isEmpty(value)) {
				selection = Integer.parseInt(value) - 1;
				value = DbXBHospitalBean.Hospitalgrade[selection];
				hospitalgrade.setText(value);
				hospitalgrade.setTag(selection + 1 + "");
			}
			value = userBeanTemp.getTechnicalOffices();
			selection = 0;
			if (!TextUtils.isEmpty(value)) {
				selection = Integer.parseInt(value) - 1;
				value = DbXBHospitalBean.TechnicalOffices[selection];
				technicalOffices.setText(value);
				technicalOffices.setTag(selection + 1 + "");
			}
			value = userBeanTemp.getArea();
			if (!TextUtils.isEmpty(value)) {
				// The stored area ID is turned into readable text for display, while the tag keeps
				// the raw ID for getData.
				value = normalDbManager.queryAddressDetailStr(value);
				area.setText(value);
				area.setTag(userBeanTemp.getArea());
			}
			if ("2".equals(userBeanTemp.getOnlineType())) {
				onlineType1.setTag("2");
				onlineType2.setVisibility(View.VISIBLE);
				onlineType1.setVisibility(View.GONE);
			} else {
				onlineType1.setTag("1");
				onlineType1.setVisibility(View.VISIBLE);
				onlineType2.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void findViews() {
		// The layout must already be set; init later uses slidLinearLayout and the other views
		// found here.
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		keyBottom = findViewById(R.id.fmk_btn_commit);
		businessLicenceImg = (TextView) findViewById(R.id.businessLicenceImg);
		hospitalName = (TextView) findViewById(R.id.hospitalName);
		contacts = (TextView) findViewById(R.id.contacts);
		contactPhone = (TextView) findViewById(R.id.contactPhone);
		address = (TextView) findViewById(R.id.address);
		bloc = (TextView) findViewById(R.id.bloc);

		hospitalType = (TextView) findViewById(R.id.hospitalType);
		manageScope = (TextView) findViewById(R.id.manageScope);
		hospitalgrade = (TextView) findViewById(R.id.hospitalgrade);
		technicalOffices = (TextView) findViewById(R.id.technicalOffices);
		area = (TextView) findViewById(R.id.hospitalAddr);

		onlineType2 = findViewById(R.id.onlineType2);
		onlineType2c = findViewById(R.id.onlineType2c);
		onlineType1 = findViewById(R.id.onlineType1);
		onlineType1c = findViewById(R.id.onlineType1c);
	}

	UserDbManager userDbManager;
	UserInterface userInterface;
	/**
	 * One callback instance serves every request this screen sends, told apart by the integer type
	 * code.
	 */
	ReturnCallBack callBack = null;

	/**
	 * Copies the form into userBeanTemp, stores it locally and returns the
	 * validation message, or null when everything is filled in.
	 */
	public String getData() {
		// Each failed check overwrites showMgs, so the returned message is from the last failing
		// check in order. For example, with both address and hospital name empty, the result is
		// the hospital-name prompt.
		String showMgs = null;
		if (userBeanTemp == null)
			showMgs = "出问题了";
		else {
			// Tag values are set only as strings, so the cast just confirms that; a missing tag
			// becomes an empty string.
			Object value = onlineType1.getTag();
			if (value != null)
				value = (String) value;
			else
				value = "";
			userBeanTemp.setOnlineType(value.toString());
			value = businessLicenceImg.getTag();
			if (value != null)
				value = (String) value;
			else
				value = "";
			userBeanTemp.setBusinessLicenceImg(value.toString());
			// The licence is only required when the online type is "1".
			if ("1".equals(userBeanTemp.getOnlineType())
					&& TextUtils.isEmpty(value.toString()))
				showMgs = "请选择营业执照";
			value = address.getText().toString().trim();
			userBeanTemp.setAddress(value.toString());
			if (TextUtils.isEmpty(value.toString()))
				showMgs = "请输入详细地址";

			value = area.getTag();
			if (value != null)
				value = (String) value;
			else
				value = "";
			userBeanTemp.setArea(value.toString());
			if (TextUtils.isEmpty(value.toString()))
				showMgs = "请选择医院地址";
			value = contactPhone.getText().toString().trim();
			userBeanTemp.setContactPhone(value.toString());
			// The phone must pass ToolOfString.matchMobile as well as being non-empty.
			if (TextUtils.isEmpty(value.toString())
					|| !ToolOfString.matchMobile(value.toString()))
				showMgs = "请输入正确联系人电话";
			value = contacts.getText().toString().trim();
			userBeanTemp.setContacts(value.toString());
			if (TextUtils.isEmpty(value.toString()))
				showMgs = "请输入联系人";

			value = bloc.getText().toString().trim();
			userBeanTemp.setBloc(value.toString());
			value = technicalOffices.getTag();
			if (value != null)
				value = (String) value;
			else
				value = "";
			userBeanTemp.setTechnicalOffices(value.toString());

			value = hospitalgrade.getTag();
			if (value != null)
				value = (String) value;
			else
				value = "";
			userBeanTemp.setHospitalgrade(value.toString());
			value = manageScope.getTag();
			if (value != null)
				value = (String) value;
			else
				value = "";
			userBeanTemp.setManageScope(value.toString());

			value = hospitalType.getTag();
			if (value != null)
				value = (String) value;
			else
				value = "";
			userBeanTemp.setHospitalType(value.toString());

			value = hospitalName.getText().toString().trim();
			userBeanTemp.setHospitalName(value.toString());
			if (TextUtils.isEmpty(value.toString()))
				showMgs = "请输入医院名称";
			// The draft is saved even when a check failed, so partial input survives leaving the
			// screen.
			userDbManager.saveSimpleData(keyUpdate, userBeanTemp);
		}
		return showMgs;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.ApplyOnline);
		syncBitmap = SyncBitmap.create(this);

		// Computed before the login check because ReturnCallBack reads this static key when a 103
		// reply arrives.
		keyLogin = UserInterface.getInterfaceKey(102, null);

		managerOfPicture = new ManagerOfPicture(this);
		userInterface = new UserInterface();
		normalDbManager = NormalDbManager.instance(this);
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// The callback is created before the login check, using slidLinearLayout from findViews.
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		// Without a login the screen closes at once and none of the setup below runs.
		if (!toolOfSafe.isLogin(userBean)) {
			finish();
			return;
		}
		keyUpdate = UserInterface.getInterfaceKey(105,
				userBean.getHospitalID() + "");

		// Same record choice as in initInfo. initInfo repeats it when updateData() runs at the end
		// of this method.
		if (TextUtils.isEmpty(userBean.getExamineStatus())
				|| "0".equals(userBean.getExamineStatus()))
			userBeanTemp = userDbManager.queryEnginerSimple(keyUpdate);
		else if ("1".equals(userBean.getExamineStatus())) {
			showMgs("你的认证正在审核！");
			userBeanTemp = userBean;
		} else if ("3".equals(userBean.getExamineStatus())) {
			showMgs("你的认证未通过！");
			userBeanTemp = userBean;
		} else if ("2".equals(userBean.getExamineStatus())) {
			showMgs("你的认证已通过！");
			userBeanTemp = userBean;
		} else {
			userBeanTemp = userBean;
		}
		if (userBeanTemp == null)
			userBeanTemp = userBean;
		else {
			userBeanTemp.setPhone(userBean.getPhone());
			userBeanTemp.setHospitalID(userBean.getHospitalID());
			userBeanTemp.setExamineStatus(userBean.getExamineStatus());
		}

		slidLinearLayout.setOnStartTaskListener(new OnStartTaskListener() {

			@Override
			public void onStartHeadTask(Object... values) {
				// Login is checked again on each refresh, since the stored login may change while
				// the screen is open.
				userBean = userDbManager.queryLoginBean();
				if (toolOfSafe.isLogin(userBean)) {
					BasePostBean basePostBean = new BasePostBean();
					basePostBean.setHospitalID(userBean.getHospitalID());
					userInterface.requestHttp(
							XBBCompanyVerifyActivity.this,
							callBack,
							103, basePostBean);
				} else {
					slidLinearLayout.clearHeader();
					showMgs("未登录");
					finish();
				}
			}
		});
		// Starts the 103 refresh at once. The updateData() call after it fills the form from local
		// data without waiting for the reply.
		slidLinearLayout.startHeadTask();
		updateData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == 10) {
				// The address picker replies with result code 10. Any ID above the -3 default is
				// accepted and looked up as address text, with the raw ID kept in the tag.
				int id = data.getIntExtra("RESULT_DATA", -3);
				if (id > -3) {
					Object key = new StringBuilder(String.valueOf(id));
					String value;
					if (!TextUtils.isEmpty(key.toString()))
						value = normalDbManager.queryAddressDetailStr(key
								.toString());
					else
						value = key.toString();
					area.setText(value);
					area.setTag(key.toString());
				}
			}
			break;
		default:
			break;
		}
		// Runs for every request code so the picture helper can handle its own results.
		managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.businessLicenceImg:
			// The picture helper handles choosing the licence image. The chosen image comes back
			// through updateData with three values, which starts the upload.
			managerOfPicture.picOnclick(v);
			break;
		case R.id.hospitalType:
			showCheckListDialog(DbXBHospitalBean.HospitalType,
					new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long arg3) {
							dismissInfoDialog();
							String value = DbXBHospitalBean.HospitalType[position];
							hospitalType.setText(value);
							// The list position is stored 1-based; position 0 becomes tag "1",
							// matching what initInfo decodes.
							hospitalType.setTag(position + 1 + "");

						}
					});
			break;
		case R.id.hospitalAddr:
			Intent intent1 = new Intent();
			intent1.setClass(this, AddrChooseActivity.class);
			startActivityForResult(intent1, 1);
			break;
		case R.id.manageScope:
			showCheckListDialog(DbXBHospitalBean.ManageScope,
					new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long arg3) {
							dismissInfoDialog();
							String value = DbXBHospitalBean.ManageScope[position];
							manageScope.setText(value);
							manageScope.setTag(position + 1 + "");

						}
					});
			break;

		case R.id.hospitalgrade:
			showCheckListDialog(DbXBHospitalBean.Hospitalgrade,
					new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long arg3) {
							dismissInfoDialog();
							String value = DbXBHospitalBean.Hospitalgrade[position];
							hospitalgrade.setText(value);
							hospitalgrade.setTag(position + 1 + "");

						}
					});
			break;
		case R.id.technicalOffices:
			showCheckListDialog(DbXBHospitalBean.TechnicalOffices,
					new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long arg3) {
							dismissInfoDialog();
							String value = DbXBHospitalBean.TechnicalOffices[position];
							technicalOffices.setText(value);
							technicalOffices.setTag(position + 1 + "");

						}
					});

			break;

		case R.id.fmk_btn_commit:// 提交
			String showMgs = getData();
			if (!TextUtils.isEmpty(showMgs)) {
				showEnsureDialog(null, null, showMgs);
			} else {
				// The status "1" is set on a clone, so the saved draft keeps its own status while
				// the request is in flight.
				DbXBHospitalBean postBean = userBeanTemp.clone();
				postBean.setExamineStatus("1");
				userInterface.requestHttp(this, callBack,
						104, postBean);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the base activity's later lifecycle steps.
		isYoumeng = false;
		setContentView(R.layout.comapany_verify);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the current form as a draft when the screen closes; the validation message is
		// ignored.
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		businessLicenceImg.setOnClickListener(this);
		hospitalType.setOnClickListener(this);
		manageScope.setOnClickListener(this);
		hospitalgrade.setOnClickListener(this);
		technicalOffices.setOnClickListener(this);
		// area holds the hospitalAddr view, so this click opens the address picker with request
		// code 1.
		area.setOnClickListener(this);
		onlineType2c.setOnClickListener(this);
		onlineType1c.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... values) {
		// The number of values selects the action. Three values (bitmap, path, view) start an
		// upload, two values (0 and a URL) store an uploaded licence URL, and any other count,
		// including the empty call made by init and the 103 reply, reloads the form through
		// initInfo.
		super.updateData(values);
		if (values != null)
			if (values.length == 3) {
				if (values[0] instanceof Bitmap
						&& values[1] instanceof String
						&& values[2] instanceof View) {
					String path = (String) values[1];
					View v = (View) values[2];
					BasePostBean postBean = new BasePostBean();

					postBean.setFile(path);
					Map<String, String> imgMaps = new HashMap<String, String>();
					// The file path goes both in the post bean and in the map under "file", and
					// the map is passed with request 114.
					imgMaps.put("file", path);
					switch (v.getId()) {
					case R.id.businessLicenceImg:
						userInterface.requestHttp(this, callBack,
								114, postBean, imgMaps);
						break;
					default:
						break;

					}
				}
			} else if (values.length == 2) {
				if (values[0] instanceof Integer
						&& values[1] instanceof String) {
					int type = (Integer) values[0];
					String v = (String) values[1];
					switch (type) {
					case 0:
						// Type 0 is what the 114 reply sends; the URL becomes the licence tag that
						// getData submits.
						businessLicenceImg.setTag(v);
						break;
					default:
						break;
					}
				}
			} else
				initInfo();
	}


	/**
	 * Handles request types 103 (refresh hospital record), 104 (submit verification) and 114
	 * (licence upload).
	 */
	static class ReturnCallBack extends TokenCallBack {
		private UserDbManager dbManager;

		private ISlideView slideView;

		public ReturnCallBack(BaseActivity baseActivity, DbXBHospitalBean user,
				ISlideView slideView) {
			super(baseActivity, user);
			this.slideView = slideView;
			dbManager = UserDbManager.instance(baseActivity);
			// Adds the upload and submit request types to the progressTypes list inherited from
			// TokenCallBack.
			progressTypes.add(114);
			progressTypes.add(104);
		}

		@Override
		public void onBackResult(BaseNetBean head, DbXBHospitalBean userBack,
				Object jb, int type) {
			switch (type) {
			case 103:
				if (jb != null && head.getResultCode() == 0) {
					String str = BaseResponseBean.jsonGetString((JSONObject) jb,
							"hospital");
					// The refreshed hospital JSON replaces whatever was stored under keyLogin.
					dbManager.deleteSimpleData(XBBCompanyVerifyActivity.keyLogin);
					dbManager.saveSimpleData(XBBCompanyVerifyActivity.keyLogin, str);
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onFailure(Integer failCode, String msg, int type) {
			super.onFailure(failCode, msg, type);
			// Once the inherited request counter reaches zero or below, it is reset to zero and
			// the refresh header is cleared.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null)
					slideView.clearHeader();
			}
		}

		@Override
		public void onFinalResult(BaseNetBean head, Object jo, String str,
				int type, String tokken) {
			switch (type) {
			case 114:
				if (jo != null && head.getResultCode() == 0) {
					String path = BaseResponseBean.jsonGetString((JSONObject) jo,
							"url");
					// Sends the uploaded URL back as (0, url), which updateData stores in the
					// licence tag.
					baseActivity.updateData(0, path);
				} else
					baseActivity.showMgs(head.getDesc());
				break;
			case 104:
				if (jo != null && head.getResultCode() == 0) {
					// Marks a successful submission, then closes the screen.
					XBBCompanyVerifyActivity.isFreshAccount = true;
					baseActivity.showMgs("提交成功");
					baseActivity.finish();
				} else {
					baseActivity.showMgs(head.getDesc());
				}
				break;

			case 103:

				if (jo != null && head.getResultCode() == 0) {
					// A call with no values reloads the form through initInfo.
					baseActivity.updateData();

				} else
					baseActivity.showMgs(head.getDesc());
				break;
			default:

				break;
			}
			// Same clean-up as onFailure, so the header stops after the last reply whether it
			// succeeded or failed.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null)
					slideView.clearHeader();
			}
		}

		@Override
		public void onLoading(long count, long current, int type) {
		}

		@Override
		public void onRestart(int type) {
		}

		@Override
		public void onStart(int type) {
			super.onStart(type);

		}
	}
}
