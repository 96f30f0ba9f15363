/*
 * Collects feedback text, capped at 400 characters with a live counter, and submits it as request
 * 150. The bottom button sends the trimmed text with the user's phone, a name (the hospital name,
 * or the phone when that is empty) and type "1"; on success it shows a message and closes. The
 * title's right image and the keyboard's Done action instead call goToEntry, which returns the
 * text to the caller with result code 10 without sending anything. init closes the screen when no
 * user is logged in, so the click handler can rely on userBean.
 */
package com.norneto.xiuyixiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBHospitalBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.xiuyixiu.R;

/**
 * 设置-意见反馈界面
 */
public class ENG1SetFeedbackActivity extends BaseActivity implements View.OnClickListener {

  private EditText number;
  private TextView numberLen;
  private View keyBottom;
  private UserInterface userInterface;
  private UserDbManager userDbManager;
  private DbXBHospitalBean userBean; //登录用户
  private ReturnCallBack callBack = null;

  /*----------------------------操作---------------------------------*/
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_right_img1:
        goToEntry();
        break;
      case R.id.key_bottom:
        // Text is trimmed first, so input made only of spaces counts as empty and is rejected.
        String help = number.getText().toString().trim();
        //判断是否有效
        if (TextUtils.isEmpty(help)) {
          showEnsureDialog(null, null, "请输入意见反馈");
          return;
        }
        //名称：医院名，没有时用手机号
        String model = userBean.getHospitalName();
        if (TextUtils.isEmpty(model)) {
          model = userBean.getPhone();
        }
        //封装请求数据
        BasePostBean basePostBean = new BasePostBean();
        basePostBean.setContent(help);
        basePostBean.setPhone(userBean.getPhone());
        basePostBean.setName(model);
        basePostBean.setType("1");//1是意见反馈
        userInterface.requestHttp(this, callBack, 150, basePostBean);
        break;
    }
  }

  /**
   * 返回到调用页面
   */
  final void goToEntry() {
    Intent intent = new Intent();
    // The caller receives the trimmed text under "INTENT_DATA1" with result code 10.
    intent.putExtra("INTENT_DATA1", number.getText().toString().trim());
    setResult(10, intent);
    finish();
  }


  /*----------------------------加载---------------------------------*/
  @Override
  public void init(Bundle savedInstanceState) {
    initTitle(finishBaseActivity, null, null, null, "意见反馈");

    userInterface = new UserInterface();
    userDbManager = UserDbManager.instance(this);
    userBean = userDbManager.queryLoginBean();
    // Returning here skips building the callback, since the screen is already finishing.
    if (!toolOfSafe.isLogin(userBean)) {
      showMgs("请确定已登录");
      finish();
      return;
    }
    // There is no list on this screen, so the slide view is null and the header-clearing branches
    // never run.
    callBack = new ReturnCallBack(this, userBean, null);
  }

  @Override
  public void findViews() {
    number = (EditText) findViewById(R.id.help);
    numberLen = (TextView) findViewById(R.id.help_len);
    keyBottom = findViewById(R.id.key_bottom);

    //显示长度监听
    ToolOfViews.setLengthWatcher(number, 400, numberLen);
  }


  /*----------------------------加载---------------------------------*/
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_eng1_set_feedback);
    findViews();
    init(savedInstanceState);
    setActions();
  }

  @Override
  public void setActions() {
    // The Done key is labelled "保存", and pressing it returns through goToEntry instead of
    // submitting.
    number.setImeActionLabel("保存", EditorInfo.IME_ACTION_DONE);
    number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          goToEntry();
          return true;
        }
        return false;
      }
    });
    keyBottom.setOnClickListener(this);
  }

  /**
   * 意见反馈
   */
  static class ReturnCallBack extends TokenCallBack {
    private ISlideView slideView;
    public ReturnCallBack(BaseActivity activity, DbXBHospitalBean bean, ISlideView slideView) {
      super(activity, bean);
      this.slideView = slideView;
      // Request type 150 is added to the base class's progressTypes, so its shared handling for
      // those types covers this submission.
      progressTypes.add(150);
    }

    @Override
    public void onStart(int type) {
      super.onStart(type);//统一实现
    }

    @Override
    public void onRestart(int type) {

    }

    @Override
    public void onLoading(long count, long current, int type) {

    }

    @Override
    public void onFailure(Integer errorCode, String errorMsg, int type) {
      super.onFailure(errorCode, errorMsg, type);//统一实现
      if (requestNum <= 0) {
        requestNum = 0;
        if (slideView != null) {
          slideView.clearHeader();
        }
      }
    }

    /**
     * Nothing is cached for feedback; every result is handled in onFinalResult.
     */
    @Override
    public void onBackResult(BaseNetBean netBean, DbXBHospitalBean user, Object resultEntity, int type) {
    }

    @Override
    public void onFinalResult(BaseNetBean netBean, Object resultEntity, String time, int type, String postString) {

      switch (type) {
        case 150:
          // On failure the server's description is shown and the screen stays open with the text,
          // so the user can send again.
          if (resultEntity != null && netBean.getResultCode() == 0) {
            baseActivity.showMgs("提交成功");
            baseActivity.finish();
          } else {
            baseActivity.showMgs(netBean.getDesc());
          }
          break;
      }

      // With no pending request the counter is reset to 0; clearHeader would run only if a slide
      // view had been given.
      if (requestNum <= 0) {
        requestNum = 0;
        if (slideView != null) {
          slideView.clearHeader();
        }
      }
    }

  }

}
