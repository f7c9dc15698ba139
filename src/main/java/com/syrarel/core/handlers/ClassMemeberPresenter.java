/*
 * Click handler for a class member entry; its body is empty, so calling it does nothing.
 */
package com.syrarel.core.handlers;

import android.content.Context;

import com.syrarel.umooc.dto.ClassMemberDTO;

public class ClassMemeberPresenter {

    public void itemClicked(Context context, ClassMemberDTO classMemberDTO){

    }
}
