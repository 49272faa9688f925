/*
 * Shows a paged list of forum questions of one type. The rows come from the server into local
 * database tables and are read back 20 at a time. onCreate posts the list request; its callback
 * parses the JSON, replaces matching rows through add_value_to_db, and RefreshList reads the first
 * page into a new adapter, whose last-row binding calls append_load_item for later pages. Tapping
 * a row sends a care post and opens a bottom popup for that question, which fetches, stores and
 * shows its comments the same way. Only one popup exists at a time, held in popupWindow, and
 * list_comment points at the list inside it.
 */
package com.elvono.babybbs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvono.commonUtil.JsonAnalyze;
import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.commonUtil.WebHeaderInfo;
import com.elvono.data.DBTableManager;
import com.elvono.house.activity.BaseActivity;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.CommenTitleView;
import com.elvono.uipackage.ProgressDiaglog;
import com.gallania.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network callbacks and popup listeners all work on the fields of this one instance, so
 * selection state such as g_selected_index and g_curr_question_list must be set before a popup or
 * a comment load reads it.
 */
public class BBSListActivity extends BaseActivity
{
    public static String TAG = "BBSListActivity";
    Context context = null;
    /**
     * Image loader for question avatars, created in onCreate from the application context.
     */
    FinalBitmap fb = null;
    /**
     * Question type taken from the detail_info extra. It is the title text, the SQL filter for the
     * row count and the page reads, and the type sent with a new question.
     */
    String type_bbs = "";
    /**
     * Read from the toytype_id extra. In this class it only fills web_id in the rows built by
     * GetMapItem.
     */
    String toy_id;
    /**
     * One FinalHttp client, created in onCreate, carries all five request kinds: list, ask,
     * answer, care and comments.
     */
    FinalHttp fianl_http = null;

    /**
     * Rows per page. Both the SQL LIMIT in get_db_all_item and the page count in RefreshList use
     * it.
     */
    static final int LINE_NUM_PER_PAGE = 20;
    /**
     * Number of stored questions of type_bbs, counted by RefreshList. get_db_all_item refuses
     * pages whose start offset exceeds it.
     */
    int db_item_count_size = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bbs_list_activity);
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        // Without extras there is no question type to filter on, so the activity closes at once
        // and none of the fields below are set.
        if (data == null)
        {
            MyLog.v(TAG, "data == null");
            finish();
        }
        else
        {
            fianl_http = new FinalHttp();
            fb = FinalBitmap.create(getApplicationContext());
            // The cast requires the extra stored under detail_info to be a String.
            type_bbs = (String) data.getSerializable("detail_info");
            toy_id = data.getString("toytype_id");
            // Both listeners passed to the title bar close the activity.
            CommenTitleView.updateTitle(this, null, new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    finish();
                }
            }, type_bbs, false, new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    finish();
                }
            });
            // context must be set before AsyncLoadToyList runs, because that method passes it to
            // RequestUrlConstValue and DBTableManager.
            context = this;
            // RefreshList stops this dialog. Each completed path out of AsyncLoadToyList reaches
            // RefreshList: a missing URL, a successful reply, or a failure once the retries are
            // used up.
            ProgressDiaglog.startProgressDialog(context);

            Button ask_question = (Button) findViewById(R.id.ask_question);
            ask_question.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    showAskWindow();
                }
            });

            AsyncLoadToyList();
        }
    }

    /**
     * Counts failed list loads. Only onFailure increments it and nothing resets it, so at most two
     * retries happen over the activity's life.
     */
    private int retry_count = 0;
    /**
     * Retry limit for the list load and for the ask, answer and care posts. With a value of 2,
     * each request gets up to three attempts in all.
     */
    private int MSX_COUNT = 2;

    /**
     * Posts the list request with last_updated_time set to the value DBTableManager reports for
     * love_bbs_question. Without a configured URL it skips the network and shows what the table
     * already holds.
     */
    void AsyncLoadToyList()
    {
        String url = RequestUrlConstValue.GetUrl(this.context, "bbs_get_list");
        if (url == null)
        {
            MyLog.v(TAG, "AsyncLoadToyList load voice_list, url == null");
            RefreshList();
        }
        else
        {
            MyLog.v(TAG, "AsyncLoadToyList(),retry_count:" + retry_count + ",url:" + url);

            int last_update_time = DBTableManager.get_db_last_updated_time(context, "love_bbs_question", "", "", "");
            AjaxParams params = new AjaxParams();
            params.put("last_updated_time", String.valueOf(last_update_time));

            fianl_http.post(url, params, http_get_bbslist_callback);
        }
    }

    /**
     * Handles the list reply by parsing it, storing it, and then rebuilding the list from the
     * database, so the screen always shows stored rows rather than the raw reply.
     */
    AjaxCallBack<String> http_get_bbslist_callback = new AjaxCallBack<String>()
    {
        @Override
        public void onLoading(long count, long current)
        {
        }

        @Override
        public void onSuccess(String t)
        {
            MyLog.v(TAG, "http_get_bbslist_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
            // A null result, from a null body or an empty header, makes add_value_to_db return
            // early; RefreshList still shows the rows already stored.
            ArrayList<Map<String, String>> toy_item = parse_toylist_string(t);
            add_value_to_db(toy_item);
            RefreshList();
        }

        @Override
        public void onStart()
        {
            MyLog.v(TAG, "http_callback(),onStart>>>>TIME:" + Utils.GetTime());
        }

        @Override
        public void onFailure(Throwable t, String strMsg)
        {
            MyLog.v(TAG, "http_get_bbslist_callback(),onFailure>>>>TIME:" + Utils.GetTime());
            // Trace with MSX_COUNT 2: the first failure tests 0<2 and retries, and the second
            // tests 1<2 and retries. The third tests 2<2 and falls through to RefreshList with
            // whatever rows are stored.
            if (retry_count++ < MSX_COUNT)
            {
                AsyncLoadToyList();
            }
            else
            {
                RefreshList();
            }
        }
    };
    /**
     * Filled by GetUserInfo right before each ask or answer post.
     */
    String user_name = null;
    String user_phone = null;

    /**
     * Replaces each parsed question: its stored row and every stored comment linked to its web_id
     * are deleted, then the new map is inserted. Each item runs in its own try block, so a failing
     * item is logged and the rest still go in.
     */
    public void add_value_to_db(ArrayList<Map<String, String>> list_data)
    {
        DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
        DBTableManager.DBTableObject db_obj = table_manager.GetTableObject("love_bbs_question");
        if (db_obj == null || list_data == null)
        {
            MyLog.v(TAG, "[add_value_to_db] love_bbs_question db_obj == null or list_data == null");
            return;
        }
        MyLog.v(TAG, "add_value_to_db love_bbs_question , SIZE:" + list_data.size());
        Iterator<Map<String, String>> it1 = list_data.iterator();
        if (it1 == null)
        {
            MyLog.v(TAG, "[add_value_to_db] love_bbs_question it1 == null");
            return;
        }

        while (it1.hasNext())
        {
            try
            {
                Map<String, String> item = it1.next();
                // drop the question's old comments together with the old question row
                db_obj.execSQL("delete from love_bbs_question_comment_list where bbs_web_id = ?",
                        new String[] { item.get("web_id") });
                db_obj.execSQL("delete from love_bbs_question where web_id = ?",
                        new String[] { item.get("web_id") });
                db_obj.insert(item);
            }
            catch (Exception ex)
            {
                MyLog.v(TAG, "[add_value_to_db] love_bbs_question message:" + ex.getMessage());
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // list_comment is cleared so that a comment reply arriving after destruction stops in
        // init_comment_list instead of binding to a list in a dismissed window.
        if (popupWindow != null)
        {
            list_comment = null;
            popupWindow.dismiss();
        }
    }

    /**
     * Handles ask post results. Success reloads the question list through AsyncLoadToyList.
     * Failure re-posts the saved g_ask and g_type.
     */
    AjaxCallBack<String> http_post_ask_callback = new AjaxCallBack<String>()
    {
        @Override
        public void onLoading(long count, long current)
        {
        }

        @Override
        public void onSuccess(String t)
        {
            MyLog.v(TAG, "http_post_ask_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
            AsyncLoadToyList();
        }

        @Override
        public void onStart()
        {
            MyLog.v(TAG, "http_post_ask_callback(),onStart>>>>TIME:" + Utils.GetTime());
        }

        @Override
        public void onFailure(Throwable t, String strMsg)
        {
            MyLog.v(TAG, "http_post_ask_callback(),onFailure>>>>TIME:" + Utils.GetTime());
            // The counter is shared with the answer and care callbacks, and any new post of those
            // kinds sets it back to 0.
            if (retry_like_notify_count++ < MSX_COUNT)
            {
                // PostAsk resets the counter, keep the number of retries done so far
                int retried = retry_like_notify_count;
                PostAsk(g_ask, g_type);
                retry_like_notify_count = retried;
            }
        }
    };
    /**
     * Last question text and type, kept so a failed ask can be re-posted unchanged.
     */
    String g_ask;
    String g_type;

    /**
     * Handles answer post results. Success only logs, so the open comment list is not reloaded
     * here. Failure re-posts g_web_id and g_answer.
     */
    AjaxCallBack<String> http_post_answer_callback = new AjaxCallBack<String>()
    {
        @Override
        public void onLoading(long count, long current)
        {
        }

        @Override
        public void onSuccess(String t)
        {
            MyLog.v(TAG, "http_post_answer_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
        }

        @Override
        public void onStart()
        {
            MyLog.v(TAG, "http_post_answer_callback(),onStart>>>>TIME:" + Utils.GetTime());
        }

        @Override
        public void onFailure(Throwable t, String strMsg)
        {
            MyLog.v(TAG, "http_post_answer_callback(),onFailure>>>>TIME:" + Utils.GetTime());
            if (retry_like_notify_count++ < MSX_COUNT)
            {
                // PostAnswer resets the counter, keep the number of retries done so far
                int retried = retry_like_notify_count;
                PostAnswer(g_web_id, g_answer);
                retry_like_notify_count = retried;
            }
        }
    };
    /**
     * Question web id and answer text of the last answer post, kept for its retry.
     */
    String g_web_id;
    String g_answer;

    /**
     * The single popup shared by the ask, answer and question windows; null when none is showing.
     */
    private PopupWindow popupWindow = null;

    /**
     * Opens the bottom popup for a new question. Its button closes the popup first, then posts the
     * input text with type_bbs as the type.
     */
    private void showAskWindow()
    {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        final View view = mLayoutInflater.inflate(R.layout.pop_show_ask_dailog, null);
        Button start_ask = (Button) view.findViewById(R.id.start_ask);
        start_ask.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                    list_comment = null;
                    popupWindow = null;
                }

                EditText input_message = (EditText) view.findViewById(R.id.input_name);
                // Empty input only closes the popup, because the dismiss above has already run;
                // nothing is posted.
                if (input_message.getText() == null || input_message.getText().length() == 0)
                {

                }
                else
                {
                    MyLog.v(TAG, "ques:" + input_message.getText().toString() + ",type_bbs:" + type_bbs);
                    PostAsk(input_message.getText().toString(), type_bbs);
                }

            }
        });

        // Points list_comment at this layout's list view, if it has one, so a pending comment
        // reply binds to the visible popup rather than an earlier one.
        list_comment = (ListView) view.findViewById(R.id.list);

        // Dismissing here keeps only one popup on screen; the earlier reference is then dropped.
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }

        popupWindow = null;

        if (popupWindow == null)
        {
            popupWindow = new PopupWindow(this);
            // Focusable lets the popup take focus, which the EditText in the layout needs for
            // keyboard input. Outside touches are delivered to the popup.
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.popuStyle);
        }
        // Anchored to the question ListView that init() sets up; only that view's window is used,
        // and the popup sits at the bottom edge.
        popupWindow.showAtLocation(list, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * Shows a tip dialog with the given string resource. With a null listener its close button
     * finishes the activity; otherwise the given listener runs instead.
     */
    private void ShowDialog(int tip_id, DialogInterface.OnClickListener listener)
    {
        new AlertDialog.Builder(BBSListActivity.this).setTitle(getString(R.string.tip_dialog_title)).setMessage(getString(tip_id))
                .setPositiveButton(R.string.tip_dialog_close, (listener == null) ? new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        BBSListActivity.this.finish();
                    }
                } : listener).show();
    }

    /**
     * Reads the stored user name and phone. The default value "none" and a null value both become
     * empty strings, so the posts below always send a non-null string.
     */
    public void GetUserInfo()
    {
        SharedPreferences sp = this.getSharedPreferences("LOVE_BABY_MUSIC_PLAYLIST", Context.MODE_PRIVATE);
        this.user_name = sp.getString("STRING_KEY_SYSCFG_USER_NAME", "none");
        if (this.user_name == null || this.user_name.equals("none") == true)
        {
            this.user_name = "";
        }
        this.user_phone = sp.getString("STRING_KEY_SYSCFG_USER_PHONE_NUM", "none");
        if (this.user_phone == null || this.user_phone.equals("none") == true)
        {
            this.user_phone = "";
        }
    }

    /**
     * Posts a new question. The arguments are saved in g_ask and g_type and the shared retry
     * counter is zeroed, so the failure callback can re-send the same request. When no URL is
     * configured it falls back to a fixed one.
     */
    void PostAsk(String ask, String type)
    {
        retry_like_notify_count = 0;
        g_ask = ask;
        g_type = type;
        GetUserInfo();
        String url = RequestUrlConstValue.GetUrl(this.context, "bbs_upload_ask");
        if (url == null)
        {
            MyLog.v(TAG, "PostAsk SetUserNameToWeb, url == null");
            url = "http://203.0.113.10/index.php?controller=bbs&action=ask";
        }
        AjaxParams params = new AjaxParams();
        MyLog.v(TAG, "type:" + type + ",ask:" + ask);
        params.put("ask", ask);
        params.put("type", type);
        params.put("user_name", user_name);
        params.put("user_phone", user_phone);

        fianl_http.post(url, params, http_post_ask_callback);
    }

    /**
     * Posts an answer to the question with the given web id. It saves its arguments, zeroes the
     * counter and falls back to a fixed URL as PostAsk does, but it sends only the user name, not
     * the phone.
     */
    void PostAnswer(String web_id, String answer)
    {
        GetUserInfo();
        retry_like_notify_count = 0;
        g_web_id = web_id;
        g_answer = answer;

        String url = RequestUrlConstValue.GetUrl(this.context, "bbs_upload_answer");
        if (url == null)
        {
            MyLog.v(TAG, "PostAnswer SetUserNameToWeb, url == null");
            url = "http://203.0.113.10/index.php?controller=bbs&action=answer";
        }
        AjaxParams params = new AjaxParams();
        MyLog.v(TAG, "web_id:" + web_id + ",answer:" + answer + "bbs_comment_user:" + user_name);
        params.put("web_id", web_id);
        params.put("bbs_comment_user", user_name);
        params.put("bbs_comment", answer);

        fianl_http.post(url, params, http_post_answer_callback);
    }

    /**
     * Replaces the question popup with an answer input popup. Its button closes the popup and
     * posts non-empty text against the question at g_selected_index, so that index must still
     * point into g_curr_question_list.
     */
    private void showAnswerWindow()
    {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        final View view = mLayoutInflater.inflate(R.layout.pop_show_answer_dailog, null);
        Button start_answer = (Button) view.findViewById(R.id.start_answer);
        start_answer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                    list_comment = null;
                    popupWindow = null;
                }

                EditText input_message = (EditText) view.findViewById(R.id.input_name);
                if (input_message.getText() == null || input_message.getText().length() == 0)
                {

                }
                else
                {
                    MyLog.v(TAG, "start_answer ques:" + input_message.getText().toString() + ",type_bbs:" + type_bbs);
                    PostAnswer(g_curr_question_list.get(g_selected_index).get("web_id"), input_message.getText().toString());
                }

            }
        });

        list_comment = (ListView) view.findViewById(R.id.list);

        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }

        popupWindow = null;

        if (popupWindow == null)
        {
            popupWindow = new PopupWindow(this);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.popuStyle);
        }
        popupWindow.showAtLocation(list, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * Opens the popup for the question at g_selected_index. It shows the question's subject;
     * Cancel closes it, and the second button swaps it for the answer input. The comments are
     * filled in after the popup appears: the progress dialog starts and AsyncLoadCommentList
     * fetches, stores and binds them.
     */
    private void showPopupWindow()
    {

        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        final View view = mLayoutInflater.inflate(R.layout.pop_show_bbs_answer, null);

        TextView tip_question = (TextView) view.findViewById(R.id.tip_question);
        tip_question.setText(g_curr_question_list.get(g_selected_index).get("question_subject"));

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                    list_comment = null;
                    popupWindow = null;
                }
            }
        });

        Button start_ask = (Button) view.findViewById(R.id.start_ask);
        start_ask.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                showAnswerWindow();
            }
        });

        // Set before AsyncLoadCommentList is called, so its callback binds the comments to this
        // popup's list.
        list_comment = (ListView) view.findViewById(R.id.list);

        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }

        popupWindow = null;

        if (popupWindow == null)
        {
            popupWindow = new PopupWindow(this);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.popuStyle);
        }
        popupWindow.showAtLocation(list, Gravity.BOTTOM, 0, 0);
        popupWindow.update();

        // Stopped by the comment callback on success or failure, or by AsyncLoadCommentList itself
        // when no URL is configured.
        ProgressDiaglog.startProgressDialog(context);
        AsyncLoadCommentList();
    }

    /**
     * Parses the list reply into one map per question. Null input, or a header that is missing or
     * reports size or count 0, gives null. Fields read with getString are required: a missing one
     * throws JSONException, and that question's map becomes null. Fields checked with isNull are
     * only put when present and non-null, so code reading these maps must accept a missing key.
     */
    public ArrayList<Map<String, String>> parse_toylist_string(String json_ret)
    {
        MyLog.v(TAG, "[parse_toylist_string] json_ret:" + json_ret);
        if (json_ret == null)
        {

            return null;
        }
        else
        {
            final WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
            if (header == null || header.size == 0 || header.count == 0)
            {
                MyLog.v(TAG, "[parse_toylist_string]header.size == 0 || header.count == 0");
                return null;
            }
            ArrayList<Map<String, String>> ret_array = JsonAnalyze.analyticJson(json_ret, new JsonAnalyze.AnalyzeJson()
            {
                @Override
                public Map<String, String> GetAnalyzeObject(JSONObject jo)
                {
                    if (jo == null)
                    {
                        MyLog.v(TAG, "[parse_toylist_string] jo == null");
                        return null;
                    }

                    Map<String, String> map_value = new HashMap<String, String>();
                    try
                    {
                        map_value.put("question_user_name", jo.getString("question_user_name"));
                        map_value.put("question_subject_type", jo.getString("question_subject_type"));

                        if (jo.isNull("question_user_img_url") == false)
                        {
                            map_value.put("question_user_img_url", jo.getString("question_user_img_url"));
                        }

                        if (jo.isNull("question_subject") == false)
                        {
                            map_value.put("question_subject", jo.getString("question_subject"));
                        }

                        if (jo.isNull("sequence_id") == false)
                        {
                            map_value.put("sequence_id", jo.getString("sequence_id"));
                        }

                        if (jo.isNull("question_voice_url") == false)
                        {
                            map_value.put("question_voice_url", jo.getString("question_voice_url"));
                        }

                        if (jo.isNull("question_img_url") == false)
                        {
                            map_value.put("question_img_url", jo.getString("question_img_url"));
                        }

                        map_value.put("question_ask_num", jo.getString("question_ask_num"));
                        map_value.put("ques_create_time", jo.getString("ques_create_time"));
                        map_value.put("question_care_num", jo.getString("question_care_num"));
                        map_value.put("web_id", jo.getString("web_id"));
                        map_value.put("create_time", jo.getString("create_time"));
                       
                        if (jo.isNull("is_delete") == false)
                        {
                            map_value.put("is_delete", jo.getString("is_delete"));
                        }

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        MyLog.v(TAG, "[parse_toylist_string] MESSAGE:" + e.getMessage());
                        map_value = null;
                    }
                    return map_value;
                }

            });
            return ret_array;
        }
    }

    /**
     * Loads the next page from the database and appends it to the adapter's list. It returns at
     * once when pageNum has reached pageMaxNum. This also covers an empty table, where pageMaxNum
     * is 0 and pageNum is 1.
     */
    public void append_load_item()
    {
        MyLog.v(TAG, "append_load_item enter>>");
        if (pageNum >= pageMaxNum)
        {
            MyLog.v(TAG, "pageNum :" + pageNum + ",pageMaxNum:" + db_item_count_size);
            return;
        }
        MyLog.v(TAG, "append_load_item(),1>>>>TIME:" + Utils.GetTime());
        ProgressDiaglog.startProgressDialog(context);
        // A Handler created on the main thread posts the read to the main looper, so it runs after
        // the current getView call returns. The progress dialog is started first.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                // pageNum is advanced before the read. With 45 rows, pageMaxNum is 3, and pages 2
                // and 3 start at offsets 20 and 40. A null page stops the dialog and leaves
                // pageNum advanced.
                ArrayList<Map<String, String>> temp_data_array = get_db_all_item(++pageNum);
                if (temp_data_array == null)
                {
                    ProgressDiaglog.stopProgressDialog();
                    MyLog.v(TAG, "temp_data_array == null");
                    return;
                }
                // add_toy_list appends into g_curr_question_list, the same list object the adapter
                // holds, so notifyDataSetChanged is enough to show the new rows.
                add_toy_list(temp_data_array);
                MyLog.v(TAG, "append_load_item cur_page_num:" + pageNum);
                mAdapter.notifyDataSetChanged();
                ProgressDiaglog.stopProgressDialog();
                MyLog.v(TAG, "append_load_item(),2>>>>TIME:" + Utils.GetTime());
            }
        }, 0);
    }

    /**
     * Copies the page into the shown list, then clears the page list, which is not read
     * afterwards.
     */
    private void add_toy_list(ArrayList<Map<String, String>> temp_data_array)
    {
        if (g_curr_question_list == null)
        {
            MyLog.v(TAG, "add_toy_list(), list_data_array == null");
            return;
        }
        int count = temp_data_array.size();
        MyLog.v(TAG, "add_toy_list()____count:" + count);
        for (int i = 0; i < count; i++)
        {
            g_curr_question_list.add(temp_data_array.get(i));
        }
        temp_data_array.clear();
    }

    /**
     * Returns true only on the first call for this preferences file: the flag defaults to true and
     * is written as false before returning.
     */
    boolean CheckIsFirstEnterIn()
    {
        SharedPreferences sp = this.getSharedPreferences("XXXXX_TOY_GUITE", Context.MODE_PRIVATE);
        boolean is_enter = sp.getBoolean("STRING_KEY_FIRST_ENTER_IN", true);
        if (is_enter == false)
        {
            return false;
        }
        else
        {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("STRING_KEY_FIRST_ENTER_IN", false);
            editor.commit();
            return true;
        }
    }

    /**
     * The list the adapter shows. Item clicks and all popups index into it with g_selected_index.
     */
    ArrayList<Map<String, String>> g_curr_question_list = null;
    private ListView list;
    private ImageItemAdapter mAdapter;
    /**
     * Row last tapped. It is set before showPopupWindow, which reads the question at this index,
     * as do the answer and comment code.
     */
    int g_selected_index = 0;

    /**
     * Rebuilds the question list from the database. It recounts the rows of type_bbs, resets to
     * page 1 and builds a new adapter over the first page. Example with 20 per page: 45 rows give
     * 45/20 = 2 plus one for the remainder of 5, so pageMaxNum is 3; 40 rows give exactly 2.
     */
    void RefreshList()
    {
        db_item_count_size = DBTableManager.get_db_count("love_bbs_question", context, "question_subject_type", type_bbs);
        pageNum = 1;
        pageMaxNum = db_item_count_size / LINE_NUM_PER_PAGE;
        pageMaxNum = pageMaxNum + ((db_item_count_size % LINE_NUM_PER_PAGE) > 0 ? 1 : 0);
        MyLog.v(TAG, "db_item_count_size:" + db_item_count_size + ", type_bbs:" + type_bbs);

        g_curr_question_list = null;
        g_curr_question_list = get_db_all_item(pageNum);
        // When the first page read gives null, the fixed rows from GetDemoList are shown.
        if (g_curr_question_list == null)
        {
            g_curr_question_list = GetDemoList();
        }
        // init() builds a new adapter and new click handlers on every refresh.
        init();
        ProgressDiaglog.stopProgressDialog();
    }

    /**
     * Builds one question map with fixed counts, fixed subject text and sequence_id 1; web_id is
     * taken from toy_id.
     */
    Map<String, String> GetMapItem(String title, String type, String create_time, String type_bbs, String url, int web_id)
    {
        Map<String, String> key_value = new HashMap<String, String>();
        key_value.put("question_user_name", title);
        key_value.put("ques_create_time", create_time);
        key_value.put("create_time", create_time);
        key_value.put("web_id", toy_id);
        key_value.put("question_subject_type", type);
        key_value.put("question_care_num", "10");
        key_value.put("question_ask_num", "20");
        key_value.put("question_subject", "这玩具我家娃玩的很开心，每次都哈哈的笑个没完");
        key_value.put("sequence_id", "1");
        return key_value;
    }

    /**
     * Builds five fixed question rows. Each has type_bbs as its type and toy_id as its web_id, so
     * tapping any of them sends toy_id as the care and comment id.
     */
    ArrayList<Map<String, String>> GetDemoList()
    {
        ArrayList<Map<String, String>> curr_list = new ArrayList<Map<String, String>>();
        Map<String, String> tonyao_value = GetMapItem("john ", type_bbs, "2012101423", "男孩玩具", "http://s.click.taobao.com/t?e=zGU34CA7K%2BPkqB07S4%2FK0C"
                + "ITy7klxxrJ35Nnc0bjrzs%2BYYHDzIyLzh5JthmXAj76OrqZKwim3Fu5TFRrcktY%2F7zqAcY%2B9ALmBsB0Q1RBayUt1g%3D%3D", -1);
        curr_list.add(tonyao_value);
        tonyao_value = GetMapItem("王小明", type_bbs, "2012101423", "女孩玩具", "http://s.click.taobao.com/t?e=zGU34CA7K%2BPkqB07S4%2FK0CITy7klxx"
                + "rJ35Nnc0bjrzs%2BYHPNt878%2BslGwD9CpQ5p8eZEtVGb6BR9CKMLqoIXH0zjCvcdmfMIu299RfWLN7Bo", -2);
        curr_list.add(tonyao_value);

        tonyao_value = GetMapItem("陈大海", type_bbs, "2012101423", "益智玩具", "http://s.click.taobao.com/t?e=zGU34CA7K%2BPkqB07S4%2FK0CITy7klx"
                + "xrJ35Nnc0bjrYgndGMljC%2FXmFBOe5qBQ86NtQ87XohBDfUihmQTAhnrLzCtw3%2Fg%2BD2OsCC4g3GhhTE%3D", -3);
        curr_list.add(tonyao_value);

        tonyao_value = GetMapItem("刘春花", type_bbs, "2012101423", "运动生活", "http://s.click.taobao.com/t?e=zGU34CA7K%2BPkqB07S4%2FK0CITy7klx"
                + "xrJ35Nnc0bjrYgm9a9xRmfMZ6hbWlXLhTQz5RZN7t7XtHLQ1%2BNk6kB8e6w2XzqUsNckhfSFIY8jYe%2Bw", -4);
        curr_list.add(tonyao_value);

        tonyao_value = GetMapItem("周小北", type_bbs, "2012101423", "运动生活", "http://s.click.taobao.com/t?e=zGU34CA7K%2BPkqB07S4%2FK0CITy7k"
                + "lxxrJ35Nnc0bjrYgm9a24lI0rcmIDz0iESHG%2BpDTMqw%2BXMz2ionWcwrS0BRY4pV%2BppXTZzYAJca4IGjjb%2BA%3D%3D", -5);
        curr_list.add(tonyao_value);

        return curr_list;
    }

    /**
     * Binds the adapter and click handling to the list view. A tap sends a care post for the row,
     * records its index and opens the question popup. The index has to be set before
     * showPopupWindow, which reads it.
     */
    private void init()
    {
        list = (ListView) findViewById(R.id.list);
        mAdapter = new ImageItemAdapter(this, g_curr_question_list);
        list.setAdapter(mAdapter);
        // The touch listener returns false, so it consumes no events and scrolling and clicks
        // behave as they would without it.
        list.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                PostCareToServer(g_curr_question_list.get(arg2).get("web_id"));
                g_selected_index = arg2;
                showPopupWindow();
            }
        });
    }

    /**
     * Retry count shared by the ask, answer and care callbacks; each of the three Post methods
     * zeroes it.
     */
    private int retry_like_notify_count = 0;
    /**
     * web id of the last care post, kept for its retry.
     */
    private String last_str_name = null;

    /**
     * Posts a care for one question. It is called both on a row tap and from the care count inside
     * a row, and falls back to a fixed URL when none is configured.
     */
    void PostCareToServer(String web_id)
    {
        retry_like_notify_count = 0;
        last_str_name = web_id;
        String url = RequestUrlConstValue.GetUrl(this.context, "bbs_upload_like");
        if (url == null)
        {
            MyLog.v(TAG, "PostCareToServer SetUserNameToWeb, url == null");
            url = "http://203.0.113.10/index.php?controller=toy&action=liketoy";
        }
        AjaxParams params = new AjaxParams();
        MyLog.v(TAG, "web_id:" + web_id);
        params.put("web_id", web_id);
        fianl_http.post(url, params, http_like_toy_callback);
    }

    /**
     * Handles care post results. Success only logs, and the row's shown count is not changed
     * locally. Failure re-posts last_str_name.
     */
    AjaxCallBack<String> http_like_toy_callback = new AjaxCallBack<String>()
    {
        @Override
        public void onLoading(long count, long current)
        {
        }

        @Override
        public void onSuccess(String t)
        {
            MyLog.v(TAG, "http_like_toy_callback() load voice_list,onSuccess>>>>TIME:" + Utils.GetTime());
        }

        @Override
        public void onStart()
        {
            MyLog.v(TAG, "http_like_toy_callback(),onStart>>>>TIME:" + Utils.GetTime());
        }

        @Override
        public void onFailure(Throwable t, String strMsg)
        {
            MyLog.v(TAG, "http_like_toy_callback(),onFailure>>>>TIME:" + Utils.GetTime());
            if (retry_like_notify_count++ < MSX_COUNT)
            {
                // PostCareToServer resets the counter, keep the number of retries done so far
                int retried = retry_like_notify_count;
                PostCareToServer(last_str_name);
                retry_like_notify_count = retried;
            }
        }
    };

    /**
     * Returns null until init() has run.
     */
    public ListView getListView()
    {
        return this.list;
    }

    /**
     * Adapter over the question maps. It reads the list object it was given, so appending to that
     * list and calling notifyDataSetChanged updates what it shows.
     */
    public class ImageItemAdapter extends BaseAdapter
    {
        ArrayList<Map<String, String>> curr_list = null;
        Activity activity = null;

        public void SetList(ArrayList<Map<String, String>> curr_list)
        {
            this.curr_list = null;
            this.curr_list = curr_list;
        }

        public ImageItemAdapter(Activity activity, ArrayList<Map<String, String>> curr_list)
        {
            this.activity = activity;
            this.curr_list = curr_list;
        }

        @Override
        public int getCount()
        {
            return (this.curr_list == null) ? 0 : this.curr_list.size();
        }

        @Override
        public Object getItem(int position)
        {
            // With a null list it returns a boxed 0 rather than a map; getCount is 0 in that case.
            return (this.curr_list == null) ? 0 : this.curr_list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Binds one question row, reusing the ViewCache stored in the row's tag when the list
         * recycles a view.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View rowView = convertView;
            ViewCache viewCache;
            if (rowView == null)
            {
                LayoutInflater inflater = (LayoutInflater) BBSListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.bbs_list_activity_item, null);
                viewCache = new ViewCache(rowView);
                rowView.setTag(viewCache);
            }
            else
            {
                viewCache = (ViewCache) rowView.getTag();
            }
            // reaching the last row loads the next page
            if (position >= curr_list.size() - 1)
            {
                append_load_item();
            }
            TextView question_user_name = viewCache.get_question_user_name();
            question_user_name.setText(curr_list.get(position).get("question_user_name"));

            TextView question_subject = viewCache.get_question_subject_view();
            question_subject.setText(curr_list.get(position).get("question_subject"));

            TextView question_ask_num = viewCache.get_question_ask_num();
            question_ask_num.setText(String.valueOf((String) curr_list.get(position).get("question_ask_num")) + activity.getString(R.string.ask));

            ImageView question_user_img_url = viewCache.get_question_user_img_url_view();
            // A missing or empty image URL shows the bundled drawable; otherwise FinalBitmap loads
            // the image into the view.
            if (curr_list.get(position).get("question_user_img_url") == null || curr_list.get(position).get("question_user_img_url").length() == 0)
            {
                question_user_img_url.setImageResource(R.drawable.treasure_box_xiaobao_body);
            }
            else
            {
                fb.display(question_user_img_url, curr_list.get(position).get("question_user_img_url"));
            }

            TextView question_care_num = viewCache.get_question_care_num();
            question_care_num.setText(String.valueOf((String) curr_list.get(position).get("question_care_num")) + activity.getString(R.string.care));
            // A new listener is set on every bind, so a recycled view posts the care for the
            // position it now shows.
            question_care_num.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PostCareToServer(curr_list.get(position).get("web_id"));
                }
            });

            TextView create_time = viewCache.get_create_time();
            // ques_create_time is read as yyyyMMddHH and shown as yyyy.MM.dd-HH after setDate
            // moves it forward one day. Date normalizes the overflow, so a time on a month's last
            // day shows as the first day of the next month. Text that does not parse falls back to
            // the raw create_time value.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
            try
            {
                Date t1 = sdf.parse(curr_list.get(position).get("ques_create_time"));
                t1.setDate(t1.getDate() + 1);
                String Hour = new SimpleDateFormat("yyyy.MM.dd-HH").format(t1);
                create_time.setText(Hour);
            }
            catch (ParseException e1)
            {
                create_time.setText(curr_list.get(position).get("create_time"));
                e1.printStackTrace();
            }
            return rowView;
        }

        /**
         * view缓存器
         */
        private class ViewCache
        {
            /**
             * Each view is found with findViewById on first use and then kept, so later binds of
             * the same recycled row skip the lookup.
             */
            private View baseView = null;
            private TextView question_user_name = null;
            private TextView question_subject = null;
            private TextView question_care_num = null;
            private ImageView question_user_img_url = null;
            private TextView question_ask_num = null;
            private TextView create_time = null;

            public ViewCache(View baseView)
            {
                this.baseView = baseView;
            }

            public ImageView get_question_user_img_url_view()
            {
                if (question_user_img_url == null)
                {
                    question_user_img_url = (ImageView) baseView.findViewById(R.id.question_user_img_url);
                }
                return question_user_img_url;
            }

            public TextView get_question_user_name()
            {
                if (question_user_name == null)
                {
                    question_user_name = (TextView) baseView.findViewById(R.id.question_user_name);
                }
                return question_user_name;
            }

            public TextView get_question_subject_view()
            {
                if (question_subject == null)
                {
                    question_subject = (TextView) baseView.findViewById(R.id.question_subject);
                }
                return question_subject;
            }

            public TextView get_question_care_num()
            {
                if (question_care_num == null)
                {
                    question_care_num = (TextView) baseView.findViewById(R.id.question_care_num);
                }
                return question_care_num;
            }

            public TextView get_create_time()
            {
                if (create_time == null)
                {
                    create_time = (TextView) baseView.findViewById(R.id.create_time);
                }
                return create_time;
            }

            public TextView get_question_ask_num()
            {
                if (question_ask_num == null)
                {
                    question_ask_num = (TextView) baseView.findViewById(R.id.question_ask_num);
                }
                return question_ask_num;
            }

        }
    }

    /**
     * Page last loaded into the adapter, counted from 1, and the page count that RefreshList sets.
     */
    private int pageNum = 1;
    private int pageMaxNum = 1;

    /**
     * Reads one page of stored questions of type_bbs, skipping rows whose is_delete is 1. Page 1
     * and below start at offset 0; page n starts at 20*(n-1).
     */
    ArrayList<Map<String, String>> get_db_all_item(int page_id)
    {
        int load_start_index_from_db = (page_id <= 1) ? 0 : LINE_NUM_PER_PAGE * (page_id - 1);
        // Example with 45 rows: page 3 starts at 40 and is read, while page 4 would start at 60
        // and returns null without a query. An offset equal to the count still runs the query.
        if (db_item_count_size < load_start_index_from_db)
        {
            MyLog.v(TAG, "get_db_all_item(), load_start_index_from_db:" + load_start_index_from_db + ", db_item_count_size:" + db_item_count_size);
            return null;
        }
        DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
        DBTableManager.DBTableObject db_obj = table_manager.GetTableObject("love_bbs_question");
        if (db_obj == null)
        {
            MyLog.v(TAG, "db_obj == null");
            return null;
        }

        // Rows sort by sequence_id, then create_time, then _id, then care count, all descending.
        // The offset and page size are bound as LIMIT arguments.
        Cursor cursor = db_obj.query("select * from love_bbs_question"
                + " where question_subject_type =? and is_delete <> 1 order by sequence_id DESC, create_time DESC,"
                + " _id DESC, question_care_num DESC LIMIT ? , ?", new String[] { type_bbs, String.valueOf(load_start_index_from_db),
                String.valueOf(LINE_NUM_PER_PAGE) });
        ArrayList<Map<String, String>> db_all_list = db_obj.ConvertDataToList(cursor);
        return db_all_list;
    }

    /**
     * ListView inside the current popup. The comment loader binds to it, and it is null whenever
     * no popup is open.
     */
    ListView list_comment = null;

    /**
     * Builds a comment map whose toy_id is the _id of the selected question and whose web_id is 1.
     */
    Map<String, String> GetCommentMapItem(String title)
    {
        Map<String, String> key_value = new HashMap<String, String>();
        key_value.put("toy_comment", title);
        key_value.put("toy_id", g_curr_question_list.get(g_selected_index).get("_id"));
        key_value.put("web_id", "1");
        return key_value;
    }

    /**
     * One-entry comment list that init_comment_list uses when the database read gives null. The
     * comment adapter reads bbs_comment, which this entry lacks, so its row shows the
     * tip_toy_no_comment text.
     */
    ArrayList<Map<String, String>> GetCommentDemoList()
    {
        ArrayList<Map<String, String>> curr_list = new ArrayList<Map<String, String>>();
        Map<String, String> tonyao_value = GetCommentMapItem("不错的，很好，宝宝喜欢玩");
        curr_list.add(tonyao_value);
        return curr_list;
    }

    ArrayList<Map<String, String>> g_comment_list = null;
    CommentListItemAdapter g_mAdapter = null;

    /**
     * Handles comment load results. Both outcomes bind the list from the database, so a failed
     * request still shows comments stored earlier, and both stop the progress dialog that
     * showPopupWindow started.
     */
    AjaxCallBack<String> http_get_commentlist_callback = new AjaxCallBack<String>()
    {
        @Override
        public void onLoading(long count, long current)
        {
        }

        @Override
        public void onSuccess(String t)
        {
            MyLog.v(TAG, "http_get_commentlist_callback(),onSuccess>>>>TIME:" + Utils.GetTime());
            ArrayList<Map<String, String>> menulist_item = parse_commentlist_string(t);
            add_value_to_toy_comment_db(menulist_item);
            init_comment_list();
            ProgressDiaglog.stopProgressDialog();
        }

        @Override
        public void onStart()
        {
            MyLog.v(TAG, "http_get_commentlist_callback(),onStart>>>>TIME:" + Utils.GetTime());
        }

        @Override
        public void onFailure(Throwable t, String strMsg)
        {
            MyLog.v(TAG, "http_get_commentlist_callback(),onFailure>>>>TIME:" + Utils.GetTime());
            init_comment_list();
            ProgressDiaglog.stopProgressDialog();
        }
    };

    /**
     * Binds the selected question's stored comments to list_comment. It returns early when
     * list_comment is null, which is the case after the popup was closed or the activity
     * destroyed.
     */
    private void init_comment_list()
    {
        if (list_comment == null)
        {
            MyLog.v(TAG, "list_comment == null");
            return;
        }
        g_comment_list = LoadToyCommentList();
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        final View view = mLayoutInflater.inflate(R.layout.pop_show_bbs_answer, null);
        ListView list_at_pop = (ListView) view.findViewById(R.id.list);
        if (g_comment_list == null)
        {
            g_comment_list = GetCommentDemoList();
        }
        g_mAdapter = new CommentListItemAdapter(this, g_comment_list);
        list_comment.setAdapter(g_mAdapter);
    }

    /**
     * Requests the comments of the question at g_selected_index, sending the last update time
     * DBTableManager reports for that question's rows in love_bbs_question_comment_list. Without a
     * URL it stops the progress dialog, and the popup's list stays unbound.
     */
    public void AsyncLoadCommentList()
    {
        String url = RequestUrlConstValue.GetUrl(this.context, "bbs_get_comment_list");
        if (url == null)
        {
            ProgressDiaglog.stopProgressDialog();
            MyLog.v(TAG, "AsyncLoadMenuList, url == null");
            return;
        }

        int last_updated_time = DBTableManager.get_db_last_updated_time(context, "love_bbs_question_comment_list", "bbs_web_id",
                g_curr_question_list.get(g_selected_index).get("web_id"), "");
        AjaxParams params = new AjaxParams();
        MyLog.v(TAG, " g_curr_question_list.get(g_selected_index).get bbs_web_id:" + (String) g_curr_question_list.get(g_selected_index).get("web_id"));
        params.put("web_id", g_curr_question_list.get(g_selected_index).get("web_id"));
        params.put("last_updated_time", String.valueOf(last_updated_time));
        fianl_http.post(url, params, http_get_commentlist_callback);
    }

    /**
     * Stores parsed comments, each replacing any stored row with the same web_id. A failing item
     * is logged and skipped. A null list, from an empty or unparsable reply, stores nothing.
     */
    public void add_value_to_toy_comment_db(ArrayList<Map<String, String>> list_data)
    {
        DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
        DBTableManager.DBTableObject db_obj = table_manager.GetTableObject("love_bbs_question_comment_list");
        if (db_obj == null || list_data == null)
        {
            MyLog.v(TAG, "[add_value_to_db] love_bbs_question_comment_list db_obj == null or list_data == null");
            return;
        }
        MyLog.v(TAG, "add_value_to_db , love_bbs_question_comment_list SIZE:" + list_data.size());
        Iterator<Map<String, String>> it1 = list_data.iterator();
        if (it1 == null)
        {
            MyLog.v(TAG, "[add_value_to_db] love_bbs_question_comment_list it1 == null");
            return;
        }

        while (it1.hasNext())
        {
            try
            {
                Map<String, String> item = it1.next();
                // web_id is the comment's own id; bbs_web_id is the link to its question, which
                // LoadToyCommentList filters on.
                db_obj.execSQL("delete from love_bbs_question_comment_list where web_id = ? ",
                        new String[] { item.get("web_id") });
                db_obj.insert(item);
            }
            catch (Exception ex)
            {
                MyLog.v(TAG, "[add_value_to_db] message:" + ex.getMessage());
            }
        }
    }

    /**
     * Parses the comment reply the same way as parse_toylist_string. Null input or an empty header
     * gives null. Every field except is_delete is required, and a comment missing one becomes a
     * null map.
     */
    public ArrayList<Map<String, String>> parse_commentlist_string(String json_ret)
    {
        MyLog.v(TAG, "[parse_commentlist_string] json_ret:" + json_ret);
        if (json_ret == null)
        {

            return null;
        }
        else
        {
            final WebHeaderInfo header = JsonAnalyze.GetHeaderInfo(json_ret);
            if (header == null || header.size == 0 || header.count == 0)
            {
                MyLog.v(TAG, "[parse_commentlist_string]header.size == 0 || header.count == 0");
                return null;
            }
            ArrayList<Map<String, String>> ret_array = JsonAnalyze.analyticJson(json_ret, new JsonAnalyze.AnalyzeJson()
            {
                @Override
                public Map<String, String> GetAnalyzeObject(JSONObject jo)
                {
                    if (jo == null)
                    {
                        MyLog.v(TAG, "[parse_commentlist_string] jo == null");
                        return null;
                    }

                    Map<String, String> map_value = new HashMap<String, String>();
                    try
                    {
                        map_value.put("bbs_web_id", jo.getString("bbs_web_id"));
                        map_value.put("web_id", jo.getString("web_id"));
                        map_value.put("bbs_comment_user", jo.getString("bbs_comment_user"));
                        map_value.put("bbs_comment", jo.getString("bbs_comment"));
                        map_value.put("create_time", jo.getString("create_time"));
                        if (jo.isNull("is_delete") == false)
                        {
                            map_value.put("is_delete", jo.getString("is_delete"));
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        MyLog.v(TAG, "[parse_commentlist_string] MESSAGE:" + e.getMessage());
                        map_value = null;
                    }
                    return map_value;
                }

            });
            return ret_array;
        }
    }

    /**
     * Reads all stored comments of the selected question, newest insert first by _id. This read is
     * not paged.
     */
    ArrayList<Map<String, String>> LoadToyCommentList()
    {
        DBTableManager table_manager = DBTableManager.get_table_manager_instance(context);
        DBTableManager.DBTableObject db_obj = table_manager.GetTableObject("love_bbs_question_comment_list");
        if (db_obj == null)
        {
            MyLog.v(TAG, "db_obj == null");
            return null;
        }
        Cursor cursor = db_obj.query("select * from love_bbs_question_comment_list where bbs_web_id = ? order by _id DESC",
                new String[] { g_curr_question_list.get(g_selected_index).get("web_id") });
        ArrayList<Map<String, String>> db_all_list = db_obj.ConvertDataToList(cursor);
        return db_all_list;
    }

    /**
     * Adapter over comment maps; init_comment_list builds a fresh one for each load.
     */
    public class CommentListItemAdapter extends BaseAdapter
    {
        ArrayList<Map<String, String>> curr_list = null;
        Activity activity = null;

        public CommentListItemAdapter(Activity activity, ArrayList<Map<String, String>> curr_list)
        {
            this.activity = activity;
            this.curr_list = curr_list;
        }

        public void SetList(ArrayList<Map<String, String>> curr_list)
        {
            this.curr_list = null;
            this.curr_list = curr_list;
        }

        @Override
        public int getCount()
        {
            return (this.curr_list == null) ? 0 : this.curr_list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return (this.curr_list == null) ? 0 : this.curr_list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Shows the user and the comment joined by a colon; a missing or empty comment shows the
         * tip_toy_no_comment string instead.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View rowView = convertView;
            CommentListViewCache viewCache;
            if (rowView == null)
            {
                LayoutInflater inflater = (LayoutInflater) BBSListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.bbs_question_answer_item, null);
                viewCache = new CommentListViewCache(rowView);
                rowView.setTag(viewCache);
            }
            else
            {
                viewCache = (CommentListViewCache) rowView.getTag();
            }

            TextView comment_text_view = viewCache.get_comment_text_view();

            if (curr_list.get(position).get("bbs_comment") == null || curr_list.get(position).get("bbs_comment").length() == 0)
            {
                comment_text_view.setText(R.string.tip_toy_no_comment);
            }
            else
            {
                comment_text_view.setText((String) curr_list.get(position).get("bbs_comment_user") + ":" + curr_list.get(position).get("bbs_comment"));
            }

            return rowView;
        }

        /**
         * view缓存器
         */
        private class CommentListViewCache
        {
            /**
             * The comment TextView is looked up once per row view and reused on later binds.
             */
            private View baseView = null;
            private TextView comment_view = null;

            public CommentListViewCache(View baseView)
            {
                this.baseView = baseView;
            }

            public TextView get_comment_text_view()
            {
                if (comment_view == null)
                {
                    comment_view = (TextView) baseView.findViewById(R.id.comment);
                }
                return comment_view;

            }
        }
    }
}
