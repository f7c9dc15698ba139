/*
 * Feeds a class list to a ClassesListView, drawing rows either as plain class items or as entries
 * of a class-picking popup. The data lives on the list view: each getCount copies its mClassess
 * reference into classList and flags the first class of each year for a header, and getView reads
 * that captured list.
 */
package com.syrarel.umooc.classes.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrarel.table.Classes;
import com.syrarel.umooc.classes.view.ClassListItemView;
import com.syrarel.umooc.classes.view.ClassSelectPopItemView;
import com.syrarel.umooc.classes.view.ClassesListView;

import java.util.ArrayList;

/**
 * 班级列表adapter.
 */
public class ClassesListViewAdapter extends BaseAdapter {

    private ClassesListView mClassesListView;
    private int type;
    /**
     * Class ID to mark as checked in popup rows; 0 until setCurrentClass is called.
     */
    private int currentClassId;

    private ArrayList<Classes> classList = new ArrayList<Classes>();

    public ClassesListViewAdapter(ClassesListView classesListView){
        mClassesListView = classesListView;
    }

    public void setType(int currentType){
        type = currentType;
    }

    public void setCurrentClass(int id){
        currentClassId = id;
    }

    @Override
    public int getCount() {
        // When the list view has no data yet, the previous list is kept, which starts empty, so
        // the count is 0.
        if(mClassesListView.mClassess != null){
            classList = mClassesListView.mClassess;
            ArrayList<String> list = new ArrayList<>();
            for (Classes classes:classList){
                if(!list.contains(classes.getYear())) {
                    classes.setShowYear(true);
                    list.add(classes.getYear());
                }
            }
        }
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Classes object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Type 0 draws normal rows; any other value draws popup rows.
        if(type == 0){
            ClassListItemView classListItemView;
            if(convertView == null){
                classListItemView = new ClassListItemView(mClassesListView.mContext);
            }else{
                classListItemView = (ClassListItemView)convertView;
            }
            classListItemView.setClasses(classList.get(position));
            return classListItemView;
        }else{
            //popwindow中的班级list
            ClassSelectPopItemView classSelectPopItemView ;
            if(convertView == null){
                classSelectPopItemView = new ClassSelectPopItemView(mClassesListView.mContext);
            }else{
                classSelectPopItemView = (ClassSelectPopItemView)convertView;
            }
            Classes classes = classList.get(position);
            classSelectPopItemView.setClasses(classes);
            // Example: with three classes, the row at position 2 is marked last, and only a row
            // whose ID equals currentClassId shows as checked.
            classSelectPopItemView.checked(classes.getClassID() == currentClassId);
            classSelectPopItemView.isLast(position == (classList.size() - 1));
            return classSelectPopItemView;
        }

    }
}
