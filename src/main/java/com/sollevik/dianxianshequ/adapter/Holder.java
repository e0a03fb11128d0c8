/*
 * Public references to the image, text and layout views of one professor row, kept together so a
 * recycled row view can carry them.
 */
package com.sollevik.dianxianshequ.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class Holder {
	public LinearLayout professor_drawable_ll;
	public ImageView professor_img;
	public TextView professor_id;
	public TextView professor_name;
	public TextView professor_postion;
	public TextView professor_yiyuan;
	public TextView professor_content;
	public LinearLayout professor_link;
	public LinearLayout professor_link1;
	public TextView professor_reservations;
}
