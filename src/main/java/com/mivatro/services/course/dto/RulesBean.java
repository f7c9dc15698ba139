/*
 * Plain holder for one entry in CalculationRuleDTO's rule list. It has no logic, so the rule code
 * values are interpreted by whatever reads them.
 */
package com.mivatro.services.course.dto;

import java.io.Serializable;

/**
 * 一条计分规则：规则代码 calculationRule 与占总分的百分比 weight。
 */
public class RulesBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int calculationRule;
    /**
     * Example: a weight of 30 means this rule makes up 30 of every 100 points of the total.
     */
    private int weight;

    public int getCalculationRule() {
        return calculationRule;
    }

    public void setCalculationRule(int calculationRule) {
        this.calculationRule = calculationRule;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
