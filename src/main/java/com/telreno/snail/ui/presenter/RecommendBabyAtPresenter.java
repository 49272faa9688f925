/*
 * A presenter for IRecommendBabyAtView that only passes the activity to BasePresenter and adds no
 * behavior of its own.
 */
package com.telreno.snail.ui.presenter;

import com.telreno.snail.ui.base.BaseActivity;
import com.telreno.snail.ui.base.BasePresenter;
import com.telreno.snail.ui.view.IRecommendBabyAtView;

/**
 * 推荐宝宝的具体实现类;
 * 
 */
public class RecommendBabyAtPresenter extends BasePresenter<IRecommendBabyAtView> {
	
	public RecommendBabyAtPresenter(BaseActivity context) {
		super(context);
		
	}
	

}
