/*
 * Stand-in for bindingcollectionadapter2-viewpager2 (me.tatarka.bindingcollectionadapter2), which is not
 * served here at 4.0.0: its data-binding mapper. The module has no layouts of its own, so this
 * mapper maps nothing, as the base adapters' mapper it extends.
 */
package me.tatarka.bindingcollectionadapter2.viewpager2;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
