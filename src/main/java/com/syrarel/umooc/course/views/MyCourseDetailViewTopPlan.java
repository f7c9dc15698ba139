/*
 * Score panel shown above the course chapter list: completed-lesson and study-time texts plus a
 * donut pie chart. In default mode the chart shows the stored score as one slice against its
 * remainder to 100. In rule mode it shows one slice per weighting rule, with a colour and icon per
 * rule type, the total score in the center, an end date and an info link to the score detail
 * screen. The score field is shared state: setCourseText writes it, setDefaultCalculationRule
 * reads it and setCalculationRule overwrites it. A score set after a chart is drawn therefore
 * appears only on the next chart call.
 */
package com.syrarel.umooc.course.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatro.services.course.dto.CalculationRuleDTO;
import com.mivatro.services.course.dto.RulesBean;
import com.mivatro.uilib.charting.charts.PieChart;
import com.mivatro.uilib.charting.data.PieData;
import com.mivatro.uilib.charting.data.PieDataSet;
import com.mivatro.uilib.charting.data.PieEntry;
import com.mivatro.uilib.charting.formatter.PercentFormatter;
import com.mivatro.uilib.utils.ViewUtil;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewMyCourseDetailTopPlanBinding;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCourseDetailViewTopPlan extends RelativeLayout implements View.OnClickListener {

    private TextView courseComplete;
    private TextView courseCompleteTime;
    private TextView endDateTv;
    private TextView titleTv;
    private PieChart pieChart;
    private TextView info;
    private Context mContext;
    /**
     * Shown in the chart center. It comes from setCourseText, or from the rule's total score in
     * rule mode.
     */
    private int score;

    /**
     * Delegates to the two-argument constructor, so the child views are created here as well.
     */
    public MyCourseDetailViewTopPlan(Context context) {
        this(context, null);
    }

    public MyCourseDetailViewTopPlan(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Inflates the layout attached to this view and sets the chart up as a fixed donut: no
     * rotation, description, legend, tap highlight or translucent ring.
     */
    private void initView() {
        ViewMyCourseDetailTopPlanBinding binding = DataBindingUtil.inflate(ViewUtil.getInflater(mContext),
                                                                           R.layout.view_my_course_detail_top_plan,
                                                                           this,
                                                                           true);
        courseComplete = binding.courseLearnCompleteLessonsTextview;
        courseCompleteTime = binding.courseLearnStudyTime;
        endDateTv = binding.endDateTv;
        pieChart = binding.pieChart;
        titleTv = binding.titleTv;
        info = binding.info;

        // 设置中间空洞的大小
        pieChart.setHoleRadius(53f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setSelected(false);
        pieChart.setTransparentCircleRadius(0f);
        pieChart.setHighlightPerTapEnabled(false);
        // The info link opens the score detail screen for the rule set by setCalculationRule.
        info.setOnClickListener(this);
        pieChart.getLegend().setEnabled(false);
    }

    /**
     * The score is treated as out of 100. For example, a score of 72 gives slices of 72 and 28.
     */
    public void setDefaultCalculationRule() {
        endDateTv.setVisibility(View.GONE);
        info.setVisibility(View.GONE);
        titleTv.setText(R.string.average_score);
        List<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        float scoreValue = score;
        entries.add(new PieEntry(scoreValue));
        entries.add(new PieEntry(100 - scoreValue));
        // Colours are matched to entries by order: the first is for the score slice, the second
        // for the remainder.
        colors.add(getResources().getColor(R.color.calculation_other));
        colors.add(getResources().getColor(R.color.calculation_white));

        PieDataSet dataSet = new PieDataSet(entries, "Label");
        dataSet.setColors(colors);
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(0f);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        // The number is formatted with the minute_format resource, and generateCenterSpannableText
        // then styles the last character as a smaller unit.
        pieChart.setCenterText(generateCenterSpannableText(String.format(getResources().getString(R.string
                                                                                                          .minute_format),
                                                                         score)));
        pieChart.setData(data);
        pieChart.invalidate();
    }

    /**
     * Kept for the info click. It stays null until rule mode, and the info link is hidden until
     * then.
     */
    private CalculationRuleDTO calculationRule;

    /**
     * The rule is dereferenced without a check. MyCourseDetailView routes null or empty rules to
     * the default mode instead.
     */
    public void setCalculationRule(CalculationRuleDTO calculationRule) {
        this.calculationRule = calculationRule;
        titleTv.setText(R.string.collect_score);
        endDateTv.setVisibility(View.VISIBLE);
        info.setVisibility(View.VISIBLE);
        String endTime = calculationRule.getEndTime();
        if (StringUtil.valid(endTime)) {
            // Only the part before the first space is shown as the end date, so any time portion
            // is dropped.
            String[] split = endTime.split(" ");
            endDateTv.setText(String.format(getResources().getString(R.string.assess_end_date), split[0]));
        }
        // Replaces any score set by setCourseText, so the center shows the rule's total.
        score = Integer.valueOf(calculationRule.getTotalScore());
        pieChart.setCenterText(generateCenterSpannableText(String.format(getResources().getString(R.string
                                                                                                          .minute_format),
                                                                         score)));
        List<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> item = new ArrayList<Integer>();

        // Each slice is sized by the rule's weight and labelled with it, so a weight of 30 gives
        // value 30 and label "30%".
        for (RulesBean rule : calculationRule.getRules()) {
            int teInt = rule.getWeight();
            String teStr = rule.getWeight() + "%";
            int imageId = 0;
            // The type code picks the icon and colour, and codes 2 and 12 look the same. For an
            // unlisted code, imageId stays 0 and no colour is appended, so the colour list no
            // longer lines up with the entries.
            switch (rule.getCalculationRule()) {
                case 1:
                    imageId = R.drawable.tj_process_white;
                    item.add(getResources().getColor(R.color.calculation_process));
                    break;
                case 2:
                    imageId = R.drawable.tj_time_white;
                    item.add(getResources().getColor(R.color.calculation_time));
                    break;
                case 3:
                    imageId = R.drawable.tj_score_white;
                    item.add(getResources().getColor(R.color.calculation_score));
                    break;
                case 4:
                    imageId = R.drawable.tj_homework_white;
                    item.add(getResources().getColor(R.color.calculation_work));
                    break;
                case 5:
                    imageId = R.drawable.tj_test_white;
                    item.add(getResources().getColor(R.color.calculation_test));
                    break;
                case 6:
                    imageId = R.drawable.tj_other_white;
                    item.add(getResources().getColor(R.color.calculation_other));
                    break;
                case 12:
                    imageId = R.drawable.tj_time_white;
                    item.add(getResources().getColor(R.color.calculation_time));
                    break;

            }
            entries.add(new PieEntry(teInt, teStr, getResources().getDrawable(imageId)));
        }
        PieDataSet dataSet = new PieDataSet(entries, "Label");
        dataSet.setColors(item);
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(0f);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        data.setValueFormatter(new PercentFormatter());
        pieChart.setData(data);
        pieChart.invalidate();
    }

    public void setCourseText(String complete, int score, String time) {
        courseComplete.setText(complete);
        courseCompleteTime.setText(time);
        this.score = score;
    }

    /**
     * Builds the pie chart's center text: large number, small trailing unit character.
     */
    private SpannableString generateCenterSpannableText(String str) {
        // Example: a formatted string of "85" plus a unit character shows the digits in blue at
        // 30dp and the last character in blue at 12dp.
        SpannableString s = new SpannableString(str);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.progress_blue)),
                  0,
                  s.length() - 1,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes the size a dip value rather than pixels.
        s.setSpan(new AbsoluteSizeSpan(30, true),
                  0,
                  s.length() - 1,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.progress_blue)),
                  s.length() - 1,
                  s.length(),
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(12, true),
                  s.length() - 1,
                  s.length(),
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public void onClick(View v) {
        // Passes the rule stored by setCalculationRule. The link is visible only in rule mode,
        // when that rule is set.
        ActivityRouter.myCourseScoreInfo(mContext, calculationRule);
    }
}
