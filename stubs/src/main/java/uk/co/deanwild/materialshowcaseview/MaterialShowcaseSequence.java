// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence (the library is not served by any registry).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows its steps one after another: each step appears once the previous one has been dismissed.
 */
public class MaterialShowcaseSequence implements IShowcaseListener {

    private final Activity activity;
    private final Queue<MaterialShowcaseView> steps = new LinkedList<>();
    private ShowcaseConfig config;

    /**
     * Unlike the library's MaterialShowcaseSequence, this stub takes no sequence ID and saves no
     * progress, so every start shows all the steps again.
     */
    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    /**
     * Applies to the steps added after this call.
     */
    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView step) {
        if (config != null) {
            step.setConfig(config);
        }
        steps.add(step);
        return this;
    }

    public void start() {
        showNext();
    }

    private void showNext() {
        MaterialShowcaseView step = steps.poll();
        if (step != null) {
            step.addShowcaseListener(this);
            step.show(activity);
        }
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
        showcaseView.removeShowcaseListener(this);
        showNext();
    }
}
