/*
 * Shows a screen with its own layout and toolbar title, tied to UploadVoiceAtPresenter through
 * IUploadRecordAtView. Apart from setting the title, every override here either does nothing or
 * only calls the base class. This includes initData, the lifecycle methods and both presenter
 * callbacks. The receiver field closes the activity when it gets a broadcast.
 */
package com.telreno.snail.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telreno.snail.R;
import com.telreno.snail.model.response.story.GetTagStoryResponse;
import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.presenter.UploadVoiceAtPresenter;
import com.telreno.snail.ui.view.IUploadRecordAtView;

import java.util.List;

public class NewRecordSaveActivity extends BaseActivity<IUploadRecordAtView, UploadVoiceAtPresenter> implements  IUploadRecordAtView{

    /**
     * These fields and the three extra-key constants are not read by any method in this class.
     */
    final static int LINE_NUM_PER_PAGE = 20;
    int db_item_count_size = 0;
    public static String RECORD_INFO = "RECORD_INFO";
    public static String RECORD_PATH = "RECORD_PATH";
    public static String RECORD_TIME = "RECORD_TIME";


    @Override
    public void init() {

        Intent itent = getIntent();
        itent.getExtras();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_newrecord_save_activity;
    }

    /**
     * Any broadcast delivered to this receiver finishes the activity, whatever its action or
     * extras.
     */
    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override

        public void onReceive(Context context, Intent intent) {
            finish();

        }

    };


    @Override
    public void initData() {


    }


    @Override
    public void onResume() {

        super.onResume();

    }


    @Override

    protected void onDestroy() {

        super.onDestroy();

    }


    @Override

    protected void onPause() {

        super.onPause();
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.story_tab_2));
    }

    @Override
    protected UploadVoiceAtPresenter createPresenter() {
        return new UploadVoiceAtPresenter(this);
    }

    @Override
    public void uploadResult(int retcode) {

    }

    @Override
    public void searchEnd(List<GetTagStoryResponse.ResultEntity> result) {

    }
}
