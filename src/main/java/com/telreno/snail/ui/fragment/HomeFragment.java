/*
 * Builds the home screen: an auto-playing banner, a fixed row of story-type tiles, and rows of
 * babies, voices and stories filled from data the presenter fetches. initView wires the static
 * parts and starts HomeFgPresenter.getHomeInfoFromServer. initBabyViews and initVoiceViews read
 * the presenter's mTopAdv, mBabys, mStorys and mVoices fields, and they are the only shared state.
 * Every tile click starts another activity or starts playback, passing the tapped item's data. A
 * player animation, player_gif, is kept in step with the playback engine both when the view is set
 * up and whenever the fragment's visibility hint changes.
 */
package com.telreno.snail.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.lqr.recyclerview.LQRRecyclerView;
import com.sample.andremion.musicplayer.activities.PlayerDetailActivity;
import com.cynetec.jamendo.JamendoApplication;
import com.telreno.snail.R;
import com.telreno.snail.manager.MusicPlayProxy;
import com.telreno.snail.model.data.MyInfo;
import com.telreno.snail.model.response.GetHomeInfoResponse;
import com.telreno.snail.model.response.story.GetTagStoryResponse;
import com.telreno.snail.ui.activity.HelpActivity;
import com.telreno.snail.ui.activity.MainActivity;
import com.telreno.snail.ui.activity.NewRecordActivity;
import com.telreno.snail.ui.activity.RecommendBabyActivity;
import com.telreno.snail.ui.activity.SquareActivity;
import com.telreno.snail.ui.activity.StoryActivity;
import com.telreno.snail.ui.activity.StoryDetailActivity;
import com.telreno.snail.ui.activity.UserInfoActivity;
import com.telreno.snail.ui.base.BaseFragment;
import com.telreno.snail.ui.presenter.HomeFgPresenter;
import com.telreno.snail.ui.view.IHomeFgView;
import com.telreno.snail.widget.HomeView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<IHomeFgView, HomeFgPresenter> implements IHomeFgView {

    /**
     * Filled by the generated binder from fragment_home. These three text views are the "more"
     * links whose listeners are attached in initView.
     */
    @Bind(R.id.more_voice)
    TextView tvMoerVoice;
    @Bind(R.id.more_baby)
    TextView tvMoreBaby;
    @Bind(R.id.more_story)
    TextView tvMoreStory;

    /**
     * The main-entry row is built locally in initStoryViews, while the other three rows are filled
     * from presenter data.
     */
    @Bind(R.id.home_view)
    HomeView homeViewMainEntry;
    @Bind(R.id.home_view_1)
    HomeView homeViewBaby;
    @Bind(R.id.home_view_2)
    HomeView homeViewVoice;
    @Bind(R.id.home_view_3)
    HomeView homeViewStory;

    @Bind(R.id.roll_view_pager)
    RollPagerView mRollViewPager;

    @Bind(R.id.ibAddMenu)
    ImageButton mIbAddAffair;

    @Bind(R.id.ivToolbarNavigation)
    ImageView mToolbarNavigation;

    /**
     * Routes a click by the view's id; a null view or an id that is not listed does nothing.
     */
    public void viewOnClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.square:
                    Intent intent3 = new Intent(getContext(), SquareActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.help:
                    Intent intent4 = new Intent(getContext(), HelpActivity.class);
                    startActivity(intent4);
                    break;
                case R.id.ibAddMenu:
                    ((MainActivity) getActivity()).jumpToActivityCheckLogin(NewRecordActivity.class);
                    break;
            }
        }
    }


    /**
     * This can be called before the views exist, hence the null guard. The animation plays only
     * while the fragment is visible and the engine reports that it is playing, and it pauses in
     * every other case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (player_gif != null) {
            if (isVisibleToUser) {
                if (JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying()) {
                    player_gif.play();
                } else {
                    player_gif.pause();
                }
            } else {
                player_gif.pause();
            }
        }
    }

    /**
     * Created in initView but attached to the pager only in initBabyViews.
     */
    TestLoopAdapter loopAdapter;

    /**
     * The order matters: listeners and the local story tiles are set up here, and the adapter is
     * created here so that initBabyViews can attach it.
     */
    @Override
    public void initView(View v) {

        mToolbarNavigation.setVisibility(View.GONE);
        mIbAddAffair.setVisibility(View.VISIBLE);
        player_gif.setVisibility(View.VISIBLE);
        player_gif.pause();

        mIbAddAffair.setOnClickListener(view -> {
            viewOnClick(view);
        });
        // The initial animation state follows the same rule as setUserVisibleHint.
        if (JamendoApplication.getInstance().getPlayerEngineInterface().isPlaying()) {
            player_gif.play();
        } else {
            player_gif.pause();
        }
        player_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerDetailActivity.startActivityNoDetail(getContext());
            }
        });

        // The results land in mPresenter's fields, which initBabyViews and initVoiceViews read.
        mPresenter.getHomeInfoFromServer();

        tvMoerVoice.setOnClickListener(ll -> {
            Intent intent = new Intent(getContext(), SquareActivity.class);
            startActivity(intent);
        });
        tvMoreBaby.setOnClickListener(ll -> {
            Intent intent = new Intent(getContext(), RecommendBabyActivity.class);
            // The cast throws if mBabys is not an ArrayList. If mBabys is null, a null extra is
            // sent.
            intent.putParcelableArrayListExtra("recommendBabyList", (ArrayList<? extends Parcelable>) mPresenter.mBabys);
            startActivity(intent);
        });
        tvMoreStory.setOnClickListener(ll -> {
            Intent intent = new Intent(getContext(), StoryActivity.class);
            // This uses the same type value, 1, that the second main-entry tile carries.
            intent.putExtra(StoryActivity.KEY_TYPE, 1);
            startActivity(intent);
        });

        initStoryViews();

        // The banner waits 3000 ms between slides and animates each change over 500 ms.
        mRollViewPager.setPlayDelay(3000);
        mRollViewPager.setAnimationDurtion(500);
        loopAdapter = new TestLoopAdapter(mRollViewPager);
        mRollViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The placeholder banner shown before data arrives has no story behind it
                if (mPresenter.mTopAdv == null) {
                    return;
                }
                // Positions index mTopAdv directly; getRealCount caps the page count at 4 and at
                // the list size, which keeps this index in range.
                GetTagStoryResponse.ResultEntity entity = mPresenter.mTopAdv.get(position);
                Intent intent = new Intent(getContext(), StoryDetailActivity.class);
                intent.putExtra("STORY_DATA", entity);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Builds four fixed tiles, each carrying an Integer story type that its click passes to
     * StoryActivity as KEY_TYPE. For example, tapping the third tile sends 2.
     */
    private void initStoryViews() {
        List<HomeView.ItemData> list = new ArrayList<>();
        HomeView.ItemData itemData1, itemData2, itemData3, itemData4;
        itemData1 = new HomeView.ItemData<Integer>(Integer.valueOf(4), getString(R.string.story_type_1), R.drawable.ic_story);
        itemData2 = new HomeView.ItemData<Integer>(Integer.valueOf(1), getString(R.string.story_type_2), R.drawable.ic_song);
        itemData3 = new HomeView.ItemData<Integer>(Integer.valueOf(2), getString(R.string.story_type_3), R.drawable.ic_poem);
        itemData4 = new HomeView.ItemData<Integer>(Integer.valueOf(6), getString(R.string.story_type_4), R.drawable.ic_music);

        list.add(itemData1);
        list.add(itemData2);
        list.add(itemData3);
        list.add(itemData4);
        homeViewMainEntry.setViewTypeMainEntry(list);
        for (int i = 0; i < list.size(); i++) {
            int finalI = i;
            // getChildAt(i) assumes the row created one child per item, in list order.
            homeViewMainEntry.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), StoryActivity.class);
                    // finalI is a copy of the loop index, because the inner class can only capture
                    // an effectively final value.
                    intent.putExtra(StoryActivity.KEY_TYPE, ((Integer) list.get(finalI).getObject()).intValue());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Attaches the banner adapter and refreshes it, fills the baby row when babies exist, and then
     * fills the story row.
     */
    @Override
    public void initBabyViews() {
        mRollViewPager.setAdapter(loopAdapter);
        // The notify makes the pager call getRealCount and getView again, so they read the current
        // mTopAdv.
        loopAdapter.updateData();

        // With no babies the baby row is skipped, but the story row is still filled.
        if (mPresenter.mBabys != null && mPresenter.mBabys.size() >= 1) {
        List<HomeView.ItemData> list = new ArrayList<>();
        HomeView.ItemData itemData;
        for (GetHomeInfoResponse.TopUser baby : mPresenter.mBabys) {
            // An empty name falls back to the id: a baby with user_id 42 and no name is labelled
            // "42". An empty image URL becomes "".
            itemData = new HomeView.ItemData<GetHomeInfoResponse.TopUser>(baby, TextUtils.isEmpty(baby.user_name) ? "" + baby.user_id : baby.user_name, !TextUtils.isEmpty(baby.user_img_url) ? baby.user_img_url : "", R.drawable.icon_default_1);
            list.add(itemData);
        }
        homeViewBaby.setViewTypeBaby(list);
        for (int i = 0; i < list.size(); i++) {
            int finalI = i;
            homeViewBaby.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetHomeInfoResponse.TopUser baby = (GetHomeInfoResponse.TopUser) list.get(finalI).getObject();
                    // A baby without an image URL gets a null Uri rather than a parsed empty
                    // string.
                    Uri uri = TextUtils.isEmpty(baby.user_img_url) ? null : Uri.parse(baby.user_img_url);
                    Intent intent = new Intent(getContext(), UserInfoActivity.class);
                    MyInfo uInfo = new MyInfo("" + baby.user_id, baby.user_name, uri);
                    intent.putExtra("USER_INFO", uInfo);
                    startActivity(intent);
                }
            });
        }
        }

        // With no stories the story row is left as it was.
        if (mPresenter.mStorys == null || mPresenter.mStorys.size() < 1) {
            return;
        }
        List<HomeView.ItemData> list2 = new ArrayList<>();
        HomeView.ItemData itemData2;
        for (GetTagStoryResponse.ResultEntity item : mPresenter.mStorys) {
            itemData2 = new HomeView.ItemData<GetTagStoryResponse.ResultEntity>(item, item.getStory_title(), !TextUtils.isEmpty(item.getStory_image()) ? item.getStory_image() : "", R.drawable.icon_default_2);
            list2.add(itemData2);
        }
        homeViewStory.setViewTypeVoice(list2);
        for (int i = 0; i < list2.size(); i++) {
            // The story is stored as the child's tag, so the listener reads it from the clicked
            // view instead of capturing an index. list2 has one entry per story, so indexes i of
            // mStorys and of the row's children line up.
            homeViewStory.getChildAt(i).setTag(mPresenter.mStorys.get(i));
            homeViewStory.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetTagStoryResponse.ResultEntity entity = (GetTagStoryResponse.ResultEntity) v.getTag();
                    Intent intent = new Intent(getContext(), StoryDetailActivity.class);
                    intent.putExtra("STORY_DATA", entity);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Fills the voice row with the baby-style tile layout. A tap hands the whole voice list and
     * the tapped index to MusicPlayProxy, so tapping the third tile plays from index 2.
     */
    @Override
    public void initVoiceViews() {
        if (mPresenter.mVoices == null || mPresenter.mVoices.size() < 1) {
            return;
        }
        List<HomeView.ItemData> list = new ArrayList<>();
        HomeView.ItemData itemData;
        for (GetHomeInfoResponse.TopVoice voice : mPresenter.mVoices) {
            itemData = new HomeView.ItemData<GetHomeInfoResponse.TopVoice>(voice, voice.track_name, voice.track_img_url, R.drawable.icon_default_1);
            list.add(itemData);
        }
        homeViewVoice.setViewTypeBaby(list);
        for (int i = 0; i < list.size(); i++) {
            int finalI = i;
            homeViewVoice.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicPlayProxy.playWithListPlayer(getActivity(), mPresenter.mVoices, finalI);
                }
            });
        }
    }

    /**
     * Supplies banner pages from mTopAdv, with a placeholder page while it is null. getView and
     * the click listener both index mTopAdv by position, so they rely on positions staying below
     * getRealCount().
     */
    private class TestLoopAdapter extends LoopPagerAdapter {
        List<ImageView> viewHodlerList = new ArrayList<>();

        public TestLoopAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // A new ImageView is created for every call; no views are reused.
            ImageView view = new ImageView(container.getContext());

            if (mPresenter.mTopAdv == null) {
                view.setImageResource(R.drawable.tonghua2);
            } else {
                try {
                    // tonghua2 is shown while loading and when loading fails. The SOURCE strategy
                    // caches the downloaded original on disk.
                    Glide.with(getContext())
                            .load(mPresenter.mTopAdv.get(position).getStory_image())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)//设置缓存
                            .placeholder(R.drawable.tonghua2)
                            .error(R.drawable.tonghua2)
                            .into(view);
                } catch (Exception ex) {
                    // The page is still returned, with no image set.
                    Log.e("HomeFragment", "ex:" + ex.getMessage());
                }
            }
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        public void updateData() {
            this.notifyDataSetChanged();
        }

        @Override
        public int getRealCount() {
            //无数据时显示1个占位图，最多显示4个广告
            return mPresenter.mTopAdv == null ? 1 : (mPresenter.mTopAdv.size() > 4 ? 4 : mPresenter.mTopAdv.size());
        }
    }

    @Override
    protected HomeFgPresenter createPresenter() {
        // The presenter is built from the host activity, which must be a MainActivity for this
        // cast.
        return new HomeFgPresenter((MainActivity) getActivity());
    }

    @Override
    protected int provideContentViewId() {
        // This layout must contain every id bound by the binder, or binding fails.
        return R.layout.fragment_home;
    }

    @Override
    public View getHeaderView() {
        // This screen supplies no header, contacts list or footer, so these three getters return
        // null.
        return null;
    }

    @Override
    public LQRRecyclerView getRvContacts() {
        return null;
    }

    @Override
    public TextView getFooterView() {
        return null;
    }

    @Bind(R.id.scroll_content)
    ScrollView mScrollView;

}
