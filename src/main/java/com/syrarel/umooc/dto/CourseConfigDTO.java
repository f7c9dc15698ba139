/*
 * Serializable holder for two per-course flags, both true by default.
 */
package com.syrarel.umooc.dto;

import java.io.Serializable;

public class CourseConfigDTO implements Serializable {
    public boolean showCorrect = true;
    public boolean takeAgain = true;
}
