/*
 * Shows one football match per row with its index, teams, score and a result digit derived from
 * the score, reusing rows through a ViewHolder in the row tag. A cancelled or not-yet-started
 * match, or one without a full score, shows its state text and "*" in the result column. Otherwise
 * the "home:away" full score is split and compared to give 3, 1 or 0.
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

public class LotteryInfoSportsAdapter extends BaseAdapter {

    private Context ctxt;
    private List<PhoneOpenMatch> list;

    public LotteryInfoSportsAdapter(Context ctxt, List<PhoneOpenMatch> list) {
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
            // Inflating against the parent without attaching it keeps the layout's root layout
            // parameters.
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_lottery_info_sports, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            viewHolder.tvHome = (TextView) convertView.findViewById(R.id.tv_home);
            viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.tvVisit = (TextView) convertView.findViewById(R.id.tv_visit);
            viewHolder.tvResult = (TextView) convertView.findViewById(R.id.tv_result);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PhoneOpenMatch info = list.get(position);

        viewHolder.tvIndex.setText(info.getBout_index());
        viewHolder.tvHome.setText(info.getHome_team());
        viewHolder.tvVisit.setText(info.getAway_team());

        // Calling equals on the constant tolerates a null match state.
        if ("取消".equals(info.getMatch_state()) || "未开赛".equals(info.getMatch_state())) {
            viewHolder.tvScore.setText(info.getMatch_state());
            viewHolder.tvResult.setText("*");
        } else {
            if (!TextUtils.isEmpty(info.getWhole_score())) {
                viewHolder.tvScore.setText(info.getWhole_score());

                // The score must be two integers around a colon, or parsing throws here and
                // nothing catches it. "2:1" gives "3", "1:1" gives "1" and "0:2" gives "0".
                String[] scores = info.getWhole_score().split(":");
                int score1 = Integer.parseInt(scores[0]);
                int score2 = Integer.parseInt(scores[1]);
                String resultStr;
                if (score1 > score2) {
                    resultStr = "3";
                } else if (score1 == score2) {
                    resultStr = "1";
                } else {
                    resultStr = "0";
                }
                viewHolder.tvResult.setText(resultStr);
            } else {
                // A match in any other state with an empty score shows that state with "*".
                viewHolder.tvScore.setText(info.getMatch_state());
                viewHolder.tvResult.setText("*");
            }
        }

        return convertView;
    }

    /**
     * Caches the five text views of a row.
     */
    private class ViewHolder {
        private TextView tvIndex;
        private TextView tvHome;
        private TextView tvScore;
        private TextView tvVisit;
        private TextView tvResult;
    }

}
