/*
 * Binds the j_tab_bottom layout: a FrameLayout root holding an image, an SVGA animation view and
 * two text views, exposed as final fields. The inflate overloads inflate the layout and hand the
 * root to bind, which looks up each child by id in a fixed order and stops at the first one that
 * is missing.
 */
package com.cj.common.databinding;

import utils.ViewUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cj.common.R;
import com.opensource.svgaplayer.SVGAImageView;

public final class JTabBottomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final SVGAImageView ivSvga;

  @NonNull
  public final TextView tvIcon;

  @NonNull
  public final TextView tvName;

  private JTabBottomBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivImage,
      @NonNull SVGAImageView ivSvga, @NonNull TextView tvIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivSvga = ivSvga;
    this.tvIcon = tvIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JTabBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JTabBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.j_tab_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JTabBottomBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Every successful lookup falls through to the return; any null breaks out of this block with
    // id still naming the view that failed, e.g. if iv_svga is absent, iv_image was found and id
    // is R.id.iv_svga when the error is built.
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = (ImageView) ViewUtils.findChildViewById(id, rootView);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_svga;
      SVGAImageView ivSvga = (SVGAImageView) ViewUtils.findChildViewById(id, rootView);
      if (ivSvga == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      TextView tvIcon = (TextView) ViewUtils.findChildViewById(id, rootView);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewUtils.findChildViewById(id, rootView);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view of another type throws
      // ClassCastException.
      return new JTabBottomBinding((FrameLayout) rootView, ivImage, ivSvga, tvIcon, tvName);
    }
    // getResourceName gives the full package:id/entry name, so the message names the view rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
