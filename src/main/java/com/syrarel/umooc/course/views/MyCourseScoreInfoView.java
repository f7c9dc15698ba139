/*
 * Shows a CalculationRuleDTO in two parts. Both constructors run setup, which inflates the layout
 * and installs a RuleAdapter before setData can be called. setData writes the total score and end
 * date into the header, replaces mRules and notifies the adapter. The adapter reads mRules of this
 * view directly, so the list always shows whichever list setData stored last. getView maps each
 * rule's calculation code to an icon, color, title and description.
 */
package com.syrarel.umooc.course.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.mivatro.services.course.dto.CalculationRuleDTO;
import com.mivatro.services.course.dto.RulesBean;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewMyCourseScoreInfoBinding;
import com.syrarel.umooc.databinding.ViewMyCourseScoreInfoItemBinding;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩详情: the total score and end date on top, then one row per grading rule with its share of
 * the total.
 */
public class MyCourseScoreInfoView extends RelativeLayout {

    private ViewMyCourseScoreInfoBinding mBinding;
    /**
     * Starts empty, so the adapter reports 0 rows before setData; setData replaces the reference
     * rather than copying into it.
     */
    private List<RulesBean> mRules = new ArrayList<>();

    public MyCourseScoreInfoView(Context context) {
        super(context);
        setup();
    }

    public MyCourseScoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_my_course_score_info, this, true);
        mBinding.listView.setAdapter(new RuleAdapter());
    }

    public void setData(CalculationRuleDTO rule) {
        // A null rule leaves every field showing its previous content.
        if (rule == null) {
            return;
        }
        // The total score fills the minute_format string resource.
        mBinding.score.setText(String.format(getResources().getString(R.string.minute_format),
                Integer.valueOf(rule.getTotalScore())));
        String endTime = rule.getEndTime();
        if (StringUtil.valid(endTime)) {
            // Only the text before the first space is shown, so "day time" gives "day"; an invalid
            // end time leaves remindTv unchanged.
            mBinding.remindTv.setText(String.format(getResources().getString(R.string.assess_end_date), endTime.split(" ")[0]));
        }
        // A null rule list becomes an empty list, so getCount and getItem never see null.
        mRules = rule.getRules() == null ? new ArrayList<RulesBean>() : rule.getRules();
        ((BaseAdapter) mBinding.listView.getAdapter()).notifyDataSetChanged();
    }

    private class RuleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRules.size();
        }

        @Override
        public Object getItem(int position) {
            return mRules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewMyCourseScoreInfoItemBinding item;
            // A new row is inflated unattached, since the ListView adds it itself. Its binding is
            // kept in the row's tag under R.id.list_view, so a recycled row reuses it instead of
            // inflating again.
            if (convertView == null) {
                item = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_my_course_score_info_item, parent, false);
                convertView = item.getRoot();
                convertView.setTag(R.id.list_view, item);
            } else {
                item = (ViewMyCourseScoreInfoItemBinding) convertView.getTag(R.id.list_view);
            }
            RulesBean rule = mRules.get(position);
            int image;
            int color;
            String title;
            String info;
            // Codes 2 and 12 share the time row; any code other than 1 to 5 or 12 falls to 其他.
            switch (rule.getCalculationRule()) {
                case 1:
                    image = R.drawable.tj_process_white;
                    color = R.color.calculation_process;
                    title = "学习进度";
                    info = "按完成的课程进度计分";
                    break;
                case 2:
                case 12:
                    image = R.drawable.tj_time_white;
                    color = R.color.calculation_time;
                    title = "学习时长";
                    info = "按累计的学习时长计分";
                    break;
                case 3:
                    image = R.drawable.tj_score_white;
                    color = R.color.calculation_score;
                    title = "练习成绩";
                    info = "按课程练习的得分计分";
                    break;
                case 4:
                    image = R.drawable.tj_homework_white;
                    color = R.color.calculation_work;
                    title = "作业成绩";
                    info = "按老师批改的作业成绩计分";
                    break;
                case 5:
                    image = R.drawable.tj_test_white;
                    color = R.color.calculation_test;
                    title = "测验成绩";
                    info = "按课堂测验的成绩计分";
                    break;
                default:
                    image = R.drawable.tj_other_white;
                    color = R.color.calculation_other;
                    title = "其他";
                    info = "由老师评定";
                    break;
            }
            item.img.setImageResource(image);
            item.img.setBackgroundResource(color);
            item.title.setText(title);
            // The weight gets a percent sign appended, so 30 shows "30%".
            item.score.setText(rule.getWeight() + "%");
            item.text.setText("占综合成绩的比例");
            item.textInfo.setText(info);
            return convertView;
        }
    }
}
