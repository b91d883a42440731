/*
 * Shows the names of the device's current incoming-call, alarm and notification sounds and lets
 * the user play or pause each one through its PlayButton. The names are read through
 * RingtoneManagerStanderd and trimmed for display by gainRingName. A click goes from onClick to
 * getRingtone, which picks the active button through switchPlayButton and posts a player_play,
 * player_pause or player_resume event on EventBus. It also registers the fragment as the
 * BizService player listener, whose callbacks drive the active button's progress animation.
 * mPlayButton and mIsPlaying are the shared playback state that these paths read and update.
 */
package com.bravaza.music.atls.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.base.BaseFragment;
import com.bravaza.music.atls.event.EventObject;
import com.bravaza.music.atls.event.PlayerEventData;
import com.bravaza.music.atls.listeners.OnPlayerListener;
import com.bravaza.music.atls.listeners.OnRefreshListener;
import com.bravaza.music.atls.model.RingInfo;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.model.enums.EnumRingtoneType;
import com.bravaza.music.atls.ringtone.RingtoneManagerStanderd;
import com.bravaza.music.atls.service.BizService;
import com.bravaza.music.atls.utils.StringUtil;
import com.bravaza.music.atls.view.PlayButton;
import com.hxt.lsporv.R;

import de.greenrobot.event.EventBus;

public class MyRingInfoFragment extends BaseFragment implements OnPlayerListener, OnRefreshListener<Integer, Integer, RingItem> {

    Intent intent = null;
    @Bind(R.id.tv_phone_incoming)
    TextView tvPhoneIncoming;
    @Bind(R.id.btn_incoming)
    PlayButton btnIncoming;
    @Bind(R.id.rl_incoming)
    RelativeLayout rlChangeButtonIncoming;
    @Bind(R.id.ll_change_button_incoming)
    LinearLayout llChangeButtonIncoming;
    @Bind(R.id.tv_phone_alarm)
    TextView tvPhoneAlarm;
    @Bind(R.id.btn_lock)
    PlayButton btnLock;
    @Bind(R.id.rl_clock)
    RelativeLayout rlClock;
    @Bind(R.id.ll_change_button_clock)
    LinearLayout llChangeButtonClock;
    @Bind(R.id.tv_phone_note)
    TextView tvPhoneNote;
    @Bind(R.id.btn_note)
    PlayButton btnNote;
    @Bind(R.id.rl_note)
    RelativeLayout rlNote;


    private BizService mBizService;
    /**
     * False until the first play event is posted. onStarted also sets it to true, and onStopped
     * resets it. While it is false, a click always posts player_play; otherwise the button's state
     * chooses between pause, replay and resume.
     */
    private boolean mIsPlaying;
    private RingtoneManagerStanderd mRingtoneManagerStanderd;
    private View mView;

    /**
     * Makes the same play, pause or resume choice as getRingtone, but builds the event from
     * msg.obj, so any message sent here must carry a String.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerEventData eventData = new PlayerEventData(activity, (String) msg.obj);
            // Does nothing until a click has chosen a button.
            if (mPlayButton != null) {
                mBizService = GlobalApp.getBizService();
                mBizService.setPlayerListener(MyRingInfoFragment.this);
                if (!mIsPlaying) {
                    EventBus.getDefault().post(new EventObject<>("player_play", eventData));
                    mIsPlaying = true;
                } else {
                    if (mPlayButton.isPlaying()) {
                        EventBus.getDefault().post(new EventObject<>("player_pause", eventData));
                    } else if (mPlayButton.isComplete()) {
                        EventBus.getDefault().post(new EventObject<>("player_play", eventData));
                    } else {
                        EventBus.getDefault().post(new EventObject<>("player_resume", eventData));
                    }
                }
            }
        }
    };
    /**
     * The button tied to the current playback. It stays null until a click finds an existing
     * sound, and the player callbacks animate only this button.
     */
    private PlayButton mPlayButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_user_music, container, false);
        ButterKnife.bind(this, mView);
        // initView makes all three buttons visible first; initData then hides the buttons whose
        // sound has no name.
        initView();
        initData();
        return mView;
    }

    private void initView() {
        btnIncoming.setVisibility(View.VISIBLE);
        btnLock.setVisibility(View.VISIBLE);
        btnNote.setVisibility(View.VISIBLE);
    }

    private void initData() {
        getRingtoneName();
    }


    @Override
    public void reflashUI() {
        initData();
    }

    /*
        * 获取设置的铃声名称
        */
    private void getRingtoneName() {
        mRingtoneManagerStanderd = new RingtoneManagerStanderd();
        // For each of the three sounds, a null name hides the play button. The text view is left
        // untouched in that case, so it keeps whatever it showed before.
        String CurrentRingtoneName = gainRingName(mRingtoneManagerStanderd.getCurrentRingtone(activity));
        if (CurrentRingtoneName != null) {
            tvPhoneIncoming.setText(CurrentRingtoneName);
            btnIncoming.setVisibility(View.VISIBLE);
        } else {
            btnIncoming.setVisibility(View.GONE);
        }


        String CurrentAlarmName = gainRingName(mRingtoneManagerStanderd.getCurrentAlarm(activity));
        if (CurrentAlarmName != null) {
            tvPhoneAlarm.setText(CurrentAlarmName);
            btnLock.setVisibility(View.VISIBLE);
        } else {
            btnLock.setVisibility(View.GONE);
        }

        String CurrentNotificationName = gainRingName(mRingtoneManagerStanderd.getCurrentNotifcation(activity));
        if (CurrentNotificationName != null) {
            tvPhoneNote.setText(CurrentNotificationName);
            btnNote.setVisibility(View.VISIBLE);
        } else {
            btnNote.setVisibility(View.GONE);
        }


    }


    /**
     * Returns null when ringInfo is null or its name is blank. Otherwise it cuts the name at the
     * last "-" if there is any "-", else at the last "_", else it removes ".mp3". For example,
     * "Song-Artist-01.mp3" becomes "Song-Artist", "tone_1.mp3" becomes "tone", and "beep.mp3"
     * becomes "beep".
     */
    private String gainRingName(RingInfo ringInfo) {
        String currentnaem = null;
        if (ringInfo == null) {

        } else {
            currentnaem = ringInfo.getName();
            if (StringUtil.isBlank(currentnaem)) {
                currentnaem = null;
            } else {
                // indexOf only checks that a dash exists; the cut uses lastIndexOf, so everything
                // after the final dash is dropped, the extension included.
                if (currentnaem.indexOf("-") > -1) {
                    currentnaem = currentnaem.substring(0, currentnaem.lastIndexOf("-"));
                } else if (currentnaem.indexOf("_") > -1) {
                    currentnaem = currentnaem.substring(0, currentnaem.lastIndexOf("_"));
                } else if (currentnaem.indexOf(".mp3") > -1) {
                    currentnaem = currentnaem.replace(".mp3", "");
                }
            }
        }
        return currentnaem;
    }

    @Override
    public void onRefresh(Integer type, Integer sub_type, RingItem ringItem) {

    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();

    }


    @OnClick({R.id.ll_change_button_incoming, R.id.btn_incoming,
            R.id.ll_change_button_clock, R.id.btn_lock,
            R.id.ll_change_button_note, R.id.btn_note})
    public void onClick(View view) {
        // Each row and its button map to the same sound type, so tapping either one has the same
        // effect.
        switch (view.getId()) {
            case R.id.ll_change_button_incoming://来电播放事件
            case R.id.btn_incoming:
                getRingtone(EnumRingtoneType.来电.getValue());
                break;
            case R.id.ll_change_button_clock://闹铃播放事件
            case R.id.btn_lock:
                getRingtone(EnumRingtoneType.闹铃.getValue());
                break;
            case R.id.ll_change_button_note://短信播放事件
            case R.id.btn_note:
                getRingtone(EnumRingtoneType.短信.getValue());
                break;
        }
    }

    /**
     * The cases 2, 3 and 4 read the current ringtone, alarm and notification. If the sound is
     * missing, or the type matches no case, ringInfo stays null and the method returns without
     * touching playback.
     */
    public void getRingtone(int type) {

        try {
            RingInfo ringInfo = null;
            int res = 0;
            String url = null;
            mRingtoneManagerStanderd = new RingtoneManagerStanderd();
            switch (type) {
                case 2:
                    ringInfo = mRingtoneManagerStanderd.getCurrentRingtone(activity);
                    if (ringInfo != null) {
                        // The active button is switched before any event is posted, so playback
                        // from a different button is stopped first. That stop clears mIsPlaying,
                        // and the new sound then starts with player_play.
                        switchPlayButton(btnIncoming);
                    } else {
                        return;
                    }
                    break;
                case 3:
                    ringInfo = mRingtoneManagerStanderd.getCurrentAlarm(activity);
                    if (ringInfo != null) {
                        switchPlayButton(btnLock);
                    } else {
                        return;
                    }
                    break;
                case 4:
                    ringInfo = mRingtoneManagerStanderd.getCurrentNotifcation(activity);
                    if (ringInfo != null) {
                        switchPlayButton(btnNote);
                    } else {
                        return;
                    }
                    break;

            }
            PlayerEventData eventData = null;
            if (ringInfo != null) {
                eventData = new PlayerEventData(ringInfo);
            } else if (res != 0) {
                eventData = new PlayerEventData(activity, url);
            } else {
                return;
            }

            // Worked sequence: the first click posts play; a second click while playing posts
            // pause; a third click posts resume; a click after the sound has finished posts play
            // again.
            if (mPlayButton != null) {
                mBizService = GlobalApp.getBizService();
                mBizService.setPlayerListener(this);
                if (!mIsPlaying) {
                    EventBus.getDefault().post(new EventObject<>("player_play", eventData));
                    mIsPlaying = true;
                } else {
                    if (mPlayButton.isPlaying()) {
                        EventBus.getDefault().post(new EventObject<>("player_pause", eventData));
                    } else if (mPlayButton.isComplete()) {
                        EventBus.getDefault().post(new EventObject<>("player_play", eventData));
                    } else {
                        EventBus.getDefault().post(new EventObject<>("player_resume", eventData));
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure is only printed; the click then has no further effect.
            ex.printStackTrace();
        }
    }

    private void switchPlayButton(PlayButton btn) {
        try {
            // Clicking the button that is already active changes nothing here, so the toggle logic
            // in getRingtone decides what happens.
            if (mPlayButton == null) {//未进行过播放操作
                mPlayButton = btn;
            } else {
                if (mPlayButton != btn) {//与上次播放不同，需停止之前的播放操作
                    onStopped(false);
                    mPlayButton = btn;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onStarted(int currentTime) {
        // A start time of 0 is ignored. Otherwise the animation is stopped and restarted from
        // currentTime so it does not run twice.
        if (mPlayButton != null && currentTime != 0) {
            mIsPlaying = true;
            mPlayButton.stopProAnim();
            mPlayButton.startProAnim(currentTime);
        }
    }

    @Override
    public void onPaused() {
        if (mPlayButton != null) {
            mPlayButton.stopProAnim();
        }
    }

    @Override
    public void onResumed(int currentTime) {
        if (mPlayButton != null) {
            mPlayButton.startProAnim(currentTime);
        }
    }

    @Override
    public void onStopped(boolean toNext) {
        // Also called by switchPlayButton with toNext false. It resets the icon and the animation
        // of the outgoing button and clears mIsPlaying.
        if (mPlayButton != null) {
            mIsPlaying = false;
            mPlayButton.setPlayStatusIcon(R.drawable.icon_play_start_normal);
            mPlayButton.stopProAnim();
        }
    }

}
