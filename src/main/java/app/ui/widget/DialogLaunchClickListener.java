/*
 * Click listener that holds fourteen values given at construction and, on each click, hands them
 * with the clicked view to DialogFactory.updateVideoCallOption. It stores everything once and
 * never reassigns it, so each click reuses the same widgets, flags, context and listener.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavan.yalo.widgets.DialogFactory;

public final class DialogLaunchClickListener implements View.OnClickListener {
    private final boolean firstFlag;
    private final ImageView firstIcon;
    private final ImageView secondIcon;
    private final ImageView thirdIcon;
    private final TextView firstLabel;
    private final Context context;
    private final TextView secondLabel;
    private final boolean secondFlag;
    private final ImageView fourthIcon;
    private final ImageView fifthIcon;
    private final ImageView sixthIcon;
    private final TextView thirdLabel;
    private final TextView fourthLabel;
    private final DialogFactory.CallTypeListener options;

    /**
     * The order here mirrors the parameters of updateVideoCallOption. Values of the same type can
     * be swapped without a compile error, so reorder with care.
     */
    public DialogLaunchClickListener(boolean firstFlag, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, TextView firstLabel, Context context, TextView secondLabel, boolean secondFlag, ImageView fourthIcon, ImageView fifthIcon, ImageView sixthIcon, TextView thirdLabel, TextView fourthLabel, DialogFactory.CallTypeListener options) {
        this.firstFlag = firstFlag;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.firstLabel = firstLabel;
        this.context = context;
        this.secondLabel = secondLabel;
        this.secondFlag = secondFlag;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is appended last, and DialogFactory does all the updating.
        DialogFactory.updateVideoCallOption(this.firstFlag, this.firstIcon, this.secondIcon, this.thirdIcon, this.firstLabel, this.context, this.secondLabel, this.secondFlag, this.fourthIcon, this.fifthIcon, this.sixthIcon, this.thirdLabel, this.fourthLabel, this.options, view);
    }
}
