/*
 * Renders one reply to a question: the creation time, held as a compact digit value, is
 * reformatted into dash-separated groups, and the comment text and commenter name fill the
 * remaining text views.
 */
package com.telreno.snail.ui.adapter.help;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telreno.snail.R;
import com.telreno.snail.model.response.question.GetQuestionDetailListResponse;

import java.util.Formatter;

public class HelpDetailViewHolder extends BaseViewHolder<GetQuestionDetailListResponse.ResultEntity> {

    ImageView help_item_img;

    TextView bbs_comment;

    TextView help_item_name;

    TextView help_item_pub_time;

    public HelpDetailViewHolder(ViewGroup parent) {
        super(parent, R.layout.help_item_detail);
        help_item_img = $(R.id.help_item_detail_icon);
        bbs_comment = $(R.id.help_item_detail_content);
        help_item_name = $(R.id.help_item_detail_name);
        help_item_pub_time = $(R.id.help_item_detail_pubtime);
    }

    @Override
    public void setData(final GetQuestionDetailListResponse.ResultEntity item) {
        Log.i("ViewHolder", "position" + getDataPosition());
        // The decimal form of the time must have at least eight characters, or substring throws;
        // for example 12345678 becomes 1234-56-78, and any characters after the eighth are
        // dropped.
        String pubtimeStr = String.valueOf(item.getCreate_time());
        Formatter fmt = new Formatter();
        pubtimeStr = fmt.format("%s-%s-%s", pubtimeStr.substring(0, 4), pubtimeStr.substring(4, 6), pubtimeStr.substring(6, 8)).toString();
        help_item_pub_time.setText(pubtimeStr);
        // String.valueOf turns a null comment into the text "null" rather than leaving the view
        // empty.
        bbs_comment.setText(String.valueOf(item.getBbs_comment()));
        // If the commenter name is null or empty, the name view is cleared.
        if (item.getBbs_comment_user() != null && !item.getBbs_comment_user().isEmpty()) {
            help_item_name.setText(String.valueOf(item.getBbs_comment_user()));
        } else {
            help_item_name.setText("");
        }
    }
}
