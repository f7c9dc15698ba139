// Stand-in for xUtils 2.6 (not served): marks the id field; column defaults to the field name.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column() default "";
}
