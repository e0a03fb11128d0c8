/*
 * Connects a RegisterSonFragment's ten view fields to the views of its layout and releases them
 * afterwards. For each id, bind calls findRequiredView and then castView to the field's type, and
 * assigns the result to the target. The quoted field and method names only label the error
 * ButterKnife raises for a missing or mistyped view. Both clickable buttons are wrapped in a
 * debouncing listener that calls target.onViewClicked, so one handler serves both buttons and
 * switches on the id. unbind resets all ten fields to null without removing the listeners.
 */
package com.sollevik.dianxianshequ.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollevik.dianxianshequ.R;

public class RegisterSonFragment$$ViewBinder<T extends com.sollevik.dianxianshequ.ui.fragment.RegisterSonFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Shared by every lookup: a listener must be attached before the next findRequiredView
    // replaces the view this local refers to.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.register_telphone_edit_id, "field 'registerTelphoneEditId'");
    target.registerTelphoneEditId = finder.castView(view, R.id.register_telphone_edit_id, "field 'registerTelphoneEditId'");
    view = finder.findRequiredView(source, R.id.getCode_Btn_id, "field 'getCodeBtnId' and method 'onViewClicked'");
    target.getCodeBtnId = finder.castView(view, R.id.getCode_Btn_id, "field 'getCodeBtnId'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_code_edit_id, "field 'registerCodeEditId'");
    target.registerCodeEditId = finder.castView(view, R.id.register_code_edit_id, "field 'registerCodeEditId'");
    view = finder.findRequiredView(source, R.id.register_username_edit_id, "field 'registerUsernameEditId'");
    target.registerUsernameEditId = finder.castView(view, R.id.register_username_edit_id, "field 'registerUsernameEditId'");
    view = finder.findRequiredView(source, R.id.register_pwd_edit_id, "field 'registerPwdEditId'");
    target.registerPwdEditId = finder.castView(view, R.id.register_pwd_edit_id, "field 'registerPwdEditId'");
    view = finder.findRequiredView(source, R.id.register_sure_pwd_edit_id, "field 'registerSurePwdEditId'");
    target.registerSurePwdEditId = finder.castView(view, R.id.register_sure_pwd_edit_id, "field 'registerSurePwdEditId'");
    view = finder.findRequiredView(source, R.id.register_success_btn_id, "field 'registerSuccessBtnId' and method 'onViewClicked'");
    target.registerSuccessBtnId = finder.castView(view, R.id.register_success_btn_id, "field 'registerSuccessBtnId'");
    // Same forwarding as for the code button; a quick second tap can be dropped by the debouncing
    // listener before it reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_bg_top_iv, "field 'loginBgTopIv'");
    target.loginBgTopIv = finder.castView(view, R.id.login_bg_top_iv, "field 'loginBgTopIv'");
    view = finder.findRequiredView(source, R.id.appointment_sex_sp, "field 'appointmentSexSp'");
    target.appointmentSexSp = finder.castView(view, R.id.appointment_sex_sp, "field 'appointmentSexSp'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set; the target and the view listeners are not changed
    // here.
    target.toolbarTitle = null;
    target.registerTelphoneEditId = null;
    target.getCodeBtnId = null;
    target.registerCodeEditId = null;
    target.registerUsernameEditId = null;
    target.registerPwdEditId = null;
    target.registerSurePwdEditId = null;
    target.registerSuccessBtnId = null;
    target.loginBgTopIv = null;
    target.appointmentSexSp = null;
  }
}
