/*
 * Base for the program's fragments. onCreate makes the presenter, attaches this fragment as its
 * view and calls init(); onCreateView inflates and binds the layout, finds player_gif, then runs
 * initView, initData and initListener. Binding is undone in onDestroyView and the presenter is
 * detached in onDestroy, so one presenter can serve several view lifetimes.
 */
package com.telreno.snail.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telreno.snail.R;
import com.telreno.snail.widget.GifView;

import butterknife.ButterKnife;

/**
 * A page of a screen: its presenter works for the hosting screen; the layout is bound by
 * ButterKnife and its "now playing" sign (player_gif) is looked up, then initView(root),
 * initData() and initListener().
 */
public abstract class BaseFragment<V, T extends BasePresenter<V>> extends Fragment {

    protected T mPresenter;
    public GifView player_gif;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is already attached in onCreate, so createPresenter can hand
        // getActivity() to the presenter.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(provideContentViewId(), container, false);
        // Bound before initView, so subclasses can use their bound fields there; each new view
        // creation binds and runs the init methods again.
        ButterKnife.bind(this, root);
        // Null when the fragment's layout has no player_gif view.
        player_gif = (GifView) root.findViewById(R.id.player_gif);
        initView(root);
        initData();
        initListener();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment may outlive its view, so bound references are dropped here while the
        // presenter stays attached until onDestroy.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract T createPresenter();

    protected abstract int provideContentViewId();

    public void init() {
    }

    public void initView(View rootView) {
    }

    public void initData() {
    }

    public void initListener() {
    }
}
