/*
 * Binds the lv_list view from the given source into the fragment's listview field on bind, and
 * clears that field again on unbind.
 */
package com.bravaza.music.atls.fragment.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.hxt.lsporv.R;

public class DownloadHisFragment$$ViewBinder<T extends DownloadHisFragment> implements ButterKnife.ViewBinder<T> {
    
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string only names the field in the error that findRequiredView raises
        // when the layout has no lv_list.
        view = finder.findRequiredView(source, R.id.lv_list, "field 'listview'");
        target.listview = finder.castView(view, R.id.lv_list, "field 'listview'");
    }
    
    @Override
    public void unbind(T target) {
        target.listview = null;
    }
}
