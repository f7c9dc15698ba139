/*
 * Sorts class member lists in place with one of two comparators, then numbers each member's
 * position from 1 in the sorted order.
 */
package com.syrarel.core;

import com.syrarel.core.comparator.GrowthComparator;
import com.syrarel.core.comparator.StudentNumberComparator;
import com.syrarel.umooc.dto.ClassMemberDTO;

import java.util.Collections;
import java.util.List;

/**
 * 类说明：综合排序
 */
public class GrowthSortUtils {

    /**
     * 排序
     *
     * @param classMemberList 班级成员列表
     */
    public static void sortByGrowth(List<ClassMemberDTO> classMemberList) {
        // A null list is ignored; an empty list sorts to nothing and sets no positions.
        if (classMemberList == null) {
            return;
        }
        // Positions are consecutive even for tied members; three members get 1, 2 and 3.
        int position = 1;
        Collections.sort(classMemberList, new GrowthComparator());
        for (ClassMemberDTO classMemberDTO : classMemberList) {
            classMemberDTO.setPosition(position);
            position++;
        }
    }

    public static void sortByStudentId(List<ClassMemberDTO> classMemberList) {
        if (classMemberList == null) {
            return;
        }
        // Same numbering as sortByGrowth, but ordered by the student number comparator.
        int position = 1;
        Collections.sort(classMemberList, new StudentNumberComparator());
        for (ClassMemberDTO classMemberDTO : classMemberList) {
            classMemberDTO.setPosition(position);
            position++;
        }
    }
}
