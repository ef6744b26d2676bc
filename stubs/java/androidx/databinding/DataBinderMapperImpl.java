/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry here serves:
 * the runtime's entry mapper: the app's own mapper (com.example.jiayouzhan.DataBinderMapperImpl)
 * and, through its collectDependencies(), those of the modules and libraries it uses.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.example.jiayouzhan.DataBinderMapperImpl());
    }
}
