// Stand-in for the Play Core class com.google.android.play.core.review.ReviewManagerFactory, written
// for this project. The manager it makes acts like Play's FakeReviewManager and shows nothing:
// requestReviewFlow succeeds with a ReviewInfo, launchReviewFlow succeeds with null.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new FakeManager();
    }

    private static final class FakeManager implements ReviewManager {
        @Override
        public Task<ReviewInfo> requestReviewFlow() {
            return new DoneTask<>(new ReviewInfo());
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
            return new DoneTask<>(null);
        }
    }

    /** A task that is already complete and successful. */
    private static final class DoneTask<ResultT> extends Task<ResultT> {
        private final ResultT result;

        DoneTask(ResultT result) {
            this.result = result;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public ResultT getResult() {
            return result;
        }

        @Override
        public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
