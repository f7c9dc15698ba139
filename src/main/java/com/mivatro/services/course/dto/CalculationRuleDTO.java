/*
 * Holds a course's grading rules and the student's result, pairing a total with a list of weighted
 * RulesBean entries.
 */
package com.mivatro.services.course.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 课程的成绩计算规则与学生的得分（/ratingStrategy/calculateByStudent）。
 */
public class CalculationRuleDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * endTime and totalScore are kept as the strings the server sent, so any date or number
     * parsing happens in the caller.
     */
    private String endTime;
    private String totalScore;
    private List<RulesBean> rules;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }
}
