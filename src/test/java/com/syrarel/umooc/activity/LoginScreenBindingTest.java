package com.syrarel.umooc.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syrarel.umooc.R;
import com.syrarel.umooc.view.LoginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * LoginActivity sets activity_login through DataBindingUtil and DataBinderMapperImpl; its LoginView
 * inflates view_login the same way and binds it to a LoginModel both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenBindingTest {

    @Test
    public void loginFormIsBoundAndFollowsItsModel() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginView form = activity.findViewById(R.id.login_view);
        View clear = form.findViewById(R.id.clear_btn_name);
        View hide = form.findViewById(R.id.hide_btn);
        EditText name = (EditText) ((ViewGroup) clear.getParent()).getChildAt(0);
        EditText password = (EditText) ((ViewGroup) hide.getParent()).getChildAt(0);
        assertNull("binding tags are cleared once bound", name.getTag());

        // A model change reaches its field on the next rebind.
        LoginView.LoginModel model = form.getLoginModel();
        model.setLoginName("student01");
        shadowOf(getMainLooper()).idle();
        assertEquals("student01", name.getText().toString());

        // Typing goes back into the model, and with both fields filled login can be pressed.
        View login = form.findViewById(R.id.login);
        assertFalse(login.isClickable());
        password.setText("123456");
        assertEquals("123456", model.getPassword());
        assertTrue(login.isClickable());

        // The bound buttons act on the bound fields.
        hide.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        clear.performClick();
        assertEquals("", model.getLoginName());
        assertFalse(login.isClickable());
    }
}
