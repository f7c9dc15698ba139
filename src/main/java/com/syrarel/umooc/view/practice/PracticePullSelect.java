/*
 * Renders a drop-down fill-in question as one TextView. Each run of five or more underscores in
 * the stem becomes a numbered marker followed by option text, and each of those pieces is a
 * colored clickable span. Tapping a span opens a popup that lists the options of that blank's
 * child question. In practice mode, picking an option writes its letter into answerList at the
 * blank's index and rebuilds the whole text through addFillView. In check mode, set by the
 * constructor or by showAnswer, a wrong choice is struck through, the correct option is shown in
 * green, and the popup shows both answers and the analysis instead of accepting picks. emptyList
 * carries the character ranges from addFillView to addspannable.
 */
package com.syrarel.umooc.view.practice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.model.Question;
import com.syrarel.umooc.model.QuestionItem;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.view.ListViewInScrollView;
import com.syrarel.umooc.view.listview.CommonAdapter;
import com.syrarel.umooc.view.listview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PracticePullSelect extends LinearLayout {
    /**
     * Question number printed before the stem as "n."; only the list-driven constructor sets it.
     */
    private int mIndex;
    private boolean mCheckAnswer = false;
    private Context mContext;
    private Question mQuestion;
    private StringBuffer content;
    private PopupWindow popupWindow;
    private TextView textView;
    private String question;
    private View view;
    private RelativeLayout contentRela;
    private boolean isReset = false;
    private boolean isChecked = false;
    private int CourseType;
    /**
     * One entry per blank, in blank order, holding the chosen option letters such as "B"; an empty
     * entry means the blank is unanswered.
     */
    private ArrayList<String> answerList = new ArrayList<>();
    /**
     * One map per blank, rebuilt by addFillView. Each map holds "start|end" character ranges into
     * content under the KEY_ names and the blank's zero-based index under KEY_POSITION.
     */
    private ArrayList<HashMap<String, String>> emptyList = new ArrayList<HashMap<String, String>>();
    /**
     * These key values are also the case labels in add's switch, so the two must change together.
     */
    private String KEY_NUMBER = "number";
    private String KEY_MYANSWER = "myanswer";
    private String KEY_RIGHTANSWER = "rightanswer";
    private String KEY_POSITION = "positon";
    /**
     * When false, check mode leaves out the correct-option text after each blank.
     */
    public boolean showRightAnswer = true;

    /**
     * The letter at index x names the item at index x of a child question's item list, so a letter
     * maps to an option by its position in this array.
     */
    public static final String[] optionNumberCharacters = {"A", "B", "C",
            "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public PracticePullSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PracticePullSelect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //答题
    public PracticePullSelect(Context context, boolean isCheckAnswer, Question question, int courseType, String answer) {
        // The single answer becomes entry 0 for the first blank; later blanks receive "" entries
        // appended by addFillView.
        super(context);
        mCheckAnswer = isCheckAnswer;
        mContext = context;
        mQuestion = question;
        CourseType = courseType;
        answerList.add(answer);
        addFillView();
    }

    //答案列表联动下拉框
    public PracticePullSelect(Context context, boolean isCheckAnswer, Question question, int courseType, ArrayList<String> answerData, int index,
                              boolean isShow) {
        super(context);
        mCheckAnswer = isCheckAnswer;
        mContext = context;
        mQuestion = question;
        CourseType = courseType;
        // The caller's list object is kept rather than copied, so letters picked in the popup are
        // written straight into answerData.
        answerList = answerData;
        mIndex = index;
        isReset = true;
        showRightAnswer = isShow;
        addFillView();
    }


    public void addFillView() {
        emptyList.clear();
        String reg_charset = "\\_{5,}";
        // Shortest run of underscores that forms a blank. The whole run is removed for each blank.
        int underLineLength = 5;
        //空格匹配类
        Pattern p = Pattern.compile(reg_charset);
        String desc = mQuestion.getDesc();
        // The number prefix is added and the HTML is then stripped, so blanks are searched for in
        // the plain text that is displayed.
        question = String.format("%d.%s", mIndex, desc);
        question = Html.fromHtml(question).toString();
        textView = new TextView(mContext);
        LayoutParams questionTextViewlayoutParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        questionTextViewlayoutParam.setMargins(DipPxUtils.dip2px(mContext, 10), DipPxUtils.dip2px(mContext, 8), DipPxUtils.dip2px(mContext, 10), 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setLineSpacing(DipPxUtils.dip2px(mContext, 4), 1f);
        textView.setTextColor(getResources().getColor(R.color.text_main));
        textView.setLayoutParams(questionTextViewlayoutParam);

        // content accumulates the displayed text. Every range stored below is an offset into
        // content, taken just before its piece is appended.
        content = new StringBuffer();
        Matcher m = p.matcher(question);
        int i = 0;
        // After each blank, the consumed prefix is cut from question and a new matcher is built.
        // For example, with mIndex 1 and the stem "Capital of France is ______.", the match starts
        // at 23, content becomes "1.Capital of France is ", and the marker " [1] " is stored as
        // "23|28".
        while (m.find()) {
            //保存题干与填空位置
            HashMap<String, String> map = new HashMap<>();
            int start = m.start();
            String subString = question.substring(0, start);
            String myAnswer;
            String rightAnswer;
            content.append(subString);
            String num = " [" + (i + 1) + "] ";
            map.put(KEY_NUMBER, content.length() + "|"
                    + (content.length() + num.length()));
            content.append(num);
            if (mCheckAnswer) {
                //设置正确答案
                rightAnswer = mQuestion.getChildQuestions().get(i)
                        .getRightAnswer() + "";
                if (!StringUtil.valid(rightAnswer))
                    rightAnswer = "";
                // 设置我的答案
                if (StringUtil.valid(answerList.get(i))) {
                    myAnswer = answerList.get(i) + "";
                } else {
                    myAnswer = ResourceUtils.getString(R.string.text_unanswer);
                }
                // The raw stored letters are compared with the raw right answer. Only a mismatch
                // adds a struck-through segment for the learner's choice; a match shows just the
                // correct option.
                if (!answerList.get(i).equals(rightAnswer)) {
                    //选项不正确
                    for (int x = 0; x < optionNumberCharacters.length; x++) {
                        if (rightAnswer.contains(optionNumberCharacters[x])) {
                            rightAnswer = mQuestion.getChildQuestions().get(i).getItems().get(x).getItemText() + " ";
                            break;
                        }
                    }
                    for (int x = 0; x < optionNumberCharacters.length; x++) {
                        if (myAnswer.contains(optionNumberCharacters[x])) {
                            myAnswer = " " + mQuestion.getChildQuestions().get(i).getItems().get(x).getItemText() + " ";
                            break;
                        }
                    }
                    myAnswer = Html.fromHtml(myAnswer).toString();
                    // Padding spaces, where present, are left out. " Paris " appended at 9 is
                    // stored as "10|15". Text without padding is covered whole.
                    int lead = myAnswer.startsWith(" ") ? 1 : 0;
                    int trail = myAnswer.endsWith(" ") ? 1 : 0;
                    map.put(KEY_MYANSWER, (content.length() + lead) + "|"
                            + (content.length() + myAnswer.length() - trail));
                    content.append(myAnswer);
                    if (showRightAnswer) {
                        // The correct option's range includes its trailing space, unlike the
                        // learner's padded range above.
                        rightAnswer = Html.fromHtml(rightAnswer).toString();
                        map.put(KEY_RIGHTANSWER, (content.length() + "|"
                                + (content.length() + rightAnswer.length())));
                        content.append(rightAnswer);
                    }
                } else {
                    //选项正确
                    for (int x = 0; x < optionNumberCharacters.length; x++) {
                        if (rightAnswer.contains(optionNumberCharacters[x])) {
                            rightAnswer = mQuestion.getChildQuestions().get(i).getItems().get(x).getItemText() + " ";
                            break;
                        }
                    }
                    if (showRightAnswer) {
                        rightAnswer = Html.fromHtml(rightAnswer).toString();
                        map.put(KEY_RIGHTANSWER, content.length() + "|"
                                + (content.length() + rightAnswer.length()));
                        content.append(rightAnswer);
                    }
                }
            } else {
                myAnswer = null;
                // A blank that already has an entry in answerList shows its choice. Otherwise it
                // shows the prompt and "" is appended to answerList.
                if (i < answerList.size()) {
                    if (StringUtil.valid(answerList.get(i))) {
                        for (int x = 0; x < optionNumberCharacters.length; x++) {
                            if (answerList.get(i).contains(optionNumberCharacters[x])) {
                                myAnswer = mQuestion.getChildQuestions().get(i).getItems().get(x).getItemText() + " ";
                                break;
                            }
                        }
                    } else {
                        myAnswer = ResourceUtils.getString(R.string.text_click_choose_answer);
                    }
                } else {
                    myAnswer = ResourceUtils.getString(R.string.text_click_choose_answer);
                    // Growing the list here keeps answerList.get(positionS) in showPopupWindow and
                    // in the popup's item click within bounds for every blank.
                    answerList.add("");
                }
                myAnswer = Html.fromHtml(myAnswer).toString();
                map.put(KEY_MYANSWER, content.length() + "|"
                        + (content.length() + myAnswer.length()));
                content.append(myAnswer);
            }
            // Stored as text because the map holds only strings; addspannable parses it back into
            // an int.
            map.put(KEY_POSITION, i + "");
            emptyList.add(map);
            question = question.substring(m.end(),
                    question.length());

            m = p.matcher(question);
            i++;
        }
        // The text after the last blank, or the whole stem when it has no blank.
        content.append(question);
        addspannable();
        addView(textView);
    }

    private void addspannable() {
        // Each stored range becomes spans on a builder made from content; right-answer ranges are
        // styled only in check mode.
        SpannableStringBuilder ss = new SpannableStringBuilder(
                content.toString());
        for (int i = 0; i < emptyList.size(); i++) {
            HashMap<String, String> map = emptyList.get(i);
            final int positon = Integer.parseInt(map.get(KEY_POSITION));
            String num = map.get(KEY_NUMBER);
            if (num != null) {
                // The pipe is escaped because split takes a regular expression.
                String[] splitA = num.split("\\|");
                add(ss, Integer.parseInt(splitA[0]),
                        Integer.parseInt(splitA[1]), KEY_NUMBER, positon);
            }

            String my = map.get(KEY_MYANSWER);
            if (my != null) {
                String[] splitB = my.split("\\|");
                add(ss, Integer.parseInt(splitB[0]),
                        Integer.parseInt(splitB[1]), KEY_MYANSWER, positon);
            }
            if (mCheckAnswer) {
                String right = map.get(KEY_RIGHTANSWER);
                if (right != null) {
                    String[] splitC = right.split("\\|");
                    add(ss, Integer.parseInt(splitC[0]),
                            Integer.parseInt(splitC[1]), KEY_RIGHTANSWER,
                            positon);
                }
            }
        }
        textView.setText(ss);
    }

    private void add(SpannableStringBuilder ss, final int start, final int end,
                     String type, final int positon) {
        // The color depends on the segment: text_secon for markers, main_color with a
        // strikethrough for a choice in check mode, secondary for a choice in practice mode, and
        // green for the correct option.
        int color = 0;
        switch (type) {
            case "number":
                color = getResources().getColor(R.color.text_secon);
                break;
            case "myanswer":
                if (mCheckAnswer){
                    color = getResources().getColor(R.color.main_color);
                    ss.setSpan(new StrikethroughSpan(), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    color = getResources().getColor(R.color.secondary);
                }
                break;
            case "rightanswer":
                color = getResources().getColor(R.color.green);
                break;
            default:
                break;
        }
        final int finalColor = color;
        // Every segment of a blank, including its marker, opens that blank's popup. positon is
        // zero-based, while showPopupWindow expects the one-based tag.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPopupWindow(positon + 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(finalColor);
                // Removes the underline that ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(ss);
        // LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight
        // hides the selection color shown on a tap.
        textView.setHighlightColor(getResources().getColor(
                android.R.color.transparent));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @SuppressWarnings("deprecation")
    public void showPopupWindow(int positionTag) {
        // Converts back to the zero-based blank index used for childQuestions and answerList.
        final int positionS = positionTag - 1;
        final Question childQuestion = mQuestion.getChildQuestions().get(positionS);
        view = LayoutInflater.from(mContext).inflate(R.layout.practice_pull_select, null);
        int screenHeight = MetrisUtil.screenHeightInPixels(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams
                .addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.setMargins(0, screenHeight * 3 / 10, 0, 0);
        contentRela = (RelativeLayout) view
                .findViewById(R.id.pull_options_rela);
        // The popup is as wide as course_learn_activity_layout, so mContext must be an Activity
        // whose content holds that view. That view must also already be laid out, or getWidth
        // returns zero.
        popupWindow = new PopupWindow(
                view,
                ((Activity) mContext).findViewById(R.id.course_learn_activity_layout).getWidth(),
                LayoutParams.WRAP_CONTENT);
        // Any key event on the focused content dismisses the popup; returning false leaves the
        // event to other handlers.
        contentRela.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                popupWindow.dismiss();
                popupWindow = null;
                return false;
            }
        });
        TextView title = (TextView) view.findViewById(R.id.big_title_text);
        LinearLayout analysisLinear = (LinearLayout) view.findViewById(R.id.options_every_analysis);
        TextView correct_answer = (TextView) view
                .findViewById(R.id.test_correct_answer);
        TextView my_answer = (TextView) view
                .findViewById(R.id.test_submit_answer);
        TextView analysis = (TextView) view
                .findViewById(R.id.test_answer_Analysis);
        String my;
        // Missing values fall back to empty strings for the check-mode labels below.
        if (StringUtil.valid(answerList.get(positionS)))
            my = answerList.get(positionS);
        else
            my = "";
        String right;
        if (StringUtil.valid(childQuestion.getRightAnswer()))
            right = childQuestion.getRightAnswer();
        else
            right = "";
        String analy;
        if (StringUtil.valid(childQuestion.getAnswerJiex()))
            analy = childQuestion.getAnswerJiex();
        else
            analy = "";
        title.setText("[" + positionTag + "]");
        // 每道题选项
        final ListViewInScrollView listView = (ListViewInScrollView) view
                .findViewById(R.id.options_list);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(new CommonAdapter<QuestionItem>(mContext, R.layout.pracitce_pull_options_list_item, childQuestion.getItems()) {
            @Override
            protected void convert(ViewHolder viewHolder, final QuestionItem question, final int position) {
                final QuestionItem item = getItem(position);
                String checkValue = item.getItemText();
                final TextView checkValueText = (TextView) viewHolder.getView(R.id.checkValueText);
                checkValue = StringUtil.valid(checkValue) ? checkValue : "";
                checkValueText.setText(Html.fromHtml(checkValue));
                TextView letterTextView = (TextView) viewHolder.getView(R.id.checkText);
                letterTextView.setBackgroundResource(R.drawable.class_test_list_state_outofdate);
                letterTextView.setTextColor(getResources().getColor(R.color.text_main));
                // option letter: A, B, C ...
                letterTextView.setText("" + (char) (position + 65));
                // Check mode first marks the letters of the learner's answer as wrong and then the
                // letters of the right answer as correct, so a letter found in both ends up with
                // the correct style.
                if (mCheckAnswer) {
                    //答案解析状态下
                    if (answerList != null && answerList.get(positionS).contains("" + (char) (position + 65))) {
                        letterTextView.setBackgroundResource(R.drawable.class_test_list_state_bad);
                        letterTextView.setTextColor(getResources().getColor(R.color.main_color));
                    }
                    if (childQuestion.getRightAnswer() != null && childQuestion.getRightAnswer().contains("" + (char) (position + 65))) {
                        letterTextView.setBackgroundResource(R.drawable.class_test_list_state_good);
                        letterTextView.setTextColor(getResources().getColor(R.color.green));
                    }
                } else {
                    //练习状态
                    if (answerList != null && answerList.get(positionS).contains("" + (char) (position + 65))) {
                        letterTextView.setBackgroundResource(R.drawable.class_test_list_state_blue);
                        letterTextView.setTextColor(getResources().getColor(R.color.secondary));
                    }
                }
            }
        });
        // Check mode shows the answers and analysis and attaches no item click listener, so
        // choices cannot change; only practice mode accepts a pick.
        if (mCheckAnswer) {
            analysisLinear.setVisibility(View.VISIBLE);
            correct_answer.setText(ResourceUtils.getString(R.string.practice_correct_answer) + right);
            my_answer.setText(ResourceUtils.getString(R.string.practice_user_answer) + my);
            analysis.setText(analy);
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // Stores the letter, then rebuilds the whole stem so every blank shows its
                    // choice from answerList.
                    answerList.set(positionS, "" + (char) (position + 65));
                    isChecked = true;
                    // removeAllViews drops the old TextView before addFillView adds a new one;
                    // without it, the stem would appear twice.
                    removeAllViews();
                    addFillView();
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
        }
        // Focusable lets the popup receive key events, and a non-null background is what lets
        // outside touches dismiss it on older Android versions.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        contentRela.setFocusable(true);
        contentRela.setFocusableInTouchMode(true);
        popupWindow
                .setAnimationStyle(R.style.classtest_popwindow_style);
        // Anchored at the bottom, horizontally centered, over the course learn layout.
        popupWindow.showAtLocation(
                (View) ((Activity) mContext).findViewById(R.id.course_learn_activity_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 显示答案
     */
    public ArrayList<String> showAnswer() {
        // Setting mCheckAnswer before the rebuild makes addFillView compare each answer with the
        // right one. The returned list is the live answerList, not a copy.
        mCheckAnswer = true;
        emptyList.clear();
        removeAllViews();
        addFillView();
        return answerList;
    }

    /**
     * 隐藏答案
     */

    public void hideAnswer() {

    }



}
