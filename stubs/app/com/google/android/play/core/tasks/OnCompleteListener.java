// Stand-in for the Play Core interface com.google.android.play.core.tasks.OnCompleteListener, written
// for this project (the stand-in review flow shows nothing).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
