/*
 * Holds a unit's id, name, hide flag and a state string tested by the is* methods, plus a lazily
 * built PlanDate with start and end values and a phase string.
 */
package com.syrarel.umooc.model.plan;

import java.io.Serializable;

public class UnitPlan implements Serializable {
    private PlanDate planDate;

    public int unitID;
    public String unitName;
    public String state;

    public boolean isHide;

    /**
     * Builds the PlanDate on the first call and returns that same instance afterwards; a null
     * state or phase makes every is* check return false.
     */
    public PlanDate newPlanDate() {
        if (planDate == null) {
            planDate = new PlanDate();
        }
        return planDate;
    }

    public boolean isNormal() {
        return "normal".equals(state);
    }

    public boolean isLocked() {
        return "locked".equals(state);
    }

    public boolean isPlanned() {
        return "planned".equals(state);
    }

    public class PlanDate implements Serializable{
        public long endDate;

        public long startDate;

        public String phase;

        public boolean isBefore() {
            return "before".equals(phase);
        }

        public boolean isIn() {
            return "in".equals(phase);
        }

        public boolean isAfter() {
            return "after".equals(phase);
        }
    }

}
