// Stand-in for the Play Core class com.google.android.play.core.review.ReviewInfo, written for this
// project. An empty token; the stand-in review flow shows nothing.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
