/*
 * Shows one list row per option of a vote, in one of two modes. In result mode a row shows the
 * option's share of students as a progress bar and its vote count, and the most-voted options are
 * highlighted. In choice mode a row shows a checked or unchecked icon, based on the ids last
 * passed to changeSelected. The mode is chosen on every getView call, from the voted flag or from
 * whether the vote's end date has passed. getListSort chooses which options count as most-voted.
 */
package com.syrarel.umooc.vote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.vote.model.VoteInfo;
import com.syrarel.umooc.vote.view.VoteItemProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class VoteAdapter extends BaseAdapter {
    private VoteInfo voteInfo;
    private boolean voted;
    /**
     * Starts empty, so every option renders unchecked until changeSelected is called. Ids are
     * matched as strings built from getId() + "".
     */
    private List<String> selectedIds = new ArrayList<>();
    private List<VoteInfo.OptionsEntity> list;
    private Context context;
    /**
     * Read once from the vote in the constructor. A value of 1 selects single-choice icons; any
     * other value selects multi-select icons.
     */
    private int selectableCount;

    public VoteAdapter(VoteInfo vote, Context context, boolean voted) {
        super();
        this.voteInfo = vote;
        this.voted = voted;
        this.list = vote.getOptions();
        this.context = context;
        this.selectableCount = vote.getVote().getSelectableCount();

    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later edits to that list show
     * up on the next redraw.
     */
    public void changeSelected(List<String> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable while the option list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a new view is inflated and its child views cached in a ViewHolder tag
        // only when there is no convertView to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vote_onechoice, null);
            viewHolder = new ViewHolder();
            viewHolder.checkValueText = (TextView) convertView.findViewById(R.id.checkValueText);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.checkImage);
            viewHolder.progressView = (VoteItemProgress) convertView.findViewById(R.id.progressView);
            viewHolder.checkNum = (TextView) convertView.findViewById(R.id.checkNum);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.checkValueText.setText(list.get(position).getValue());

        // The position number stays hidden in both modes.
        viewHolder.number.setVisibility(View.GONE);

        // Result mode applies when voted is set or the current time in milliseconds is past the
        // vote's end date.
        if (voted || (new Date().getTime() > voteInfo.getVote().getEndDate())) {
            viewHolder.number.setVisibility(View.GONE);
            viewHolder.number.setText((position + 1) + "");
            // Holds the ids of the selectableCount most-voted options. For example, with
            // selectableCount 2 and counts 5, 9 and 3, it holds the ids of the 9-vote and 5-vote
            // options.
            ArrayList arrId = getListSort(voteInfo.getVote().getSelectableCount(), list);
            int progress = 0;
            // Integer percentage of students who voted for this option. For example, 7 votes out
            // of 30 students gives 700 / 30 = 23. A student count of 0 leaves the progress at 0
            // instead of dividing by zero.
            if (voteInfo.getStudentCount() != 0) {
                progress = list.get(position).getVotedCount() * 100
                        / voteInfo.getStudentCount();
            }
            // The boolean tells the progress view whether this option is among the top ids in
            // arrId.
            viewHolder.progressView.setProgress(progress,
                    arrId.contains(list.get(position).getId() + ""), 5);
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.checkValueText.setTextColor(context
                    .getResources().getColor(R.color.text_main));
            viewHolder.checkNum.setText(list.get(position).getVotedCount() + "票");
        } else {
            // Choice mode. With nothing selected, every row gets the unchecked icon for its single
            // or multi style and the main text colour.
            if (selectedIds.size() == 0) {
                if (selectableCount == 1) {
                    viewHolder.imageView.setBackgroundResource(R.drawable.option_uncho);
                } else {
                    viewHolder.imageView.setBackgroundResource(R.drawable.multiselect_uncho);
                }

                viewHolder.checkValueText.setTextColor(context
                        .getResources().getColor(R.color.text_main));
            } else {
                // Every pass repeats the same membership test for this row's id, so the row ends
                // up checked and coloured main_color exactly when its id is in selectedIds.
                for (int i = 0; i < selectedIds.size(); i++) {
                    if (selectedIds.contains(list.get(position).getId() + "")) {
                        if (selectableCount == 1) {
                            viewHolder.imageView.setBackgroundResource(R.drawable.option_cho);
                        } else {
                            viewHolder.imageView.setBackgroundResource(R.drawable.multiselect_cho);
                        }

                        viewHolder.checkValueText.setTextColor(context
                                .getResources().getColor(R.color.main_color));

                    } else {
                        if (selectableCount == 1) {
                            viewHolder.imageView.setBackgroundResource(R.drawable.option_uncho);
                        } else {
                            viewHolder.imageView.setBackgroundResource(R.drawable.multiselect_uncho);
                        }
                        viewHolder.checkValueText.setTextColor(context
                                .getResources().getColor(R.color.text_main));
                    }
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView checkValueText, number, checkNum;
        ImageView imageView;
        VoteItemProgress progressView;
    }

    /**
     * Sorts a copy, so the adapter's list keeps its order. Options are sorted by votedCount in
     * descending order, and the string ids of the first numbers entries are returned.
     * Collections.sort is stable, so tied options keep their original order. If numbers exceeds
     * the list size, copyList.get throws IndexOutOfBoundsException.
     */
    public static ArrayList<String> getListSort(int numbers,
                                                List<VoteInfo.OptionsEntity> testArr) {
        List<VoteInfo.OptionsEntity> copyList = new ArrayList<VoteInfo.OptionsEntity>();
        copyList.addAll(testArr);
        ArrayList<String> newArr = new ArrayList<String>();
        Collections.sort(copyList, new Comparator<VoteInfo.OptionsEntity>() {
            @Override
            public int compare(final VoteInfo.OptionsEntity talent1, final VoteInfo.OptionsEntity talent2) {
                // Subtracting the first count from the second puts higher counts first.
                return talent2.getVotedCount() - talent1.getVotedCount();
            }
        });
        for (int i = 0; i < numbers; i++) {
            newArr.add(copyList.get(i).getId() + "");
        }
        return newArr;
    }

}
