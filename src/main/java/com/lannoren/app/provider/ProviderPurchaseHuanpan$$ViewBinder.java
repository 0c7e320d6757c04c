/*
 * Fills the view fields of a ProviderPurchaseHuanpan from a layout source and clears them again.
 * bind looks up each of eighteen resource ids through the ButterKnife Finder and casts each found
 * view to the type of the field it is assigned to. unbind sets the same eighteen fields back to
 * null. The activity can read these fields only after bind has run, and after unbind they are
 * null.
 */
package com.lannoren.app.provider;

import android.view.View;

import butterknife.ButterKnife;

import com.lannoren.app.R;

/**
 * Generic over the activity type so the binder can write its package-visible fields directly, with
 * no reflection at bind time.
 */
public class ProviderPurchaseHuanpan$$ViewBinder<T extends ProviderPurchaseHuanpan> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is not found in source, and the quoted field description
   * goes into that error. A layout that lacks any of these ids therefore stops binding at that
   * field, and later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each castView converts it to the declared type of the
    // field it is assigned to.
    View view;
    view = finder.findRequiredView(source, R.id.ly_replay_with_gtype, "field 'lyGtype'");
    target.lyGtype = finder.castView(view, R.id.ly_replay_with_gtype, "field 'lyGtype'");
    view = finder.findRequiredView(source, R.id.btn_replay_with_container_num, "field 'tvContainerNum'");
    target.tvContainerNum = finder.castView(view, R.id.btn_replay_with_container_num, "field 'tvContainerNum'");
    view = finder.findRequiredView(source, R.id.tv_replay_with_container_size, "field 'tvContainerSize'");
    target.tvContainerSize = finder.castView(view, R.id.tv_replay_with_container_size, "field 'tvContainerSize'");
    view = finder.findRequiredView(source, R.id.et_replay_with_num, "field 'etNum'");
    target.etNum = finder.castView(view, R.id.et_replay_with_num, "field 'etNum'");
    view = finder.findRequiredView(source, R.id.replay_pub_sl, "field 'tvSl'");
    target.tvSl = finder.castView(view, R.id.replay_pub_sl, "field 'tvSl'");
    view = finder.findRequiredView(source, R.id.replay_pub_min_sl, "field 'tvMinSl'");
    target.tvMinSl = finder.castView(view, R.id.replay_pub_min_sl, "field 'tvMinSl'");
    view = finder.findRequiredView(source, R.id.replay_pub_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.replay_pub_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.replay_pub_place, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.replay_pub_place, "field 'tvPlace'");
    view = finder.findRequiredView(source, R.id.replay_pub_stype, "field 'tvStype'");
    target.tvStype = finder.castView(view, R.id.replay_pub_stype, "field 'tvStype'");
    view = finder.findRequiredView(source, R.id.replay_with_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.replay_with_submit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.ly_replay_with_dead_time, "field 'lyDeadTime'");
    target.lyDeadTime = finder.castView(view, R.id.ly_replay_with_dead_time, "field 'lyDeadTime'");
    view = finder.findRequiredView(source, R.id.ly_replay_with_place, "field 'lyPlace'");
    target.lyPlace = finder.castView(view, R.id.ly_replay_with_place, "field 'lyPlace'");
    view = finder.findRequiredView(source, R.id.tv_replay_with_dead_time, "field 'tvReplayDeadTime'");
    target.tvReplayDeadTime = finder.castView(view, R.id.tv_replay_with_dead_time, "field 'tvReplayDeadTime'");
    view = finder.findRequiredView(source, R.id.tv_replay_with_place, "field 'tvReplayPlace'");
    target.tvReplayPlace = finder.castView(view, R.id.tv_replay_with_place, "field 'tvReplayPlace'");
    view = finder.findRequiredView(source, R.id.et_replay_with_price, "field 'etReplayPrice'");
    target.etReplayPrice = finder.castView(view, R.id.et_replay_with_price, "field 'etReplayPrice'");
    // The warehouse-choice row and its two buttons are bound every time. Whether they show or get
    // click listeners is decided later by the activity.
    view = finder.findRequiredView(source, R.id.ly_provider_pub_ck, "field 'lyCk'");
    target.lyCk = finder.castView(view, R.id.ly_provider_pub_ck, "field 'lyCk'");
    view = finder.findRequiredView(source, R.id.btn_jhd, "field 'mJhd'");
    target.mJhd = finder.castView(view, R.id.btn_jhd, "field 'mJhd'");
    view = finder.findRequiredView(source, R.id.btn_ck, "field 'mCk'");
    target.mCk = finder.castView(view, R.id.btn_ck, "field 'mCk'");
  }

  /**
   * Drops the references in exactly the set bind filled. The activity calls this through
   * ButterKnife.unbind in onDestroy, so no view is reached through these fields afterwards.
   */
  @Override public void unbind(T target) {
    target.lyGtype = null;
    target.tvContainerNum = null;
    target.tvContainerSize = null;
    target.etNum = null;
    target.tvSl = null;
    target.tvMinSl = null;
    target.tvPrice = null;
    target.tvPlace = null;
    target.tvStype = null;
    target.btnSubmit = null;
    target.lyDeadTime = null;
    target.lyPlace = null;
    target.tvReplayDeadTime = null;
    target.tvReplayPlace = null;
    target.etReplayPrice = null;
    target.lyCk = null;
    target.mJhd = null;
    target.mCk = null;
  }
}
