/*
 * Shows the stories of one category as scrollable tabs, one CommonStoryFragment per tag returned
 * by StoryAtPresenter. init reads the category from the KEY_TYPE extra, initView sets the matching
 * toolbar title and creates fragmentList, and initData requests the tags. refreshTabList then
 * builds the fragments, the pager adapter and the tabs. Because fragmentList is created in
 * initView, refreshTabList relies on initView having run first.
 */
package com.telreno.snail.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.sample.andremion.musicplayer.activities.PlayerDetailActivity;
import com.cynetec.jamendo.JamendoApplication;
import com.telreno.snail.R;
import com.telreno.snail.model.response.story.GetStoryTagResponse;
import com.telreno.snail.ui.adapter.CommonFragmentPagerAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BaseFragment;
import com.telreno.snail.ui.fragment.CommonStoryFragment;
import com.telreno.snail.ui.presenter.StoryAtPresenter;
import com.telreno.snail.ui.view.IStoryAtView;
import com.telreno.snail.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryActivity extends BaseActivity<IStoryAtView, StoryAtPresenter> implements IStoryAtView {

    public static String TAG = "StoryActivity";
    public static String KEY_TYPE = "KEY_TYPE";
    /**
     * Category codes read from the KEY_TYPE extra; each one picks a toolbar title in initView and
     * is passed on to every story fragment.
     */
    public static final int KYE_TYPE_BABYSONG = 1;
    public static final int KYE_TYPE_POEM = 2;
    public static final int KYE_TYPE_STORY = 4;
    public static final int KYE_TYPE_MUSIC = 6;

    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.story_view_pager)
    ViewPager viewPager;
    @Bind(R.id.btnRecord)
    Button btnRecord;


    CommonFragmentPagerAdapter adapter;
    private int type = 0; // 接收来的type值

    private List<BaseFragment> fragmentList;
    private int currentFragment;
    private ImageView cursor;


    @Override
    public void init() {
        // A missing extra gives 0, which matches no case in initView's switch, so no title is set,
        // yet the tag request is still sent with 0.
        type = getIntent().getIntExtra(KEY_TYPE, 0);
    }

    @Override
    public void initView() {
        player_gif.setVisibility(View.VISIBLE);
        // The gif shows the player engine's state at the time the view is built.
        if(JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying()) {
            player_gif.play();
        } else {
            player_gif.pause();
        }

        player_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerDetailActivity.startActivityNoDetail(StoryActivity.this);
            }
        });

        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivityCheckLogin(MyStoryActivity.class);
            }
        });

        switch (type){
            case KYE_TYPE_BABYSONG:
                setToolbarTitle(getString(R.string.story_type_2));
                break;
            case KYE_TYPE_STORY:
                setToolbarTitle(getString(R.string.story_type_1));
                break;
            case KYE_TYPE_POEM:
                setToolbarTitle(getString(R.string.story_type_3));
                break;
            case KYE_TYPE_MUSIC:
                setToolbarTitle(getString(R.string.story_type_4));
                break;
        }

        fragmentList = new ArrayList<BaseFragment>();

    }

    @Override
    public void initData(){
        mPresenter.loadStoryTag(type);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected StoryAtPresenter createPresenter() {
        return new StoryAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_story;
    }

    @Override
    protected boolean needCheckLogin() {
        return false;
    }

    public void viewOnClick(View view){
        int viewId = view.getId();
    }

    @Override
    public void refreshTabList(List<GetStoryTagResponse.ResultEntity> tabList) {
        // A null list shows the no-data toast and builds no tabs; an empty list builds an adapter
        // with no pages and shows no toast.
        if(tabList == null){
            UIUtils.showToast(getString(R.string.story_no_data));
            return;
        }

        for(int i = 0; i < tabList.size(); i++){
            GetStoryTagResponse.ResultEntity tabEntity = tabList.get(i);
            CommonStoryFragment storyFragment = new CommonStoryFragment();
            // Each fragment gets the category and this tag's story_type_id, plus the whole tag
            // entity as the serialized "SUBTYPE" argument.
            storyFragment.setType(type,tabEntity.getStory_type_id());
            Bundle bundble = new Bundle();
            bundble.putSerializable("SUBTYPE", tabEntity);
            storyFragment.setArguments(bundble);
            fragmentList.add(storyFragment);
        }

        //adapter将获得的数据传给viewpager
        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, this);
        adapter.setPrecentor(mPresenter);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so it has to follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        //给tabLayout设置tab名字
        for(int i = 0; i< tabLayout.getTabCount(); i++){
            GetStoryTagResponse.ResultEntity tabEntity = tabList.get(i);
            tabLayout.getTabAt(i).setText(tabEntity.getTag_desc());
        }
    }

}
