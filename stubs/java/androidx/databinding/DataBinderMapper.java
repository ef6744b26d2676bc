/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry here serves:
 * maps a module's layouts to their bindings and its BR ids to names; collectDependencies() lists
 * the mappers of the modules it depends on.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /** The binding of the layout inflated as view, or null when the layout is not this module's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The same for a layout whose root is a merge, inflated as several views. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The layout id of a root view tag such as "layout/activity_web_0", or 0. */
    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
