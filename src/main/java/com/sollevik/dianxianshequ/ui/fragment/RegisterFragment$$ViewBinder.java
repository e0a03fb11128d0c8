/*
 * Connects a RegisterFragment's ten view fields to the views in an inflated layout, and clears
 * them again later. bind looks up each id with findRequiredView, casts the view to the field's
 * declared type with castView, and stores it on the target. The string argument is the text
 * ButterKnife puts in its error when a view is missing or has the wrong type. The code button and
 * the register button each get a debouncing listener that calls the same target.onViewClicked,
 * which tells them apart by view id. unbind nulls the same ten fields in the same order but leaves
 * those listeners on the views.
 */
package com.sollevik.dianxianshequ.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollevik.dianxianshequ.R;

public class RegisterFragment$$ViewBinder<T extends com.sollevik.dianxianshequ.ui.fragment.RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each find must be followed by its cast before the
    // next find overwrites it; each listener goes on whatever view the local holds at that moment.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.register_telphone_edit_id, "field 'registerTelphoneEditId'");
    target.registerTelphoneEditId = finder.castView(view, R.id.register_telphone_edit_id, "field 'registerTelphoneEditId'");
    view = finder.findRequiredView(source, R.id.getCode_Btn_id, "field 'getCodeBtnId' and method 'onViewClicked'");
    target.getCodeBtnId = finder.castView(view, R.id.getCode_Btn_id, "field 'getCodeBtnId'");
    // Set straight after the cast so it lands on the code button. The clicked view is passed on
    // unchanged, and its id chooses the branch in onViewClicked.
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
    // Only the fields are cleared; the target itself and the listeners still set on the views are
    // left as they are.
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
