// Stand-in for Play services' OnCompleteListener: called on the main looper when a stand-in Task is done.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
