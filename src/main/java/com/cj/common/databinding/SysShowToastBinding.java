/*
 * Binds sys_show_toast, a LinearLayout root with one text view, sysShowToastTxt; bind requires
 * that view to be present and the root to be a LinearLayout.
 */
package com.cj.common.databinding;

import utils.ViewUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cj.common.R;

public final class SysShowToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sysShowToastTxt;

  private SysShowToastBinding(@NonNull LinearLayout rootView, @NonNull TextView sysShowToastTxt) {
    this.rootView = rootView;
    this.sysShowToastTxt = sysShowToastTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SysShowToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SysShowToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment, if requested, is done by addView below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sys_show_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SysShowToastBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // With a single lookup, the break path can only report sys_show_toast_txt.
    missingId: {
      id = R.id.sys_show_toast_txt;
      TextView sysShowToastTxt = (TextView) ViewUtils.findChildViewById(id, rootView);
      if (sysShowToastTxt == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is given a view of
      // another type.
      return new SysShowToastBinding((LinearLayout) rootView, sysShowToastTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
