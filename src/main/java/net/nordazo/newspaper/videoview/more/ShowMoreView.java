/*
 * Builds the player's "more" panel in code from an AliyunShowMoreValue snapshot: a label, then a
 * horizontal radio group of four speeds, then brightness and volume seek bars that each run 0-100.
 * Each widget forwards its events to one optional listener field, which the public setters fill;
 * while a field is null its events are dropped. The panel never changes speed, brightness or
 * volume itself. It only reports the user's choices, and for speed it reports the checked radio id
 * rather than the float, so a receiver has to map ids back to SpeedValue.
 */
package net.nordazo.newspaper.videoview.more;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import net.nordazo.newspaper.R;

/**
 * The player's "more" panel: speed choice, brightness and volume bars. The speed buttons carry
 * the ids R.id.rb_speed_normal, rb_speed_onequartern, rb_speed_onehalf and rb_speed_twice.
 */
public class ShowMoreView extends LinearLayout {

    /**
     * Gets the checked button's resource id, one of the four ids set in addSpeed; the float speed
     * is not passed.
     */
    public interface OnSpeedCheckedChangedListener {
        void onSpeedChanged(RadioGroup group, int checkedId);
    }

    /**
     * Brightness bar events, passed on unchanged from SeekBar.OnSeekBarChangeListener, with
     * progress in the 0-100 range that addSeekBar sets.
     */
    public interface OnLightSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    /**
     * Volume bar events, forwarded the same way as the brightness ones, with progress 0-100.
     */
    public interface OnVoiceSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    private final RadioGroup speedGroup;
    private final SeekBar lightSeekBar;
    private final SeekBar voiceSeekBar;
    /**
     * The wrappers read these fields at each event, so a listener set or replaced after
     * construction applies from the next event on.
     */
    private OnSpeedCheckedChangedListener speedListener;
    private OnLightSeekChangeListener lightListener;
    private OnVoiceSeekChangeListener voiceListener;

    public ShowMoreView(Context context, AliyunShowMoreValue value) {
        super(context);
        setOrientation(VERTICAL);
        // 16dp of padding in pixels: at density 2.0 this gives 32px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        addLabel("倍速");
        speedGroup = new RadioGroup(context);
        speedGroup.setOrientation(RadioGroup.HORIZONTAL);
        // speedGroup must exist before addSpeed runs. A button starts checked only when its speed
        // equals value.getSpeed() exactly, so a stored 1.3f leaves no button checked.
        addSpeed(R.id.rb_speed_normal, "正常", SpeedValue.One, value.getSpeed());
        addSpeed(R.id.rb_speed_onequartern, "1.25X", SpeedValue.OneQuartern, value.getSpeed());
        addSpeed(R.id.rb_speed_onehalf, "1.5X", SpeedValue.OneHalf, value.getSpeed());
        addSpeed(R.id.rb_speed_twice, "2.0X", SpeedValue.Twice, value.getSpeed());
        // The change listener is attached after the initial check() calls, so the starting
        // selection raises no callback. speedListener is also still null during construction.
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (speedListener != null) {
                    speedListener.onSpeedChanged(group, checkedId);
                }
            }
        });
        addView(speedGroup);

        addLabel("亮度");
        // addSeekBar sets the progress before the change listener is attached below, so the
        // starting value fires no event.
        lightSeekBar = addSeekBar(value.getScreenBrightness());
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (lightListener != null) {
                    lightListener.onProgress(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (lightListener != null) {
                    lightListener.onStart(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (lightListener != null) {
                    lightListener.onStop(seekBar);
                }
            }
        });

        addLabel("音量");
        voiceSeekBar = addSeekBar(value.getVolume());
        voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (voiceListener != null) {
                    voiceListener.onProgress(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (voiceListener != null) {
                    voiceListener.onStart(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (voiceListener != null) {
                    voiceListener.onStop(seekBar);
                }
            }
        });
    }

    private void addLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        addView(label);
    }

    /**
     * The resource id set here is the checkedId the group reports later. The == comparison works
     * because the SpeedValue floats and the stored speed are the same exactly representable
     * literals, such as 1.25f.
     */
    private void addSpeed(int id, String text, SpeedValue speed, float current) {
        RadioButton button = new RadioButton(getContext());
        button.setId(id);
        button.setText(text);
        speedGroup.addView(button);
        if (speed.getValue() == current) {
            speedGroup.check(id);
        }
    }

    /**
     * Creates a full-width bar with max 100 and the given progress. SeekBar clamps any progress
     * outside 0-100. The bar is returned so the constructor can attach its listener.
     */
    private SeekBar addSeekBar(int progress) {
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        seekBar.setProgress(progress);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return seekBar;
    }

    public void setOnSpeedCheckedChangedListener(OnSpeedCheckedChangedListener listener) {
        speedListener = listener;
    }

    public void setOnLightSeekChangeListener(OnLightSeekChangeListener listener) {
        lightListener = listener;
    }

    public void setOnVoiceSeekChangeListener(OnVoiceSeekChangeListener listener) {
        voiceListener = listener;
    }
}
