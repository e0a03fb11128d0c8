/*
 * Shows Categorya items as image tiles with a name, position and id. Still images load through
 * BitmapManager, which gets a default bitmap decoded once in the constructor. Addresses ending in
 * ".gif" are downloaded with AsyncHttpClient and decoded into a GifDrawable. Empty or null
 * addresses get a no-picture image. Each image has a gesture-based touch listener, and a single
 * tap opens DetailActivity with the item's id, title, description, image and the key passed to the
 * constructor.
 */
package com.sollevik.dianxianshequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.activity.DetailActivity;
import com.sollevik.dianxianshequ.bean.Categorya;
import com.sollevik.dianxianshequ.common.BitmapManager;
import com.sollevik.dianxianshequ.util.StringUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 响应商品展示的适配器
 */
public class HorizontalListViewAdapter extends BaseAdapter {
    private ArrayList<Categorya> list = new ArrayList<Categorya>();
    private Context mContext;
    private LayoutInflater mInflater;
	private BitmapManager bmpManager;
	/**
	 * Holds the drawable from the latest successful GIF decode. Each success overwrites it.
	 */
	private GifDrawable gifDrawable;
	ViewHolder vh;
	private String key;
	/**
	 * getGifImage replaces it with a new client on every call.
	 */
	private AsyncHttpClient asyncHttpClient;
    /**
     * The default bitmap is decoded once and given to BitmapManager. The list is kept by
     * reference, and title becomes the KEY extra on taps.
     */
    public HorizontalListViewAdapter(Context context, ArrayList<Categorya> list, String title) {
        this.mInflater = LayoutInflater.from(context);
    	Bitmap def = BitmapFactory.decodeResource(context.getResources(), R.drawable.normal_loading_zkyy);
		bmpManager = new BitmapManager(def);
		this.list = list;
		this.mContext = context;
		this.key = title;
        
    }

    public int getCount() {
    	// Evaluates to list.size() in both cases.
    	return list.size()==0?0:list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_computer_gallery, null);
            vh.im = (ImageView) convertView.findViewById(R.id.computeriv);
            vh.describetv = (TextView) convertView.findViewById(R.id.cnametv);
            vh.contenttv = (TextView) convertView.findViewById(R.id.goodsresoucetv);
            vh.idtv = (TextView) convertView.findViewById(R.id.cid);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Categorya content = list.get(position);
        vh.describetv.setText(content.getName());
        vh.contenttv.setText(content.getPosition());
        vh.idtv.setText(content.getId());
        String img = content.getImg();
        // A null image gets the default picture, as an empty one does.
        if (img!=null) 
      	 {
  			// endsWith is case-sensitive. "photo.jpg" goes to BitmapManager and "a.gif" goes to
  			// getGifImage, but "A.GIF" goes to BitmapManager.
  			if(!img.endsWith(".gif")&&!StringUtil.isEmpty(img)){
  				  vh.im.setVisibility(View.VISIBLE);
  		          bmpManager.loadBitmap(img,vh.im);

  			}else
  			{
  				//没图就设置默认
  				if(StringUtil.isEmpty(img)){
  					vh.im.setVisibility(View.VISIBLE);
  					vh.im.setImageResource(R.drawable.nopic);
  				}else{
		            // GIFs are shown in the same image view once getGifImage has decoded them.
		            vh.im.setVisibility(View.VISIBLE);
		            getGifImage(vh,img);	
  				}
  			 }
      	 }else{
      		 vh.im.setVisibility(View.VISIBLE);
      		 vh.im.setImageResource(R.drawable.nopic);
      	 }
        // A touch listener is used rather than a click listener, so taps are recognised by
        // GestureDetector. A new one replaces the old on each bind, so it always refers to this
        // row's item.
        vh.im.setOnTouchListener(new MyzixunOnClickListener(content));
        return convertView;
    }
    
    /**
     * Forwards every touch on the image to its own GestureDetector and turns a single tap into
     * navigation.
     */
    class MyzixunOnClickListener implements View.OnTouchListener,GestureDetector.OnGestureListener {
		private Categorya content;
		private GestureDetector mGestureDetector;

		public MyzixunOnClickListener(Categorya content) {
			super();
			this.content = content;
			mGestureDetector = new GestureDetector(this);
		}

		@Override
		public void onLongPress(MotionEvent arg0) {

		}

		/**
		 * Moves are reported as handled, so onTouch returns true for them too.
		 */
		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			Intent intent = new Intent();
			intent.setClass(mContext, DetailActivity.class);
			intent.putExtra("id", content.getId());
			intent.putExtra("title", content.getTitle());
			intent.putExtra("desc", content.getDescribe());
			intent.putExtra("photo", content.getImg());
			intent.putExtra("KEY", key);
			mContext.startActivity(intent);
			return true;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The detector's result becomes the touch result, which tells the view whether it
			// keeps receiving the gesture.
			return mGestureDetector.onTouchEvent(event);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true for the first press makes onTouch consume it, so the rest of the
			// gesture arrives and onSingleTapUp can fire.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Flings are left unhandled.
			return false;
		}
	}
    public static class ViewHolder {
    	public ImageView im;
        private TextView describetv;
        private TextView contenttv;
        private TextView idtv;
    }
    
    /**
	 * 加载GIF图片
	 * 
	 * @param vh
	 * @param url
	 */
	public void getGifImage(final ViewHolder vh, String url) {
		// The field keeps only the latest holder. The callback uses the final parameter, so each
		// response updates the row it was started for.
		this.vh = vh;
		 asyncHttpClient = new AsyncHttpClient();
	        // The request runs asynchronously. The image view keeps its current content until a
	        // response arrives.
	        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
	            @Override
	            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
	            	try {
	            		// Bytes that do not decode as a GIF get the default picture instead.
	            		gifDrawable = new GifDrawable(binaryData);
	            		vh.im.setImageDrawable(gifDrawable);
					} catch (IOException e) {
						e.printStackTrace();
						gifDrawable = null;
						vh.im.setImageResource(R.drawable.nopic);
					}
	            }

	            // On failure nothing changes, and the view keeps whatever image it last showed.
	            @Override
	            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
	            	
	            }
	        });
	}
    
}
