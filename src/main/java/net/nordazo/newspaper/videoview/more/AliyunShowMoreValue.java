/*
 * Plain holder read by ShowMoreView's constructor: speed picks the checked speed button only when
 * it equals a SpeedValue value exactly, while brightness and volume become the bars' starting
 * progress. The setters do no clamping.
 */
package net.nordazo.newspaper.videoview.more;

/**
 * The values the "more" panel opens with: speed, volume (0-100) and screen brightness (0-100).
 */
public class AliyunShowMoreValue {

    private float speed = 1.0f;
    private int volume;
    private int screenBrightness;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getScreenBrightness() {
        return screenBrightness;
    }

    public void setScreenBrightness(int screenBrightness) {
        this.screenBrightness = screenBrightness;
    }
}
