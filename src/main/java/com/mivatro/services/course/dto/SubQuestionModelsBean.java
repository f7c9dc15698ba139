/*
 * An empty class with no fields, constructors or methods.
 */
package com.mivatro.services.course.dto;

public class SubQuestionModelsBean {
}
