package com.syrarel.umooc.util;

import java.util.Collections;
import java.util.List;

public class SortAB {

    /** Sorts the chosen option letters in alphabet order, ["C", "A"] gives ["A", "C"]. */
    public static List<String> SortAb(List<String> letters) {
        Collections.sort(letters);
        return letters;
    }
}
