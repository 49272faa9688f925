/*
 * Shows the text description of a story taken from the fragment arguments; when no entity is
 * present, the inflated layout is returned with its text view left as it is.
 */
package com.telreno.snail.ui.fragment.detailstory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telreno.snail.R;
import com.telreno.snail.model.response.story.GetTagStoryResponse;

public class DetailStoryFragment extends Fragment{
    public static final String KEY_BUNDLE = "KEY_BUNDLE";
    GetTagStoryResponse.ResultEntity   entity;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null){
            // Reads under the same key string that DetailMusicFragment uses, so both fragments
            // accept arguments built the same way.
            entity = (GetTagStoryResponse.ResultEntity) bundle.getSerializable(KEY_BUNDLE);
        }

        View view = inflater.inflate(R.layout.fragment_detail_story, null);
        if (entity != null){
            TextView contentTv = (TextView) view.findViewById(R.id.detail_story_text);
            contentTv.setText(entity.getStory_content_desc());
        }
        return view;
    }
}
