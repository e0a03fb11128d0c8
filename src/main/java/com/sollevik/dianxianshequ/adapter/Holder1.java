/*
 * Public references to one professor item row's name, doctor, number, booking and description
 * texts, its two images, id text and star button.
 */
package com.sollevik.dianxianshequ.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class Holder1 {
	public TextView professor_name;
	public TextView professor_item_yisheng;
	public TextView professor_item_number;
	public TextView professor_item_booking_number;
	public TextView professor_item_miaoshu;
	public TextView professor_item_miaoshu1;
	public TextView professor_item_miaoshu3;
	public ImageView professor_img;
	public ImageView professor_item_jinpai;
	public TextView professor_id;
	public Button professor_item_star;
}
