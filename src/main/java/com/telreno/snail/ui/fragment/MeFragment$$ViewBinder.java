/*
 * Attaches each view field of the fragment to its view in the inflated layout, and later detaches
 * them. bind looks up each of the twenty ids through the Finder as a required view and stores it
 * on the target. Where the field type is narrower than View, the view is cast first. unbind sets
 * the same twenty fields back to null. bind needs the layout held by source to be inflated
 * already, and unbind must stay a field-for-field mirror of bind.
 */
package com.telreno.snail.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telreno.snail.R;

/**
 * Generic over MeFragment subclasses, so the same binder can fill the package-private fields
 * declared there.
 */
public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view, then assigns it to
    // its field.
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, instead
    // of handing back null. So a layout without any of these ids breaks binding as a whole.
    view = finder.findRequiredView(source, R.id.ibAddMenu, "field 'mIbAddAffair'");
    // castView converts the found View to the field's declared type, ImageButton here. A layout
    // whose view under this id has another class fails at this point rather than later in the
    // fragment.
    target.mIbAddAffair = finder.castView(view, R.id.ibAddMenu, "field 'mIbAddAffair'");
    view = finder.findRequiredView(source, R.id.ivToolbarNavigation, "field 'mToolbarNavigation'");
    target.mToolbarNavigation = finder.castView(view, R.id.ivToolbarNavigation, "field 'mToolbarNavigation'");
    view = finder.findRequiredView(source, R.id.information_setting, "field 'informationSetting'");
    target.informationSetting = finder.castView(view, R.id.information_setting, "field 'informationSetting'");
    view = finder.findRequiredView(source, R.id.my_letter, "field 'myLetter'");
    target.myLetter = finder.castView(view, R.id.my_letter, "field 'myLetter'");
    view = finder.findRequiredView(source, R.id.my_fans, "field 'myFans'");
    target.myFans = finder.castView(view, R.id.my_fans, "field 'myFans'");
    view = finder.findRequiredView(source, R.id.my_friends, "field 'myFriends'");
    target.myFriends = finder.castView(view, R.id.my_friends, "field 'myFriends'");
    view = finder.findRequiredView(source, R.id.about_us, "field 'aboutUs'");
    target.aboutUs = finder.castView(view, R.id.about_us, "field 'aboutUs'");
    view = finder.findRequiredView(source, R.id.avater, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.avater, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.iv_sexy, "field 'ivSexty'");
    target.ivSexty = finder.castView(view, R.id.iv_sexy, "field 'ivSexty'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.ll_userinfo, "field 'rlUserInfo'");
    target.rlUserInfo = finder.castView(view, R.id.ll_userinfo, "field 'rlUserInfo'");
    view = finder.findRequiredView(source, R.id.change_bg, "field 'change_bg'");
    // change_bg, me_bg, quit_login, write_book and record_start are declared as plain View, so
    // they are assigned without a cast.
    target.change_bg = view;
    view = finder.findRequiredView(source, R.id.me_bg, "field 'me_bg'");
    target.me_bg = view;
    view = finder.findRequiredView(source, R.id.background_img, "field 'background_img'");
    target.background_img = finder.castView(view, R.id.background_img, "field 'background_img'");
    view = finder.findRequiredView(source, R.id.check_update, "field 'check_update'");
    target.check_update = finder.castView(view, R.id.check_update, "field 'check_update'");
    view = finder.findRequiredView(source, R.id.quit_login, "field 'quit_login'");
    target.quit_login = view;
    view = finder.findRequiredView(source, R.id.write_book, "field 'write_book'");
    target.write_book = view;
    view = finder.findRequiredView(source, R.id.record_start, "field 'record_start'");
    target.record_start = view;
  }

  @Override
  public void unbind(T target) {
    target.mIbAddAffair = null;
    target.mToolbarNavigation = null;
    target.informationSetting = null;
    target.myLetter = null;
    target.myFans = null;
    target.myFriends = null;
    target.aboutUs = null;
    target.ivHead = null;
    target.tvLogin = null;
    target.tvNickname = null;
    target.ivSexty = null;
    target.tvAge = null;
    target.rlUserInfo = null;
    target.change_bg = null;
    target.me_bg = null;
    target.background_img = null;
    target.check_update = null;
    target.quit_login = null;
    target.write_book = null;
    target.record_start = null;
  }
}
