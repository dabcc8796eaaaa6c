/*
 * Shows download progress as a title, a progress bar and a percent label that setProPlint keeps in
 * step.
 */
package com.cybero.XqcManager.start.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.start.view.MyProBarView;

public class DialogForDownload extends Dialog {
    private TextView tv_title,tv_percent;
    private MyProBarView view_progress;

    public DialogForDownload(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_for_download);
        tv_title = findViewById(R.id.tv_title);
        view_progress = findViewById(R.id.view_progress);
        tv_percent = findViewById(R.id.tv_percent);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setProPlint(int point) {
        view_progress.setProPoint(point);
        // One value drives both views: 42 sets the bar point to 42 and the label to "42%"; this
        // code sets no range limit.
        tv_percent.setText(point + "%");
    }

}
