// Stand-in for the Play Core interface com.google.android.play.core.review.ReviewManager, written for
// this project. The one from ReviewManagerFactory shows nothing.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
