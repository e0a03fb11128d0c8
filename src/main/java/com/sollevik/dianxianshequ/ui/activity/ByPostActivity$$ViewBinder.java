/*
 * Binds five views into a ByPostActivity. bind looks up each view in the source by its id and
 * casts it to the type of the field it fills. unbind sets the same five fields back to null, so a
 * field added to one method needs a matching line in the other.
 */
package com.sollevik.dianxianshequ.ui.activity;

import butterknife.ButterKnife;

import com.sollevik.dianxianshequ.R;

public class ByPostActivity$$ViewBinder<T extends ByPostActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the layout has no view
        // with this id; castView then casts the view to the field's declared type, here a
        // BiuEditText.
        target.bypostNameEt = finder.castView(finder.findRequiredView(source, R.id.bypost_name_et, "field 'bypostNameEt'"), R.id.bypost_name_et, "field 'bypostNameEt'");
        target.bypostTelphoneEt = finder.castView(finder.findRequiredView(source, R.id.bypost_telphone_et, "field 'bypostTelphoneEt'"), R.id.bypost_telphone_et, "field 'bypostTelphoneEt'");
        target.appointmentAddressEt = finder.castView(finder.findRequiredView(source, R.id.appointment_address_et, "field 'appointmentAddressEt'"), R.id.appointment_address_et, "field 'appointmentAddressEt'");
        target.appointmentLuckybagEt = finder.castView(finder.findRequiredView(source, R.id.appointment_luckybag_et, "field 'appointmentLuckybagEt'"), R.id.appointment_luckybag_et, "field 'appointmentLuckybagEt'");
        target.mycardbagIv = finder.castView(finder.findRequiredView(source, R.id.mycardbag_iv, "field 'mycardbagIv'"), R.id.mycardbag_iv, "field 'mycardbagIv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the views bound above.
        target.bypostNameEt = null;
        target.bypostTelphoneEt = null;
        target.appointmentAddressEt = null;
        target.appointmentLuckybagEt = null;
        target.mycardbagIv = null;
    }
}
