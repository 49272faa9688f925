/*
 * Shows one story: the story entity passed in the launching intent drives the header image, the
 * toolbar title and a two-tab pager of a music fragment and a story fragment, each given the same
 * entity. fragmentList is created in init and filled in initData, so init has to run before
 * initData. initView hooks up a playback indicator that opens the player screen, and the record
 * button, which forwards the story entity to NewRecordActivity. If the intent carries no entity,
 * the activity finishes itself before building any of the pager.
 */
package com.telreno.snail.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sample.andremion.musicplayer.activities.PlayerDetailActivity;
import com.cynetec.jamendo.JamendoApplication;
import com.telreno.snail.R;
import com.telreno.snail.model.response.story.GetTagStoryResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.fragment.detailstory.DetailMusicFragment;
import com.telreno.snail.ui.fragment.detailstory.DetailStoryFragment;
import com.telreno.snail.ui.fragment.detailstory.DetailViewPagerFragmentAdapter;
import com.telreno.snail.ui.presenter.StoryAtPresenter;
import com.telreno.snail.ui.view.IStoryAtView;

import java.util.ArrayList;
import java.util.List;

public class StoryDetailActivity extends BaseActivity<IStoryAtView, StoryAtPresenter> {

    public final static String TAG = "StoryActivity";
    /**
     * Intent extra key under which initData expects the serialized story entity.
     */
    public final static String KEY_BULDER = "STORY_DATA";

    @Bind(R.id.story_image)
    ImageView storyImage;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.story_view_pager)
    ViewPager viewPager;

    DetailViewPagerFragmentAdapter adapter;
    @Bind(R.id.btnRecord)
    Button btnRecord;
    /**
     * Set in initData and read later when the record button is clicked, so a click sees whatever
     * entity initData stored.
     */
    private GetTagStoryResponse.ResultEntity item;

    private List<Fragment> fragmentList;

    @Override
    public void init() {
        fragmentList = new ArrayList<>();
    }

    @Override
    public void initView() {
        // The play or pause state is taken once, from the engine's isPlaying at this moment.
        player_gif.setVisibility(View.VISIBLE);

        if (JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying()) {
            player_gif.play();
        } else {
            player_gif.pause();
        }
        player_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerDetailActivity.startActivityNoDetail(StoryDetailActivity.this);
            }
        });

        // item is read when the button is clicked, not when the listener is made.
        btnRecord.setOnClickListener(v -> {
            Intent intent = new Intent(this, NewRecordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(NewRecordActivity.STORY_INFO, item);
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        item = (GetTagStoryResponse.ResultEntity) getIntent().getSerializableExtra(KEY_BULDER);
        // Finishing and returning here skips every item dereference below, which would otherwise
        // fail on null.
        if (item == null) {
            finish();
            return;
        }

        // Glide shows the placeholder drawable until the image loads, and DiskCacheStrategy.ALL
        // lets later visits load it from disk.
        Glide.with(this).load(item.getStory_image()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.square_item_pic2).into(storyImage);

        setToolbarTitle(item.getStory_title());

        DetailMusicFragment fragment = new DetailMusicFragment();
        Bundle b = new Bundle();
        // Each fragment gets its own Bundle holding the same entity under "KEY_BUNDLE".
        b.putSerializable("KEY_BUNDLE", item);
        fragment.setArguments(b);
        fragmentList.add(fragment);

        DetailStoryFragment fragment2 = new DetailStoryFragment();
        Bundle b2 = new Bundle();
        b2.putSerializable("KEY_BUNDLE", item);
        fragment2.setArguments(b2);
        fragmentList.add(fragment2);
        // The order of fragmentList sets the page order, with the music fragment at page 0 and the
        // story fragment at page 1.
        adapter = new DetailViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The labels are set only after setupWithViewPager, which creates one tab per adapter
        // page. Page 0 (music) gets story_tab_2 and page 1 (story) gets story_tab_1.
        tabLayout.getTabAt(0).setText(getString(R.string.story_tab_2));
        tabLayout.getTabAt(1).setText(getString(R.string.story_tab_1));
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
        // The presenter is built with this activity passed as its view.
        return new StoryAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        // The layout whose ids the generated binder looks up.
        return R.layout.activity_detail_story;
    }

    @Override
    protected boolean needCheckLogin() {
        return false;
    }

    public void viewOnClick(View view) {
        switch (view.getId()) {
        }
    }

}
