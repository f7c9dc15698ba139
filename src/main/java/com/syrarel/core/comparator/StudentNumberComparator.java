/*
 * Orders class members by ascending student id, and treats any pair where either id is null as
 * equal.
 */
package com.syrarel.core.comparator;

import com.syrarel.umooc.dto.ClassMemberDTO;

import java.util.Comparator;

public class StudentNumberComparator implements Comparator<ClassMemberDTO> {

	public int compare(ClassMemberDTO s1, ClassMemberDTO s2) {
		if (s1.getStudentId() != null && s2.getStudentId() != null) {
			return s1.getStudentId().compareTo(s2.getStudentId());
		} else {
			return 0;
		}
	}

}
