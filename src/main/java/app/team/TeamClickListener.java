/*
 * A click listener bound to one sort-tab index; a click passes that index to the team activity's
 * selectSortTab.
 */
package app.team;

import android.view.View;

import com.xk.doutuan.team.TeamActivity;

public final class TeamClickListener implements View.OnClickListener {
    public final TeamActivity activity;
    public final int position;

    public TeamClickListener(TeamActivity teamSkillActivity, int i) {
        this.activity = teamSkillActivity;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        activity.selectSortTab(position);
    }
}
