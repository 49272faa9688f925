/*
 * Runs the discovery tab: entry rows that open other screens, an add button, and an animated
 * player indicator. Clicks on the three rows and the add button go through viewOnClick, which
 * picks a destination from the clicked view's id. The indicator opens the player detail screen
 * instead. Its animation follows the shared application player each time the tab's visibility hint
 * changes.
 */
package com.telreno.snail.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;

import com.sample.andremion.musicplayer.activities.PlayerDetailActivity;
import com.cynetec.jamendo.JamendoApplication;
import com.telreno.snail.R;
import com.telreno.snail.ui.activity.EditAffairsActivity;
import com.telreno.snail.ui.activity.FatherReadActivity;
import com.telreno.snail.ui.activity.HelpActivity;
import com.telreno.snail.ui.activity.MainActivity;
import com.telreno.snail.ui.activity.SquareActivity;
import com.telreno.snail.ui.base.BaseFragment;
import com.telreno.snail.ui.presenter.DiscoveryFgPresenter;
import com.telreno.snail.ui.view.IDiscoveryFgView;
import com.telreno.snail.widget.EntryItem;

public class DiscoveryFragment extends BaseFragment<IDiscoveryFgView, DiscoveryFgPresenter> implements IDiscoveryFgView {
    @Bind(R.id.ibAddMenu)
    ImageButton mIbAddAffair;
    @Bind(R.id.ivToolbarNavigation)
    ImageView mToolbarNavigation;

    @Bind(R.id.square)
    EntryItem square;
    @Bind(R.id.help)
    EntryItem help;
    @Bind(R.id.parent_other)
    EntryItem parent_other;

    @Override
    public void initView(View rootView) {
        // The indicator starts paused. It animates only when setUserVisibleHint later sees
        // playback running.
        mToolbarNavigation.setVisibility(View.GONE);
        mIbAddAffair.setVisibility(View.VISIBLE);
        player_gif.setVisibility(View.VISIBLE);
        player_gif.pause();
    }

    @Override
    public void initListener() {
        // All four widgets share one handler, so each new entry also needs a matching id branch in
        // viewOnClick.
        square.setOnClickListener(v -> viewOnClick(v));
        help.setOnClickListener(v -> viewOnClick(v));
        parent_other.setOnClickListener(v -> viewOnClick(v));
        mIbAddAffair.setOnClickListener(v -> viewOnClick(v));
        player_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerDetailActivity.startActivityNoDetail(getContext());
            }
        });
    }

    @Override
    protected DiscoveryFgPresenter createPresenter() {
        // The cast requires a MainActivity host; any other activity throws ClassCastException
        // here.
        return new DiscoveryFgPresenter((MainActivity) getActivity());
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive while the indicator is not set, hence the null check. The indicator
        // plays only if the tab is visible and the player reports playing. A hidden tab with music
        // on still pauses.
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
     * A null view, or an id not matched below, does nothing.
     */
    public void viewOnClick(View v) {
        if (null != v) {
            int vId = v.getId();
            if (vId == R.id.square) {//广场
                Intent intent = new Intent(getContext(),SquareActivity.class);
                startActivity(intent);
            } else if (vId == R.id.help) {//帮助
                Intent intent = new Intent(getContext(),HelpActivity.class);
                startActivity(intent);
            }  else if (vId == R.id.ibAddMenu) {
                ((MainActivity) getActivity()).jumpToActivityCheckLogin(EditAffairsActivity.class);
            } else if (vId == R.id.parent_other) {//育儿杂谈
                Intent intent = new Intent(getContext(), FatherReadActivity.class);
                // The target screen reads the page title and address from the "title" and "url"
                // string extras.
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.parent_other));
                bundle.putString("url", "http://parenting.example/users/tuijian/");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }
}
