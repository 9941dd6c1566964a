// Stand-in for the AndroidPicker library (cn.qqtheme.framework): a single-column option picker shown as a dialog.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;

public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity activity;
    private final String[] items;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    /**
     * A tap reports at once, unlike AndroidPicker's wheel popup, which reports on its confirm
     * button.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    if (listener != null) listener.onOptionPicked(which, items[which]);
                })
                .show();
    }
}
