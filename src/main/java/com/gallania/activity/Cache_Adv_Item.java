/*
 * Holds the views of one list item so they are looked up once. Each getter returns its cached
 * view, or finds it under baseView on first use and caches it.
 */
package com.gallania.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Cache_Adv_Item {  
    private View baseView;  
    private TextView textView;  
    private ImageView imageView;  
    public Cache_Adv_Item(View baseView,TextView textView,ImageView imageView){  
        this.baseView=baseView;  
        this.textView=textView;  
        this.imageView=imageView;  
    }  
    /**
     * The id is used only while the field is null. Once a view is cached, later ids are ignored.
     */
    public  TextView getTextView(int id){  
        if(this.textView==null){  
            this.textView= (TextView)this.baseView.findViewById(id);  
        }  
        return this.textView;  
    }  
    public ImageView getImageView(int id){  
        if(this.imageView==null){  
            this.imageView= (ImageView)this.baseView.findViewById(id);  
        }  
        return this.imageView;  
    }  
}
