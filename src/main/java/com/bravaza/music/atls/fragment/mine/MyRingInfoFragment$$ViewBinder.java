/*
 * Wires the ringtone fragment's views. It stores eleven views in the target's fields and attaches
 * click listeners to six views: three play buttons and three change-button rows, each forwarding
 * to target.onClick. The ll_change_button_note row gets only a listener and no field. unbind nulls
 * the eleven fields and leaves the listeners on their views.
 */
package com.bravaza.music.atls.fragment.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hxt.lsporv.R;

public class MyRingInfoFragment$$ViewBinder<T extends MyRingInfoFragment> implements ButterKnife.ViewBinder<T> {
    
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, so each setOnClickListener call applies
        // to the view found just before it.
        View view;
        view = finder.findRequiredView(source, R.id.tv_phone_incoming, "field 'tvPhoneIncoming'");
        target.tvPhoneIncoming = finder.castView(view, R.id.tv_phone_incoming, "field 'tvPhoneIncoming'");
        view = finder.findRequiredView(source, R.id.btn_incoming, "field 'btnIncoming' and method 'onClick'");
        target.btnIncoming = finder.castView(view, R.id.btn_incoming, "field 'btnIncoming'");
        // ButterKnife's debouncing listener drops further clicks until the current one has been
        // reset, so quick double taps reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The rl_incoming view is stored in a field named rlChangeButtonIncoming and gets no
        // listener.
        view = finder.findRequiredView(source, R.id.rl_incoming, "field 'rlChangeButtonIncoming'");
        target.rlChangeButtonIncoming = finder.castView(view, R.id.rl_incoming, "field 'rlChangeButtonIncoming'");
        view = finder.findRequiredView(source, R.id.ll_change_button_incoming, "field 'llChangeButtonIncoming' and method 'onClick'");
        target.llChangeButtonIncoming = finder.castView(view, R.id.ll_change_button_incoming, "field 'llChangeButtonIncoming'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_phone_alarm, "field 'tvPhoneAlarm'");
        target.tvPhoneAlarm = finder.castView(view, R.id.tv_phone_alarm, "field 'tvPhoneAlarm'");
        view = finder.findRequiredView(source, R.id.btn_lock, "field 'btnLock' and method 'onClick'");
        target.btnLock = finder.castView(view, R.id.btn_lock, "field 'btnLock'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_clock, "field 'rlClock'");
        target.rlClock = finder.castView(view, R.id.rl_clock, "field 'rlClock'");
        view = finder.findRequiredView(source, R.id.ll_change_button_clock, "field 'llChangeButtonClock' and method 'onClick'");
        target.llChangeButtonClock = finder.castView(view, R.id.ll_change_button_clock, "field 'llChangeButtonClock'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_phone_note, "field 'tvPhoneNote'");
        target.tvPhoneNote = finder.castView(view, R.id.tv_phone_note, "field 'tvPhoneNote'");
        view = finder.findRequiredView(source, R.id.btn_note, "field 'btnNote' and method 'onClick'");
        target.btnNote = finder.castView(view, R.id.btn_note, "field 'btnNote'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_note, "field 'rlNote'");
        target.rlNote = finder.castView(view, R.id.rl_note, "field 'rlNote'");
        // Only a click listener is attached here; no field holds this row, so unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.ll_change_button_note, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }
    
    @Override
    public void unbind(T target) {
        // Only fields are cleared; the listeners set in bind stay on the views and keep a
        // reference to target.
        target.tvPhoneIncoming = null;
        target.btnIncoming = null;
        target.rlChangeButtonIncoming = null;
        target.llChangeButtonIncoming = null;
        target.tvPhoneAlarm = null;
        target.btnLock = null;
        target.rlClock = null;
        target.llChangeButtonClock = null;
        target.tvPhoneNote = null;
        target.btnNote = null;
        target.rlNote = null;
    }
}
