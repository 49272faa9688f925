/*
 * Compound row view that inflates square_entry_item into itself and fills its title, summary,
 * icon, trailing image and title color from XML attributes. Only the attribute constructor reads
 * attributes and inflates; the one-argument constructor just stores the context and leaves the
 * view with no children.
 */
package com.telreno.snail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreno.snail.R;

public class EntryItem extends LinearLayout {
    private LinearLayout mEntry;
    private Context mContext;
    private int DEF_COLOR=0xFFFFFF;
    private int mTitleText;
    private int mSummaryText;
    private int mIconId;
    private int mGotoId;
    private int mColor;
    public EntryItem(Context context) {
        super(context);
        mContext=context;

    }

    public EntryItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initTypedArray(context,attributeSet);
        initView(context);
    }

    /**
     * Reads the entryitem attributes by position 0 to 4, so their order in the styleable must
     * match these indices; any missing attribute falls back to the square resources given here.
     */
    private void initTypedArray(Context context,AttributeSet attributeSet) {
        mContext=context;
        TypedArray typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.entryitem);
        mTitleText = typedArray.getResourceId(0, R.string.square);
        mSummaryText = typedArray.getResourceId(1, R.string.square_sammary);
        mIconId = typedArray.getResourceId(2, R.drawable.guangchang);
        mGotoId = typedArray.getResourceId(3, R.drawable.gogo);
        mColor = typedArray.getResourceId(4, R.color.red);
        // Recycle only after every read, since the array must not be used afterwards.
        typedArray.recycle();
    }

    private void initView(Context context){
        // Attaching to this makes the inflated layout part of this view before the lookups below
        // run.
        LayoutInflater.from(context).inflate(R.layout.square_entry_item,this,true);
        findViewById(R.id.entry_item_icon);
        TextView textTitle= (TextView) findViewById(R.id.entry_item_title);
        textTitle.setText(mTitleText);
        // mColor holds a color resource id, resolve it to the actual color
        textTitle.setTextColor(context.getResources().getColor(mColor));
        TextView summaryText= (TextView) findViewById(R.id.entry_item_summary);
        summaryText.setText(mSummaryText);
        ImageView iconImage= (ImageView) findViewById(R.id.entry_item_icon);
        iconImage.setImageResource(mIconId);
        ImageView gotoImage= (ImageView) findViewById(R.id.entry_item_goto);
        gotoImage.setImageResource(mGotoId);
    }
}
