/*
 * Describes a header or footer view for a pull-to-refresh layout. It reports its view and spinner
 * style and receives the layout's callbacks for initialization, pulling, moving, release,
 * animation start and finish, along with the state changes it inherits from
 * OnStateChangedListener.
 */
package app.refresh;

import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import constant.SpinnerStyle;
import listener.OnStateChangedListener;

public interface RefreshComponent extends OnStateChangedListener {
    SpinnerStyle getSpinnerStyle();

    View getView();

    void onInitialized(SmartRefreshLayout.i_2 listener, int layoutHeight, int maxPullHeight);

    void onMoving(boolean isDragging, float percent, int offsetY, int layoutHeight, int maxPullHeight);

    void onReleased(RefreshLayout layout, int layoutHeight, int maxPullHeight);

    void onStartAnimator(RefreshLayout layout, int layoutHeight, int maxPullHeight);

    int onFinish(RefreshLayout layout, boolean success);

    boolean isSupportHorizontalDrag();

    void onPulling(int offsetY, int maxPullHeight, float ratio);

    void setPrimaryColors(int... colors);
}
