/*
 * Lets a logged-in user write a story with a title and a body and submit it through
 * UploadStoryPresenter. The toolbar send button is made visible here; it reads both inputs and
 * calls writeStory. The presenter reports back through postResult.
 */
package com.telreno.snail.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.telreno.snail.R;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.UploadStoryPresenter;
import com.telreno.snail.ui.view.IMyStoryAtView;
import com.telreno.snail.util.UIUtils;
import com.telreno.snail.widget.GifView;

public class MyStoryActivity extends BaseActivity<IMyStoryAtView, UploadStoryPresenter> implements IMyStoryAtView{


    @Bind(R.id.tvToolbarSend)
    TextView mTvSend;

    @Bind(R.id.title)
    EditText title;

    @Bind(R.id.content)
    EditText content;

    @Bind(R.id.player_gif)
    GifView player_gif;


    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.edit_my_story_affair));
        mTvSend.setVisibility(View.VISIBLE);
        mTvSend.setOnClickListener(v -> {
            String t = title.getText().toString();
            String s = content.getText().toString();
            // Both fields must be non-empty. The check uses trimmed lengths, so whitespace
            // alone does not pass, and the text is sent trimmed.
            if (t.trim().length() > 0 && s.trim().length() > 0)
                mPresenter.writeStory(t.trim(), s.trim());
        });
    }


    @Override
    protected UploadStoryPresenter createPresenter() {
        return new UploadStoryPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_send_story;
    }

    /**
     * Returning true makes BaseActivity's login check apply to this screen.
     */
    @Override
    protected boolean needCheckLogin() {
        return true;
    }

    @Override
    public  void  postResult(int returncode)
    {
        // Only code 0 counts as success; any other code leaves the screen open with the typed text
        // intact and no message shown.
        if(returncode==0)
        {
            UIUtils.showToast(UIUtils.getString(R.string.write_success));
            finish();
        }
    }
}
