/*
 * Lists the comments on the video named by the "aid" argument. The adapter is created and the
 * first load is sent in onCreate, before the view exists. The ListView from onCreateView therefore
 * attaches to an adapter that may already hold rows. Each successful response replaces the whole
 * list, and reloadcomment lets the host ask again for any aid.
 */
package com.sollevik.dianxianshequ.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.bean.UserComment;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpFragment;

/**
 * 视频评论
 */
public class VideoCommentFragment extends MvpFragment<MainPresenter> implements MainView {
    /**
     * Created in onCreate, so it outlives a view that is destroyed and rebuilt, and the new
     * ListView gets the same rows back.
     */
    ArrayAdapter<UserComment> adapter;

    /**
     * gtitle is accepted but not stored; only aid goes into the arguments.
     */
    public static VideoCommentFragment newInstance(String gtitle, String aid) {
        VideoCommentFragment fragment = new VideoCommentFragment();
        Bundle args = new Bundle();
        args.putString("aid", aid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resource 0 is never used because getView always inflates item_video_comment itself.
        adapter = new ArrayAdapter<UserComment>(getActivity(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_video_comment, parent, false);
                UserComment comment = getItem(position);
                Glide.with(getContext()).load(comment.getUface()).into((ImageView) view.findViewById(R.id.comment_face_iv));
                ((TextView) view.findViewById(R.id.comment_name_tv)).setText(comment.getUname());
                ((TextView) view.findViewById(R.id.comment_date_tv)).setText(comment.getUdate());
                ((TextView) view.findViewById(R.id.comment_content_tv)).setText(comment.getUcontent());
                return view;
            }
        };
        // The first load uses the aid from the arguments. Later loads may pass a different aid
        // through reloadcomment.
        reloadcomment(getArguments().getString("aid"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a ListView, or this cast fails.
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_video_list, container, false);
        listView.setAdapter(adapter);
        return listView;
    }

    public void reloadcomment(String aid) {
        // before onCreate (page not shown yet) there is nothing to reload: onCreate loads them
        if (mvpPresenter != null) {
            // The answer arrives in getDataSuccess or getDataFail.
            mvpPresenter.loaddatacommentvideosRetrofitRxjava(aid);
        }
    }

    @Override
    public void getDataSuccess(MainModel model) {
        // Clearing first means a reload shows only the latest comments instead of appending them
        // to the old ones.
        adapter.clear();
        adapter.addAll(model.getResultvalue().getUsercommentlist());
    }

    @Override
    public void getDataFail(String msg) {
        // The server's message is ignored in favour of the fixed network error toast.
        ToastUtils.show(getString(R.string.error_network));
    }

    /**
     * Left empty, so comment loads show no spinner.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The presenter receives this fragment as its view, and its results arrive in getDataSuccess
     * and getDataFail.
     */
    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }
}
