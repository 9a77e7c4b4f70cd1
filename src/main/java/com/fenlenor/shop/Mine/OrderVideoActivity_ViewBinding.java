/*
 * Connects OrderVideoActivity's videoPlayer field to the NiceVideoPlayer at the matching id and
 * clears it on unbind. Binding throws if that id is missing or holds another view type, and a
 * second unbind throws because the target is already null.
 */
package com.fenlenor.shop.Mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenor.shop.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class OrderVideoActivity_ViewBinding implements Unbinder {
  private OrderVideoActivity target;

  public OrderVideoActivity_ViewBinding(OrderVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderVideoActivity_ViewBinding(OrderVideoActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
  }

  @Override
  public void unbind() {
    OrderVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
