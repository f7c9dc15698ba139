/*
 * Orders class members by growth, highest first, and breaks ties by ascending student id. A tie
 * where either id is null counts as equal. For example, growth 5 against 3 gives 3 - 5 = -2, so
 * the member with 5 comes first.
 */
package com.syrarel.core.comparator;

import com.syrarel.umooc.dto.ClassMemberDTO;

import java.util.Comparator;

public class GrowthComparator implements Comparator<ClassMemberDTO> {

	public int compare(ClassMemberDTO s1, ClassMemberDTO s2) {
		if (s1.getGrowth() == s2.getGrowth()) {
			if (s1.getStudentId() != null && s2.getStudentId() != null) {
				return s1.getStudentId().compareTo(s2.getStudentId());
			} else {
				return 0;
			}
		}
		return s2.getGrowth() - s1.getGrowth();
	}
}
