/*
 * Shows a three-column grid of users passed in the launching intent and opens a user's profile
 * when one is tapped. initData needs initView to have run first, since it fills the adapter
 * created there. The whole list is added at once and load-more is stopped straight after, so
 * onLoadMore never has anything to fetch.
 */
package com.telreno.snail.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import butterknife.Bind;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telreno.snail.R;
import com.telreno.snail.model.data.MyInfo;
import com.telreno.snail.model.response.GetHomeInfoResponse;
import com.telreno.snail.ui.adapter.recommend.RecommendBabyAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.RecommendBabyAtPresenter;
import com.telreno.snail.ui.view.IRecommendBabyAtView;

import java.util.List;

/**
 * 关注宝贝Activity
 * <p>
 */
public class RecommendBabyActivity extends BaseActivity<IRecommendBabyAtView, RecommendBabyAtPresenter> implements IRecommendBabyAtView, RecyclerArrayAdapter.OnLoadMoreListener{

    @Override
    protected RecommendBabyAtPresenter createPresenter() {
        return new RecommendBabyAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_recommandbaby;
    }

    @Bind(R.id.baby_list)
    EasyRecyclerView recyclerView;

    private RecommendBabyAdapter adapter;

    @Override
    public void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendBabyAdapter(this);
        // EasyRecyclerView shows its progress view until the adapter receives data.
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.view_more, this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                GetHomeInfoResponse.TopUser baby = adapter.getItem(position);
                // A null or empty image URL gives a null Uri, so no empty string is parsed.
                Uri uri = TextUtils.isEmpty(baby.user_img_url)?null:Uri.parse(baby.user_img_url);
                Intent intent = new Intent(RecommendBabyActivity.this, UserInfoActivity.class);
                // The profile screen gets the user as a MyInfo under USER_INFO, with the numeric
                // user_id turned into a string by concatenation; the message detail screen passes
                // USER_ID instead.
                MyInfo uInfo = new MyInfo(baby.user_id + "", baby.user_name, uri);
                intent.putExtra("USER_INFO", uInfo);
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press, so nothing else reacts to it.
                return true;
            }
        });
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Both error callbacks call resumeMore, so showing or tapping the error view lets
                // loading more resume.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
    }

    @Override
    public void initData() {
        // Callers must put a Parcelable list of TopUser under the key recommendBabyList.
        List<GetHomeInfoResponse.TopUser> users = getIntent().getParcelableArrayListExtra("recommendBabyList");
        adapter.addAll(users);
        // Stopping load-more right after the add means the intent supplies the entire list and no
        // further pages are requested.
        adapter.stopMore();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {

    }
}
