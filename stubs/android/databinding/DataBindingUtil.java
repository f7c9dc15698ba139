// Stand-in for the data-binding runtime (com.android.databinding:library is not served): inflates
// a layout and hands the view to the project's own android.databinding.DataBinderMapperImpl, which
// builds its binding class. The mapper is loaded by name, as the real runtime loads its mappers.
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class DataBindingUtil {
    private static DataBindingComponent sDefaultComponent = null;
    private static Object sMapper;
    private static Method sGetDataBinder;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static void setDefaultComponent(DataBindingComponent bindingComponent) {
        sDefaultComponent = bindingComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentView(activity, layoutId, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
            DataBindingComponent bindingComponent) {
        activity.setContentView(layoutId);
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedViews(bindingComponent, contentView, 0, layoutId);
    }

    /** One view added binds as that view; several (a merge layout) bind to nothing, as the mapper does. */
    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component, ViewGroup parent,
            int startChildren, int layoutId) {
        int endChildren = parent.getChildCount();
        return endChildren - startChildren == 1 ? bind(component, parent.getChildAt(endChildren - 1), layoutId) : null;
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T extends ViewDataBinding> T bind(DataBindingComponent component, View root,
            int layoutId) {
        try {
            // The mapper is found by name and created on the first bind, then kept for later
            // calls; the real runtime creates its DataBinderMapperImpl directly when the class
            // loads.
            if (sMapper == null) {
                Class<?> type = Class.forName("android.databinding.DataBinderMapperImpl");
                sGetDataBinder = type.getMethod("getDataBinder", DataBindingComponent.class, View.class, int.class);
                sMapper = type.getDeclaredConstructor().newInstance();
            }
            return (T) sGetDataBinder.invoke(sMapper, component, root, layoutId);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("DataBinderMapperImpl is not in the build", e);
        }
    }
}
