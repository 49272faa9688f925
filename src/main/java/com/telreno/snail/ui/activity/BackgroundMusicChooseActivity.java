/*
 * Lets the user pick a background track from the presenter's list, preview it by tapping, filter
 * it by a query, and return the choice to the caller. A tap records the Music and row, binds that
 * row's chronometer and restarts a single MediaPlayer on the track's path; the save button stops
 * playback and finishes with the chosen Music as the result.
 */
package com.telreno.snail.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.jude.rollviewpager.Util;
import com.telreno.snail.R;
import com.telreno.snail.ffmpeg.music.Music;
import com.telreno.snail.ui.adapter.backgroundmusicchoose.BackgroundMusicChooseAdapter;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.BackgroundMusicChooseAtPresenter;
import com.telreno.snail.ui.view.IBackgroundChooseAtView;

import java.util.List;

public class BackgroundMusicChooseActivity extends BaseActivity<IBackgroundChooseAtView, BackgroundMusicChooseAtPresenter> implements IBackgroundChooseAtView, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.list_rescycle)
    EasyRecyclerView recyclerView;
    BackgroundMusicChooseAdapter adapter;
    @Bind(R.id.tvToolbarSave)
    TextView mSaveBtn;
    /**
     * At most one player exists at a time: startPlay releases the previous one before creating
     * another, and onDestroy releases and clears it.
     */
    MediaPlayer mediaPlayer;
    /**
     * Stays null until an item with a non-null Music is tapped; while null the save button does
     * nothing.
     */
    Music selectMusic = null;
    View selectView = null;
    /**
     * Points at the chronometer inside the most recently tapped row, so a new preview stops the
     * old row's timer first.
     */
    Chronometer chronometer_play;
    @Bind(R.id.toolbox_serach_icon)
    View toolbox_serach_icon;

    @Bind(R.id.toolbox_search_edit)
    EditText toolbox_search_edit;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Keeps the soft keyboard hidden when the screen opens, even though the screen has a
        // search field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mSaveBtn.setVisibility(View.VISIBLE);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selection the click is ignored; with one, a playing preview is stopped
                // before the screen finishes.
                if (selectMusic != null) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    Intent intent = new Intent(BackgroundMusicChooseActivity.this,
                            NewRecordActivity.class);
                    // The Music is returned under this key with result code 11, so the receiver
                    // must read the same key and check the same code.
                    intent.putExtra("SELECT_MUSIC_RESULT_BUNDLE", selectMusic);
                    setResult(11, intent);
                    finish();
                }
            }
        });

        toolbox_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's send action or an Enter key event; event can be
                // null for editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String query = toolbox_search_edit.getText().toString().trim();
                    // A non-empty trimmed query replaces the list with search results and stops
                    // further loading; an empty or all-space query such as "  " restores the full
                    // list.
                    if (query.length() > 0) {
                        List<Music> musiclist = mPresenter.searchMusic(query);
                        adapter.clear();
                        adapter.addAll(musiclist);
                        adapter.stopMore();
                    } else {
                        adapter.clear();
                        adapter.addAll(mPresenter.getMusics());
                    }
                    // Returning true consumes the action so the editor does not handle it further.
                    return true;
                }
                return false;
            }


        });

        toolbox_serach_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  query = toolbox_search_edit.getText().toString().trim();
                if (query.length() > 0) {
                    List<Music> musiclist = mPresenter.searchMusic(query);
                    adapter.clear();
                    adapter.addAll(musiclist);
                    adapter.stopMore();
                } else {
                    adapter.clear();
                    adapter.addAll(mPresenter.getMusics());
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Draws a light gray divider 0.1dp thick, converted to pixels, with no side padding and
        // none under the last row.
        DividerDecoration itemDecoration = new DividerDecoration(0xFFCCCCCC, Util.dip2px(this, .1f), 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new BackgroundMusicChooseAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListenerEx(new RecyclerArrayAdapter
                .OnItemClickListenerEx() {
            @Override
            public void onItemClick(View v, int position) {
                // A null item is skipped; otherwise the previous row's timer stops before the new
                // row's chronometer is looked up, so only one row counts at a time.
                Music music = adapter.getItem(position);
                if (music != null) {
                    if (chronometer_play != null) {
                        chronometer_play.stop();
                    }
                    selectView = v;
                    chronometer_play = (Chronometer)
                            v.findViewById(R.id.chronometer_play);
                    selectMusic = music;
                    startPlay(music.getPath());
                }

            }
        });
        adapter.setOnItemLongClickListener(
                new RecyclerArrayAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(int position) {
                        return true;
                    }
                }
        );
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // The full list is loaded once, then pauseMore and stopMore halt further loading.
        adapter.addAll(mPresenter.getMusics());
        adapter.pauseMore();
        adapter.stopMore();
    }

    private void startPlay(String fileRecordPath) {
        // A null path does nothing and leaves the current player and chronometer untouched.
        if (fileRecordPath != null) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fileRecordPath);
                // prepareAsync returns at once; playback starts only in onPrepared, while the
                // chronometer below starts immediately.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (chronometer_play != null) {
                            chronometer_play.setBase(SystemClock.elapsedRealtime());
                            chronometer_play.stop();
                        }
                    }
                });
                if (chronometer_play != null) {
                    // The base is one second in the past, so the display starts at 00:01 rather
                    // than 00:00.
                    chronometer_play.setBase(SystemClock.elapsedRealtime() - 1000);
                    chronometer_play.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected BackgroundMusicChooseAtPresenter createPresenter() {
        return new BackgroundMusicChooseAtPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_choose_background_music;
    }

    @Override
    protected boolean needCheckLogin() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onRefresh() {
        adapter.pauseMore();
        adapter.stopMore();
    }

    @Override
    public void onLoadMore
            () {
    }

}
