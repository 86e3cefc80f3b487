// Stand-in for the Play Core class com.google.android.play.core.tasks.Task, written for this project.
// The stand-in review manager only hands out tasks that are already complete; it shows nothing.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
    public abstract boolean isSuccessful();

    public abstract ResultT getResult();

    /** Calls the listener right away when the task is already complete. */
    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener);
}
