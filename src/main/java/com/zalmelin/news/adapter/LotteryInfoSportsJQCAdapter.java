/*
 * Shows one match per row for a goals listing, reusing the layout of the half/full-time rows. The
 * half-time score view and its divider are hidden on every bind, and the two result views hold the
 * home and away goal counts instead. A scored match has its "home:away" full score split, and each
 * side's goals are shown capped at 3. A cancelled, not-started or unscored match hides the home
 * count and shows the state with "*".
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.PhoneOpenMatch;

import java.util.List;

public class LotteryInfoSportsJQCAdapter extends BaseAdapter {

    private Context ctxt;
    private List<PhoneOpenMatch> list;

    public LotteryInfoSportsJQCAdapter(Context ctxt, List<PhoneOpenMatch> list) {
        this.ctxt = ctxt;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PhoneOpenMatch getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Same layout as the half/full-time adapter; here tv_result_half holds the home goals
            // and tv_result the away goals.
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_lottery_info_sports_bqc, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            viewHolder.tvHome = (TextView) convertView.findViewById(R.id.tv_home);
            viewHolder.tvScoreHalf = (TextView) convertView.findViewById(R.id.tv_score_half);
            viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.tvVisit = (TextView) convertView.findViewById(R.id.tv_visit);
            viewHolder.tvResultHome = (TextView) convertView.findViewById(R.id.tv_result_half);
            viewHolder.tvResultVisit = (TextView) convertView.findViewById(R.id.tv_result);
            viewHolder.dividerScore = convertView.findViewById(R.id.divider_score);
            viewHolder.dividerResult = convertView.findViewById(R.id.divider_result);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PhoneOpenMatch info = list.get(position);

        viewHolder.tvIndex.setText(info.getBout_index());
        viewHolder.tvHome.setText(info.getHome_team());
        viewHolder.tvVisit.setText(info.getAway_team());
        // Hidden on every bind, since this listing has no half-time score.
        viewHolder.tvScoreHalf.setVisibility(View.GONE);
        viewHolder.dividerScore.setVisibility(View.GONE);

        if ("取消".equals(info.getMatch_state()) || "未开赛".equals(info.getMatch_state())) {
            viewHolder.tvScore.setText(info.getMatch_state());
            // Only the away column shows "*"; the home column and its divider are removed so the
            // row shows a single marker.
            viewHolder.tvResultVisit.setText("*");
            viewHolder.tvResultHome.setVisibility(View.GONE);
            viewHolder.dividerResult.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(info.getWhole_score())) {
                viewHolder.tvResultHome.setVisibility(View.VISIBLE);
                viewHolder.dividerResult.setVisibility(View.VISIBLE);
                viewHolder.tvScore.setText(info.getWhole_score());

                // The score must be two integers around a colon, or parsing throws and nothing
                // catches it.
                String[] scores = info.getWhole_score().split(":");
                int score1 = Integer.parseInt(scores[0]);
                int score2 = Integer.parseInt(scores[1]);

                // Goals of 3 or more show as "3": "4:1" shows "3" and "1", and "2:2" shows "2" and
                // "2". Below 3, the text part is shown as it was written, not the parsed number.
                viewHolder.tvResultHome.setText(score1 >= 3 ? "3" : scores[0]);
                viewHolder.tvResultVisit.setText(score2 >= 3 ? "3" : scores[1]);
            } else {
                viewHolder.tvScore.setText(info.getMatch_state());
                viewHolder.tvResultVisit.setText("*");
                viewHolder.tvResultHome.setVisibility(View.GONE);
                viewHolder.dividerResult.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's views; tvResultHome and tvResultVisit map to the layout's half and full
     * result ids.
     */
    private class ViewHolder {
        private TextView tvIndex;
        private TextView tvHome;
        private TextView tvScoreHalf;
        private TextView tvScore;
        private TextView tvVisit;
        private TextView tvResultHome;
        private TextView tvResultVisit;
        private View dividerScore;
        private View dividerResult;
    }

}
