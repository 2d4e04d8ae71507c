/*
 * Binds the j_tab_top layout, a LinearLayout root whose children include an image, a nested
 * LinearLayout, a text view and two plain views. bind looks up the five children by id in order
 * and either returns a binding that holds all of them or, at the first missing one, throws with
 * that id's resource name; the inflate overloads just produce the root and delegate to bind.
 */
package com.cj.common.databinding;

import utils.ViewUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cj.common.R;

public final class JTabTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout rlRoot;

  @NonNull
  public final View tabTopIndicator;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View viewBottommargin;

  private JTabTopBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull LinearLayout rlRoot, @NonNull View tabTopIndicator, @NonNull TextView tvName,
      @NonNull View viewBottommargin) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.rlRoot = rlRoot;
    this.tabTopIndicator = tabTopIndicator;
    this.tvName = tvName;
    this.viewBottommargin = viewBottommargin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JTabTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JTabTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root take layout params from it;
    // attachment is then explicit, so true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.j_tab_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JTabTopBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = (ImageView) ViewUtils.findChildViewById(id, rootView);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rl_root;
      LinearLayout rlRoot = (LinearLayout) ViewUtils.findChildViewById(id, rootView);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.tab_top_indicator;
      // Plain Views need no cast, so this lookup and the view_bottommargin one fail only on a
      // missing id, while the cast lookups also throw ClassCastException if the id names a
      // different widget type.
      View tabTopIndicator = ViewUtils.findChildViewById(id, rootView);
      if (tabTopIndicator == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewUtils.findChildViewById(id, rootView);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_bottommargin;
      View viewBottommargin = ViewUtils.findChildViewById(id, rootView);
      if (viewBottommargin == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout or this cast throws ClassCastException.
      return new JTabTopBinding((LinearLayout) rootView, ivImage, rlRoot, tabTopIndicator, tvName, viewBottommargin);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null; with
    // iv_image through tv_name found but view_bottommargin missing, the message names
    // view_bottommargin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
