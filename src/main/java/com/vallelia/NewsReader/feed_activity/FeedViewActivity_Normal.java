/*
 * Uses the base feed activity unchanged except for the no-network alert, which shows an error
 * dialog whose OK button ends the activity.
 */
package com.vallelia.NewsReader.feed_activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vallelia.NewsReader.R;

public class FeedViewActivity_Normal extends BaseFeedView_Activity {

    @Override
    protected void showNoNetworkAlertDB() {
        new AlertDialog.Builder(this).setIcon(R.drawable.error)
                .setTitle("Error")
                .setMessage("Please check your network status....")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Dismissing the dialog with Back skips this, since the dialog stays
                        // cancelable.
                        finish();
                    }

                }).create().show();
    }
}
