// Stand-in for uk.co.deanwild.materialshowcaseview.IShowcaseListener (the library is not served by any registry).
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {

    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
