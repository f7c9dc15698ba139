/*
 * Inflates title_layout through its generated binding and checks that every view field it exposes
 * is the same object that findViewById returns from the root. The check covers the left, middle
 * and right button groups with their image and text, the title text and the red point, and then
 * confirms that no binding work is left pending.
 */
package com.syrarel.umooc.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import com.syrarel.umooc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** title_layout comes from the app's resources through aapt, and the binding runtime fills each slot. */
@RunWith(RobolectricTestRunner.class)
public class TitleLayoutBindingTest {

    @Test
    public void bindsEachViewOfTheLayoutToItsField() {
        TitleLayoutBinding binding = TitleLayoutBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        View root = binding.getRoot();
        // assertSame rather than assertEquals, because each field must be the very view inside the
        // inflated tree.
        assertSame(root.findViewById(R.id.left_button_rela), binding.leftButtonRela);
        assertSame(root.findViewById(R.id.left_image), binding.leftImage);
        assertSame(root.findViewById(R.id.left_text), binding.leftText);
        assertSame(root.findViewById(R.id.title_tv), binding.titleTv);
        assertSame(root.findViewById(R.id.red_point), binding.redPoint);
        assertSame(root.findViewById(R.id.right_button_rela), binding.rightButtonRela);
        assertSame(root.findViewById(R.id.right_image), binding.rightImage);
        assertSame(root.findViewById(R.id.right_text), binding.rightText);
        assertSame(root.findViewById(R.id.middle_button_rela), binding.middleButtonRela);
        assertSame(root.findViewById(R.id.middle_image), binding.middleImage);
        assertSame(root.findViewById(R.id.middle_text), binding.middleText);
        // The message states the rule: after inflation the root carries no tag.
        assertNull("the root's marker tag is cleared once bound", root.getTag());
        // Runs any queued binding work first, so hasPendingBindings must then report false.
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
    }
}
