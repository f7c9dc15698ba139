/*
 * Builds a ClassLoaderCom for the given activity and forwards its outcome: a loaded list goes to
 * activity.success and a failure to activity.fail. No state is kept between calls.
 */
package com.syrarel.umooc.classes.view;

import com.syrarel.table.Classes;
import com.syrarel.umooc.classes.activity.ClassSelectActivity;
import com.syrarel.umooc.loader.ClassLoaderCom;

import java.util.ArrayList;

public class ClassSelectViewModel {

    public void requestClasses(final ClassSelectActivity activity) {
        new ClassLoaderCom(activity, new ClassLoaderCom.ClassListCallBack() {
            @Override
            public void onGetClassListSuccess(ArrayList<Classes> mClassess) {
                activity.success(mClassess);
            }

            @Override
            public void onGetClassListFail() {
                activity.fail();
            }
        });
    }

}
