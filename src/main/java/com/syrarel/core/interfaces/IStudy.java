/*
 * Supplies a study record and a course configuration to whoever holds an implementer.
 */
package com.syrarel.core.interfaces;

import com.syrarel.umooc.dto.CourseConfigDTO;
import com.syrarel.umooc.record.table.StudyRecord;

public interface IStudy {
  public StudyRecord studyRecord();
  public CourseConfigDTO courseConfig();
}
