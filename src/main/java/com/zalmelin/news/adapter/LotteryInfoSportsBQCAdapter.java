/*
 * Shows half-time/full-time results, one row per array of match records. Element 0 supplies teams,
 * state and half-time score, and element 1 supplies the full-time score. Rows are numbered by
 * position, and the home name has its "[半]" and "[全]" markers removed. When the match is scored,
 * setViewsVisible shows the half-time views and getString turns each score into a 3, 1 or 0 digit.
 * Otherwise setViewsGone hides them and the state is shown with "*".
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

public class LotteryInfoSportsBQCAdapter extends BaseAdapter {

    private Context ctxt;
    /**
     * Each array needs at least one element, and two once element 0 has a full score, since index
     * 1 is read then.
     */
    private List<PhoneOpenMatch[]> list;

    public LotteryInfoSportsBQCAdapter(Context ctxt, List<PhoneOpenMatch[]> list) {
        this.ctxt = ctxt;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PhoneOpenMatch[] getItem(int position) {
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
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_lottery_info_sports_bqc, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            viewHolder.tvHome = (TextView) convertView.findViewById(R.id.tv_home);
            viewHolder.tvScoreHalf = (TextView) convertView.findViewById(R.id.tv_score_half);
            viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.tvVisit = (TextView) convertView.findViewById(R.id.tv_visit);
            viewHolder.tvResultHalf = (TextView) convertView.findViewById(R.id.tv_result_half);
            viewHolder.tvResult = (TextView) convertView.findViewById(R.id.tv_result);
            viewHolder.dividerScore = convertView.findViewById(R.id.divider_score);
            viewHolder.dividerResult = convertView.findViewById(R.id.divider_result);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PhoneOpenMatch[] info = list.get(position);

        // Numbering is 1-based: position 0 shows "1".
        viewHolder.tvIndex.setText((position + 1) + "");
        viewHolder.tvHome.setText(info[0].getHome_team().replace("[半]", "").replace("[全]", ""));
        viewHolder.tvVisit.setText(info[0].getAway_team());

        if ("取消".equals(info[0].getMatch_state()) || "未开赛".equals(info[0].getMatch_state())) {
            viewHolder.tvScore.setText(info[0].getMatch_state());
            viewHolder.tvResult.setText("*");
            // Hiding is repeated on every unscored bind because a recycled row may still show
            // another match's half-time views.
            setViewsGone(viewHolder);
        } else {
            // Only element 0's full score decides whether results are shown, while the full-time
            // score displayed comes from element 1.
            if (!TextUtils.isEmpty(info[0].getWhole_score())) {
                setViewsVisible(viewHolder);
                // E.g. a half score "1:0" shows "半 1:0" with result "3", and a full score "1:2"
                // shows "全 1:2" with result "0".
                viewHolder.tvScoreHalf.setText("半 " + info[0].getHalf_score());
                viewHolder.tvResultHalf.setText(getString(info[0].getHalf_score()));
                viewHolder.tvScore.setText("全 " + info[1].getWhole_score());
                viewHolder.tvResult.setText(getString(info[1].getWhole_score()));
            } else {
                viewHolder.tvScore.setText(info[0].getMatch_state());
                viewHolder.tvResult.setText("*");
                setViewsGone(viewHolder);
            }
        }

        return convertView;
    }

    /**
     * Shows the half-time score, its result and the two dividers that go with them.
     */
    private void setViewsVisible(ViewHolder viewHolder) {
        viewHolder.tvScoreHalf.setVisibility(View.VISIBLE);
        viewHolder.dividerScore.setVisibility(View.VISIBLE);
        viewHolder.tvResultHalf.setVisibility(View.VISIBLE);
        viewHolder.dividerResult.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the same four views from the layout, so the row keeps only the full-time score and
     * result.
     */
    private void setViewsGone(ViewHolder viewHolder) {
        viewHolder.tvScoreHalf.setVisibility(View.GONE);
        viewHolder.dividerScore.setVisibility(View.GONE);
        viewHolder.tvResultHalf.setVisibility(View.GONE);
        viewHolder.dividerResult.setVisibility(View.GONE);
    }

    /**
     * Maps a "home:away" score to "3" for a home win, "1" for a draw and "0" for an away win;
     * input without a colon or with non-integer parts throws.
     */
    private String getString(String scoreStr) {
        String[] scores = scoreStr.split(":");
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

        return resultStr;
    }

    private class ViewHolder {
        private TextView tvIndex;
        private TextView tvHome;
        private TextView tvScoreHalf;
        private TextView tvScore;
        private TextView tvVisit;
        private TextView tvResultHalf;
        private TextView tvResult;
        private View dividerScore;
        private View dividerResult;
    }

}
