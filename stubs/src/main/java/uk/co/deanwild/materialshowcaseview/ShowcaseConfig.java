// Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseConfig (the library is not served by any registry).
package uk.co.deanwild.materialshowcaseview;

/**
 * Settings that a {@link MaterialShowcaseSequence} gives to each of its steps.
 */
public class ShowcaseConfig {

    /**
     * In this stub only a delay is kept, while the library's ShowcaseConfig also holds colours, a
     * shape and a fade duration.
     */
    private long delay = 0;

    public long getDelay() {
        return delay;
    }

    /**
     * Milliseconds to wait before a step is shown.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }
}
