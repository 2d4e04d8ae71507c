/*
 * Wraps the root of the j_bottom_layout_bg layout; with no child views to look up, binding only
 * rejects a null root, and both inflate overloads end in bind.
 */
package com.cj.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cj.common.R;

public final class JBottomLayoutBgBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private JBottomLayoutBgBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JBottomLayoutBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JBottomLayoutBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can size the root from the parent's layout
    // params without attaching it; a true flag with a null parent then fails at addView.
    View root = inflater.inflate(R.layout.j_bottom_layout_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JBottomLayoutBgBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at runtime, so this check does.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new JBottomLayoutBgBinding(rootView);
  }
}
